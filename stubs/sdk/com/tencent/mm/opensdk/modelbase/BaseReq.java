/* Stand-in for the WeChat OpenSDK (the served 6.x artifacts lack isWXAppSupportAPI, which the
 * app calls): a request to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** What kind of request this is, e.g. 5 for a payment. */
    public abstract int getType();
}
