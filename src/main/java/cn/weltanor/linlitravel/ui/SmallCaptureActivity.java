/*
 * Runs a compact scanner layout with a back button and routes each decoded text one of two ways. A
 * groupId query parameter opens GroupSimpleDetailActivity directly; any other text is sent to
 * findUserByQRCode, with the work on an IO thread and the result handled on the main thread. A
 * successful lookup opens PersonalDetailActivity with the user's id, and a failed or erroring
 * lookup shows a dialog whose button closes the scanner. The lookup subscription is kept so that
 * onDestroy can cancel it.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.BarcodeScanner;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.CaptureActivity;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.CompoundBarcodeView;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.ScanResult;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.QRCodeResult;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Compact QR scanner that opens a group or a user profile from the scanned code.
 */
public class SmallCaptureActivity extends CaptureActivity {

    /**
     * Holds only the most recent lookup; a later scan overwrites the reference.
     */
    private Subscription lookupSubscription;

    @Override
    protected CompoundBarcodeView createBarcodeView() {
        // The layout has to be set before findViewById, or the scanner view would not be found.
        setContentView(R.layout.capture_small);
        return (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    public void setupScanner() {
        super.setupScanner();

        // The back arrow closes the scanner without scanning.
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        barcodeView.decode(new BarcodeScanner.DecodeCallback() {
            @Override
            public void onDecoded(ScanResult result) {

                // A groupId in the scanned link opens the group; anything else is looked up as a user code
                String queryParameter = Uri.parse(result.getText()).getQueryParameter("groupId");
                if (!TextUtils.isEmpty(queryParameter)) {
                    Intent intent = new Intent(SmallCaptureActivity.this, GroupSimpleDetailActivity.class);
                    intent.putExtra("id", queryParameter);
                    startActivity(intent);
                    finish();
                } else {
                    // The lookup runs on the IO scheduler, and its result is delivered on the main
                    // thread, so the callbacks can start activities and show dialogs.
                    lookupSubscription = YouYibilingFactory.getYYBLSingeleton().findUserByQRCode(result.getText())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<QRCodeResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network or parsing errors are reported with the same dialog
                                    // as an unknown code.
                                    showInvalidQrDialog();
                                }

                                @Override
                                public void onNext(QRCodeResult qrCodeResult) {
                                    // A success flag of false means the code was read but matched
                                    // no user.
                                    if (qrCodeResult.getSuccess()) {
                                        GenernalUser user = qrCodeResult.getUser();
                                        Intent intent = new Intent(SmallCaptureActivity.this, PersonalDetailActivity.class);
                                        intent.putExtra("userId", user.getId());
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        showInvalidQrDialog();
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending lookup from starting an activity or showing a dialog after
        // this screen is destroyed.
        if (lookupSubscription != null) {
            lookupSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The dialog says the code does not belong to this platform; its confirm button both dismisses
     * it and finishes the scanner.
     */
    private void showInvalidQrDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("不是本平台的二维码");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }
}
