/*
 * Wraps one private SharedPreferences file named at construction; a missing key reads as "", and
 * putString saves through apply, asynchronously.
 */
package com.galtalin.renyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPNewUtils {
    private SharedPreferences sp;

    public SPNewUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
