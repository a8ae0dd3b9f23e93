/*
 * Static helpers that substitute an empty string for null server text and launch other screens: a
 * full-screen image viewer, the system share chooser and a link viewer. Each launcher hands its
 * intent straight to startActivity on the caller's context.
 */
package com.mivolio.android.bharanikkavu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivolio.android.bharanikkavu.activity.ImageFullViewActivity;

public class StringFormatter {

    /**
     * Server values may be null; they are shown as an empty text. Any other text is returned as it is.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text;
    }

    public static void openImage(Context context, String url) {
        Intent intent = new Intent(context, ImageFullViewActivity.class);
        intent.putExtra(AppConstants.EXTRA_IMAGE_URL, url);
        context.startActivity(intent);
    }

    public static void shareText(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The text/html type offers the text to apps that accept HTML. The content itself still
        // goes in the plain EXTRA_TEXT extra.
        share.setType("text/html");
        share.putExtra(Intent.EXTRA_TEXT, text);

        // Wrapping the intent in a chooser shows the app list every time, titled "Share using",
        // instead of reusing a default app.
        context.startActivity(Intent.createChooser(share, "Share using"));
    }

    public static void openLink(Context context, String url) {
        // Uri.parse does not validate the address. If no installed app can view it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
