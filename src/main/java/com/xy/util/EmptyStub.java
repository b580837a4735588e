/*
 * Declares an empty public class with no fields or methods.
 */
package com.xy.util;

public class EmptyStub {
}
