/*
 * A class with no fields or methods, so it holds no state or behaviour.
 */
package com.hd.widget;

public class DensityUtil {

}
