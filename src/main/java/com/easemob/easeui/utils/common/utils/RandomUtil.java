/*
 * Makes random strings of lowercase letters.
 */
package com.easemob.easeui.utils.common.utils;

import java.util.Random;

public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * Each of the length characters is drawn uniformly from a to z; a length of 0 gives an empty
     * string.
     */
    public static String getRandomLowerCaseLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
