package cn.weltanor.linlitravel.modules.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the scanner's camera preview: the camera is a device this app does not drive, so
 * the view shows a plain dark area and decodes nothing by itself. A frame handed to decodeFrame
 * is read with ZXing, and a code found in it goes to the callback set by decode.
 */
public class BarcodeScanner extends View {

    private DecodeCallback callback;

    public BarcodeScanner(Context context) {
        this(context, null);
    }

    public BarcodeScanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Sends the next code that is read to callback, once.
     */
    public void decode(DecodeCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads a code from one frame. Returns null, and tells no one, when the frame holds none.
     */
    public ScanResult decodeFrame(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Result result;
        try {
            result = new MultiFormatReader().decode(image);
        } catch (NotFoundException e) {
            return null;
        }
        ScanResult scanResult = new ScanResult(result);
        DecodeCallback target = callback;
        callback = null;
        if (target != null) {
            target.onDecoded(scanResult);
        }
        return scanResult;
    }

    public interface DecodeCallback {
        void onDecoded(ScanResult result);
    }
}
