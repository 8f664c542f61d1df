/*
 * Clears, by reflection, InputMethodManager view fields that point into the given context, so they
 * stop holding it after it closes. Call it with the Activity being torn down; a null context or a
 * missing service does nothing.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 修复输入法泄漏，导致内存泄漏问题
 InputMethodManager持有对当前Activity的引用
 */

public class InputMethodUtils {
    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        //得到当前的输入法
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // Fields are checked in this order. The first one holding a view of another context ends
        // the whole pass, and a field that fails to resolve is just skipped.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field declaredField;
        for (String param : arr) {
            try {
                declaredField = imm.getClass().getDeclaredField(param);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                Object obj = declaredField.get(imm);
                // The instanceof test also rejects null, so empty fields are passed over.
                if (obj != null && obj instanceof View) {
                    if (((View) obj).getContext() == context) {
                        declaredField.set(imm, null);
                    } else {
                        // 如果不属于当前需要退出的这个Activity，则不需要再修复了
                        return;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
