/*
 * Holds the permission name used for JPush message broadcasts in this package.
 */
package com.braroria.dgjq;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.braroria.dgjq.permission.JPUSH_MESSAGE";
    }
}
