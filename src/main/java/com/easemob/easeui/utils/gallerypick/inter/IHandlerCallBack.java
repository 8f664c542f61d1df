package com.easemob.easeui.utils.gallerypick.inter;

import java.util.List;

/**
 * Hears how a pick goes: onStart when the picker opens, then onSuccess with the chosen paths,
 * onCancel or onError, and onFinish last.
 */
public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
