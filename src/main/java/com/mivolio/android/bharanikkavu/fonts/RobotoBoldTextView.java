/*
 * TextView that draws its text in the roboto_bold.ttf asset font, applied by each constructor
 * after super so that views made in code and views inflated from XML both get it.
 */
package com.mivolio.android.bharanikkavu.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBoldTextView extends TextView {

    public RobotoBoldTextView(Context context) {
        super(context);
        applyTypeface(context);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    public RobotoBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Goes through FontCache, so all instances share one Typeface; if the asset cannot load,
     * setTypeface receives null.
     */
    private void applyTypeface(Context context) {
        setTypeface(FontCache.loadTypeface("roboto_bold.ttf", context));
    }

}
