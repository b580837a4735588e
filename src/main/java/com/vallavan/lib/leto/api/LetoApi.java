/*
 * Runtime retention lets the container read the names with getAnnotation while scanning its module
 * classes; a class without the annotation is skipped.
 */
package com.vallavan.lib.leto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The API names a module answers. A name "Type_method" is answered by the module's method
 * "method", a name "xxxSync" by "xxx" when the module has no "xxxSync".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LetoApi {
    String[] names();
}
