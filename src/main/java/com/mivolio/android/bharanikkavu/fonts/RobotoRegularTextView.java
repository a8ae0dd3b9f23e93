/*
 * TextView that draws its text in the roboto_regular.ttf asset font, applied by each constructor
 * after super so that views made in code and views inflated from XML both get it.
 */
package com.mivolio.android.bharanikkavu.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoRegularTextView extends TextView {

    public RobotoRegularTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public RobotoRegularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Goes through FontCache, so all instances share one Typeface; if the asset cannot load,
     * setTypeface receives null.
     */
    private void applyTypeface(Context context) {
        setTypeface(FontCache.loadTypeface("roboto_regular.ttf", context));
    }

}
