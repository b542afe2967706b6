/*
 * Holds a mutable static counter limit in a nested class.
 */
package com.evtano.e_smart;

public abstract class Constants {
    public static class CounterLimits {
        public static Integer CURENT_LIMIT = 450;
    }
}
