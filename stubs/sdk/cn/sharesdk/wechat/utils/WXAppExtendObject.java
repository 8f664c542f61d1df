/* Stand-in for ShareSDK's WeChat app-extend content (not served by any registry). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
