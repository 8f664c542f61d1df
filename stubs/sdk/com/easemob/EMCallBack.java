/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/** Result of an operation that gives no value. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
