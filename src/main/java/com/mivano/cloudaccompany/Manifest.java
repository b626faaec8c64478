/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.mivano.cloudaccompany;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mivano.cloudaccompany.permission.JPUSH_MESSAGE";
    }
}
