package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of phone numbers and the other numbers the forms take, and calls to a number.
 */
public class PhoneUtils {
    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** A mobile number, or a landline number with its area code, inside a text. */
    private static final Pattern PHONE_IN_TEXT = Pattern.compile("(?<!\\d)(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})(?!\\d)");
    /** An identity card number: 15 digits, or 17 digits and a check digit or X. */
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * An account to be paid to is a mobile number or an e-mail address.
     */
    public static boolean isValidAccount(String account) {
        return isMobileNumber(account) || (account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches());
    }

    public static boolean isIdCardNumber(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    /**
     * The phone numbers in the text, in the order they appear.
     */
    public static List<String> extractPhoneNumbers(String text) {
        List<String> numbers = new ArrayList<>();
        Matcher matcher = PHONE_IN_TEXT.matcher(text);
        while (matcher.find()) {
            numbers.add(matcher.group(1));
        }
        return numbers;
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
