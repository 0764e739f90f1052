// Stand-in for ShareSDK's Wechat support (cn.sharesdk.wechat.utils): a message from Wechat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The payload of a message. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
