/*
 * Linear search telling whether a String array holds an element equal to the given value.
 */
package com.lb.sdk.utils;

/**
 * 数组工具
 */
public class Arrays {
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            // equals is called on each element, so a null element throws NullPointerException; a
            // null value never matches and gives false.
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
