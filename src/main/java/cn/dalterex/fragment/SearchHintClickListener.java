/*
 * Starts a search for a fixed keyword on click. It copies the keyword into the search box when
 * that box exists, shows a searching hint, and calls the fragment's search.
 */
package cn.dalterex.fragment;

import android.view.View;

final class SearchHintClickListener implements View.OnClickListener {
	private final String key;
	final SearchFragment searchFragment;

	SearchHintClickListener(SearchFragment searchFragment2, String key){
		this.searchFragment = searchFragment2;
		this.key = key;
	}
	@Override
	public void onClick(View v) {
		if(searchFragment.searchInput!=null){
			searchFragment.searchInput.setText(key);
		}
		searchFragment.hintView.setText("正在搜索...");
		searchFragment.search(key);
		
	}
}
