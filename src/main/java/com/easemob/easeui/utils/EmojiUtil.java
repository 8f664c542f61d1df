package com.easemob.easeui.utils;

import android.content.Context;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Group activity texts are stored URL-encoded as UTF-8, with their smiley codes inside.
 */
public class EmojiUtil {

    /**
     * The stored text decoded; text that is no valid encoding comes back unchanged.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Shows the stored text in the view, decoded and with its smileys as pictures.
     */
    public static void setEmojiTo(Context context, TextView textView, String text) {
        textView.setText(EaseSmileUtils.getSmiledText(context, decode(text)), TextView.BufferType.SPANNABLE);
    }
}
