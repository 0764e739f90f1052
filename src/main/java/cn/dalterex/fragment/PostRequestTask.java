/*
 * Runs one form POST for a BaseFragment on its own thread. It sets the fragment's isloading flag
 * first, then passes url, params and the type tag to HttpUtils.postParams, with the fragment
 * receiving the result.
 */
package cn.dalterex.fragment;

import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.StoppableThread;

import java.util.List;

final class PostRequestTask extends StoppableThread{
	private final String url;
	private final List params;
	private final Object type;
	final BaseFragment fragment;
	
	PostRequestTask(BaseFragment fragment, String url2, List params2,
			Object type2){
		this.fragment = fragment;
		this.url = url2;
		this.params = params2;
		this.type = type2;
	}
	@Override
	public void run() {
		fragment.isloading = true;
		HttpUtils.postParams(url ,params,type, fragment);
	}
}
