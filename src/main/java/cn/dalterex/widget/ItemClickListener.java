/*
 * Callback that receives the clicked view and its position.
 */
package cn.dalterex.widget;

import android.view.View;

public interface ItemClickListener {
	void onClick(View view, int position);
}
