/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob;

/** Result of an operation that gives a value. */
public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String message);
}
