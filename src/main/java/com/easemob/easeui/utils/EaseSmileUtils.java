package com.easemob.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.easemob.easeui.R;
import com.easemob.easeui.controller.EaseUI;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns smiley codes in text into pictures. A code is a short word in brackets, such as "[微笑]";
 * the built-in ones map to drawables, and the app's emojicon provider may add more (a drawable id
 * or an image file path each).
 */
public class EaseSmileUtils {

    private static final Map<String, Integer> SMILEYS = new LinkedHashMap<String, Integer>();

    static {
        SMILEYS.put("[微笑]", R.drawable.ease_smiley_smile);
        SMILEYS.put("[大笑]", R.drawable.ease_smiley_laugh);
        SMILEYS.put("[眨眼]", R.drawable.ease_smiley_wink);
        SMILEYS.put("[惊讶]", R.drawable.ease_smiley_surprise);
        SMILEYS.put("[吐舌]", R.drawable.ease_smiley_tongue);
        SMILEYS.put("[生气]", R.drawable.ease_smiley_angry);
        SMILEYS.put("[流泪]", R.drawable.ease_smiley_cry);
        SMILEYS.put("[爱心]", R.drawable.ease_smiley_heart);
    }

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    /**
     * The built-in smiley codes with their drawables, in the order the emoji panel shows them.
     */
    public static Map<String, Integer> getSmileys() {
        return SMILEYS;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        Map<String, Object> extra = null;
        EaseUI.EaseEmojiconInfoProvider provider = EaseUI.getInstance().getEmojiconInfoProvider();
        if (provider != null) {
            extra = provider.getTextEmojiconMapping();
        }
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        Matcher matcher = CODE.matcher(spannable);
        while (matcher.find()) {
            String code = matcher.group();
            Object icon = SMILEYS.get(code);
            if (icon == null && extra != null) {
                icon = extra.get(code);
            }
            Drawable drawable = null;
            if (icon instanceof Integer) {
                drawable = context.getResources().getDrawable((Integer) icon);
            } else if (icon instanceof String && new File((String) icon).exists()) {
                drawable = Drawable.createFromPath((String) icon);
            }
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
