package cn.weltanor.linlitravel.modules.zxing.barcodescanner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the QR capture screens: it makes the scanner view, then lets the subclass set up what
 * happens with the scanned codes.
 */
public class CaptureActivity extends AppCompatActivity {

    protected CompoundBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = createBarcodeView();
        setupScanner();
    }

    /**
     * Sets the content view and returns its scanner; by default the scanner is the whole screen.
     */
    protected CompoundBarcodeView createBarcodeView() {
        CompoundBarcodeView view = new CompoundBarcodeView(this);
        setContentView(view);
        return view;
    }

    /**
     * Called once barcodeView is set. The base has nothing to set up, as the stand-in scanner
     * starts no camera.
     */
    public void setupScanner() {
    }
}
