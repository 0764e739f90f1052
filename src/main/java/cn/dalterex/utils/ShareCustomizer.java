/*
 * Overrides the share content for the Wechat and WechatMoments platforms, sending a web page whose
 * link and title link are both the share URL; other platforms keep the content already set.
 */
package cn.dalterex.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

final class ShareCustomizer implements ShareContentCustomizeCallback {
	/**
	 * All four values are fixed at construction and handed over unchanged in onShare.
	 */
	private final String shareImageUrl;
	private final String shareTitle;
	private final String shareTitleUrl;
	private final String shareText;
	
	ShareCustomizer(String shareImageUrl, String shareTitle, String shareTitleUrl, String shareText) {
		this.shareImageUrl = shareImageUrl;
		this.shareTitle = shareTitle;
		this.shareTitleUrl = shareTitleUrl;
		this.shareText = shareText;
	}
	
	@Override
	public final void onShare(Platform platform, ShareParams shareParams) {
		// Platform names are matched exactly and case-sensitively.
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
