/*
 * Click handler on the search screen that forwards the fragment's bottomAd to
 * AppNavigator.openAdvertise.
 */
package cn.dalterex.fragment;

import android.view.View;

import cn.dalterex.utils.AppNavigator;

/**
 * Opens the bottom advert, and only when bottomAd exists.
 */
final class SearchClearClickListener implements View.OnClickListener{
	
	final SearchFragment searchFragment;

	SearchClearClickListener(SearchFragment searchFragment){
		this.searchFragment = searchFragment;
	}
	@Override
	public void onClick(View v) {
		// bottomAd is read at click time, so it may be assigned after this listener is attached.
		if(searchFragment.bottomAd!=null){
			AppNavigator.openAdvertise(searchFragment.bottomAd);
		}
	}
}
