package cn.dalterex.utils;

import android.text.style.URLSpan;

/**
 * A link in a news body (NewsShowFragment puts it in place of the html's URLSpans); a tap opens its
 * url.
 */
public class LinkSpan extends URLSpan {

	public LinkSpan(String url) {
		// Adds no behaviour to URLSpan; only its type differs.
		super(url);
	}
}
