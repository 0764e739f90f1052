package cn.dalterex.widget.list;

/**
 * Told when an {@link XGridView} reaches its end and the next page should be loaded.
 */
public interface LoadMoreListener {
	/**
	 * Called once per load, until the row is stopped or enabled again.
	 */
	public void onLoadMore();
}
