/* Stand-in for ShareSDK's one-key-share UI (shipped by Mob as source, not served by any
 * registry). */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
