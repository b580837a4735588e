/*
 * Declares an annotation kept at run time for types, carrying one integer category value that
 * reflection can read back.
 */
package com.alvonix.calendar.module.follow;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FollowCategory {
    /**
     * 关注的分类
     */
    int value();
}
