/*
 * Holds the app's C2D_MESSAGE permission name as a constant, nested as Manifest.permission.
 */
package com.tellenia.hermosamujerropa;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.tellenia.hermosamujerropa.permission.C2D_MESSAGE";
    }
}
