/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.android.newsflow.update.download;

public class UpdateMarker {

}
