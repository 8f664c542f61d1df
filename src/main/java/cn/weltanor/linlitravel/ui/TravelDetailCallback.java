/*
 * Completes the save chain started by SaveLineCallback. When the trip details are saved, it
 * attaches them as the travelDetail extra to the intent built in search, starts that screen and
 * closes the form. On failure it shows a retry toast and the form stays open.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.TravelDetails;

class TravelDetailCallback implements EMValueCallBack<TravelDetails> {


    final SaveLineCallback saveLineCallback;

    TravelDetailCallback(SaveLineCallback saveLineCallback) {
        this.saveLineCallback = saveLineCallback;
    }


    @Override
    public void onSuccess(TravelDetails savedDetails) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("travelDetail", savedDetails);
        saveLineCallback.intent.putExtras(bundle);
        saveLineCallback.activity.startActivity(saveLineCallback.intent);
        saveLineCallback.activity.finish();
    }

    @Override
    public void onError(int i, String s) {
        Toast.makeText(saveLineCallback.activity, "保存失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
