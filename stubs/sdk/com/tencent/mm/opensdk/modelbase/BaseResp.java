/* Stand-in for the WeChat OpenSDK (the served 6.x artifacts lack isWXAppSupportAPI, which the
 * app calls): WeChat's answer to a request. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;

    /** The kind of request answered, e.g. 5 for a payment. */
    public abstract int getType();
}
