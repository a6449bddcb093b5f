/*
 * Keeps one Typeface per asset name for the life of the process, loading it from the context's
 * assets only on the first request.
 */
package com.renvomex;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from assets once.
 */
public class FontCache {

    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    public static Typeface getTypeface(String assetName, Context context) {
        // A name seen before returns the same Typeface object without touching the context.
        Typeface typeface = fonts.get(assetName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            fonts.put(assetName, typeface);
        }
        return typeface;
    }
}
