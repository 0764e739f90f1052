// Stand-in for ShareSDK's Wechat support (cn.sharesdk.wechat.utils): an app payload carrying the
// app's own text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
