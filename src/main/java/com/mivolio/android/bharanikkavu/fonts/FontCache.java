/*
 * Caches Typeface objects loaded from app assets by file name, so every view asking for the same
 * font shares one instance.
 */
package com.mivolio.android.bharanikkavu.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    /**
     * A static map keyed by asset path; entries are never removed.
     */
    private static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(final String fontName, final Context context) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            typefaces.put(fontName, typeface);
        }

        return typeface;
    }
}
