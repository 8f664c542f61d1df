/* Stand-in for the WeChat OpenSDK (the served 6.x artifacts lack isWXAppSupportAPI, which the
 * app calls): WeChat's answer to a payment request. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
