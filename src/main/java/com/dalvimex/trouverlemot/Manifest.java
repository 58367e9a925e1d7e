/*
 * Holds the app-specific permission name as a constant string.
 */
package com.dalvimex.trouverlemot;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dalvimex.trouverlemot.permission.C2D_MESSAGE";
    }
}
