/*
 * Asks the server to delete the fragment's current item, adding the stored ltoken to the query
 * only when it is non-empty. It passes tag 1 to doPostOrQQUser, while the edit request uses tag 0.
 */
package cn.dalterex.fragment.ugc;

import cn.dalterex.utils.PrefUtils;

final class UgcDeleteTask implements Runnable{

	final UgcEditFragment fragment;
	UgcDeleteTask(UgcEditFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String lToken = PrefUtils.getString(fragment.getContext(), "ltoken");
		String reqUrl = "user/myUgcInfo!delete?id="+fragment.ugcInfo.getId();
		if(lToken!=null && lToken.length()>0){
			reqUrl+="&ltoken="+lToken;
		}
		fragment.doPostOrQQUser(reqUrl, null, Integer.valueOf(1));
	}
}
