/*
 * Wraps one BarcodeScanner made in the constructor and stretched over the whole layout; decode
 * only forwards the callback, and getBarcodeScanner exposes that same scanner for decodeFrame.
 */
package cn.weltanor.linlitravel.modules.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The scanning area of a capture screen: the scanner view filling this layout.
 */
public class CompoundBarcodeView extends FrameLayout {

    private final BarcodeScanner scanner;

    public CompoundBarcodeView(Context context) {
        this(context, null);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanner = new BarcodeScanner(context);
        addView(scanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BarcodeScanner getBarcodeScanner() {
        return scanner;
    }

    /**
     * The scanner keeps the callback and clears it after the first code it reads.
     */
    public void decode(BarcodeScanner.DecodeCallback callback) {
        scanner.decode(callback);
    }
}
