/*
 * Gson TypeToken for HttpResult; the stored comment activity reference plays no part in the type
 * it reports.
 */
package cn.dalterex.activity;

import cn.dalterex.bean.HttpResult;

import com.google.gson.reflect.TypeToken;

final class HttpResultType extends TypeToken<HttpResult> {
	
	HttpResultType(CommentAddActivity commentaddactivity) {
		commentActivity = commentaddactivity;
	}

	final CommentAddActivity commentActivity;
}
