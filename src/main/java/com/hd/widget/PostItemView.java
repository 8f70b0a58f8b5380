/*
 * Declares an empty class with no fields or methods.
 */
package com.hd.widget;

public class PostItemView {
}
