/* Stand-in for ShareSDK's one-key-share UI (shipped by Mob as source, not served by any
 * registry; the real one lists the platforms and shares through their apps or servers): keeps
 * what is to be shared. No sharing service is here, so show() offers no platform and nothing is
 * sent. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    /** Shares to this platform alone instead of offering a choice. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode(boolean dialogMode) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void show(Context context) {
    }
}
