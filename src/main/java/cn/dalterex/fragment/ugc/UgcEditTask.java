/*
 * Posts the edited title, remark and topic of the fragment's current item as form fields. It calls
 * doPostOrQQUser with tag 0, while the delete request uses tag 1.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UgcEditTask implements Runnable{

	final UgcEditFragment fragment;
	private final String title;
	private final String remark;
	UgcEditTask(UgcEditFragment fragment,String title,String remark){
		this.fragment = fragment;
		this.title=title;
		this.remark = remark;
	}

	@Override
	public void run() {
		// A capacity of 4 covers the fixed fields; the optional ltoken is a fifth entry and simply
		// grows the list.
		List<NameValuePair> nvps = new ArrayList<NameValuePair>(4);
		nvps.add(new BasicNameValuePair("id", ""+fragment.ugcInfo.getId()));
		nvps.add(new BasicNameValuePair("title", title));
		nvps.add(new BasicNameValuePair("remark", remark));
		nvps.add(new BasicNameValuePair("topic", ""+fragment.topicId));
		// The token is sent only when it is stored and non-empty.
		String lToken = PrefUtils.getString(fragment.getContext(), "ltoken");
		if(lToken!=null && lToken.length()>0){
			nvps.add(new BasicNameValuePair("ltoken", lToken));
		}
		fragment.doPostOrQQUser("user/myUgcInfo!edit", nvps, Integer.valueOf(0));
	}
}
