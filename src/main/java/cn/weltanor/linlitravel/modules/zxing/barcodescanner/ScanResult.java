/*
 * Wraps a ZXing Result and exposes only its decoded text.
 */
package cn.weltanor.linlitravel.modules.zxing.barcodescanner;

import com.google.zxing.Result;

/**
 * One decoded code.
 */
public class ScanResult {

    private final Result result;

    public ScanResult(Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }
}
