/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.drabetia.dictionary.japanese;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE = "com.drabetia.dictionary.japanese.permission.C2D_MESSAGE";
    }
}
