package cn.dalterex.widget.list;

/**
 * Told when an {@link XListView} reaches its end and the next page should be loaded.
 */
public interface OnLoadMoreListener {
	/**
	 * Called once per load, until stopLoadMore or setPullLoadEnable.
	 */
	public void onLoadMore();
}
