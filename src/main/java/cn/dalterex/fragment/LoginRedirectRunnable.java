/*
 * Dialog callback for the login prompt. It builds an Intent from the handler fragment's context
 * and starts LoginActivity through that fragment, so the fragment must still be attached.
 */
package cn.dalterex.fragment;

import android.content.Intent;

import cn.dalterex.activity.LoginActivity;

final class LoginRedirectRunnable implements Runnable{
	
	final BaseFragmentHandler handler;

	LoginRedirectRunnable(BaseFragmentHandler baseFragmentHandler){
		this.handler = baseFragmentHandler;
	}
	
	@Override
	public void run() {
		Intent loginIntent = new Intent(handler.fragment.getContext(), LoginActivity.class);
		handler.fragment.startActivity(loginIntent);
	}
}
