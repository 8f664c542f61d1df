/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.ArrayList;

/**
 * Spells Chinese characters in pinyin (without tones), one token per character, through the
 * platform's ICU transliterator (Android 10 and later; before that a character stays as it is).
 */
public class HanziToPinyin {

    public static class Token {
        /** The pinyin of a Chinese character, or the character itself. */
        public String target;

        Token(String target) {
            this.target = target;
        }
    }

    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    private Transliterator transliterator;

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            tokens.add(new Token(toPinyin(character)));
            i += Character.charCount(codePoint);
        }
        return tokens;
    }

    private synchronized String toPinyin(String character) {
        if (Build.VERSION.SDK_INT < 29 || Character.UnicodeScript.of(character.codePointAt(0)) != Character.UnicodeScript.HAN) {
            return character;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(character).trim();
    }
}
