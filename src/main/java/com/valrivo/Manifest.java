package com.valrivo;

/**
 * Wrapper class holding manifest properties.
 *
 */
public final class Manifest {
    /**
     * Name of the custom permission that guards C2D messages for this package.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valrivo.permission.C2D_MESSAGE";
    }
}
