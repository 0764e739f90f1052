package cn.dalterex.widget.list;

/**
 * Told when an {@link XXListView} is pulled down to refresh, or reaches its end and the next page
 * should be loaded.
 */
public interface ListLoadListener extends OnLoadMoreListener {
	/**
	 * Called when the list is pulled down to refresh.
	 */
	public void onRefresh();
}
