package com.prirobex.selrilix.util;

import android.content.Context;

public class Keybox {
    public static String[] keys;

    public static native String[] getKeysJNI(Context context);

    static {
        // Loaded when the class initializes, so the native library is present before getKeysJNI is
        // called.
        System.loadLibrary("keybox");
    }

    // The keys are read from the native library once and cached afterwards
    public static String[] getKeys(Context context) {
        if (keys == null) {
            keys = Keybox.getKeysJNI(context);
        }
        return keys;
    }
}
