/*
 * Same override as ShareCustomizer: for the Wechat and WechatMoments platforms it sets web-page
 * sharing with the stored image, title, text and share URL as both link and title link; other
 * platforms are left untouched.
 */
package cn.dalterex.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class ShareCustomizerAlt implements ShareContentCustomizeCallback {
	
	/**
	 * Filled once by the constructor; ShareUtils passes the already prefixed image URL and trimmed
	 * text.
	 */
	private final String shareImageUrl;
	private final String shareTitle;
	private final String shareTitleUrl;
	private final String shareText;
	
	ShareCustomizerAlt(String shareImageUrl, String shareTitle, String shareTitleUrl, String shareText) {
		this.shareImageUrl = shareImageUrl;
		this.shareTitle = shareTitle;
		this.shareTitleUrl = shareTitleUrl;
		this.shareText = shareText;
	}
	
	@Override
	public final void onShare(Platform platform, ShareParams shareParams) {
		if (platform != null && platform.getName() != null && (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments"))) {
			//分享网页          
			shareParams.setShareType(4);
			shareParams.setImageUrl(shareImageUrl);
			shareParams.setTitle(shareTitle);
			shareParams.setTitleUrl(shareTitleUrl);
			shareParams.setText(shareText);
			shareParams.setUrl(shareTitleUrl);
		}
	}
}
