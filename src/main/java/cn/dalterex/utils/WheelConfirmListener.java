/*
 * Confirm handler for the wheel dialog that hands an index and the wheel's text to the caller's
 * listener.
 */
package cn.dalterex.utils;

import android.content.DialogInterface;

import cn.dalterex.widget.IndexedTextListener;
import cn.dalterex.widget.WheelView;

final class WheelConfirmListener implements android.content.DialogInterface.OnClickListener {
    
    private final IndexedTextListener wheelCallback;
    private final int selectedIndex;
    private final WheelView wheelView;

    WheelConfirmListener(IndexedTextListener wheelCallback, int selectedIndex, WheelView wheelView) {
        this.wheelCallback = wheelCallback;
        this.selectedIndex = selectedIndex;
        this.wheelView = wheelView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The text is read from the wheel at click time; the index is the value captured when
        // showWheelDialog built the dialog.
        String selectedContent = wheelView.getSelectedItem();
        wheelCallback.onItemSelected(selectedIndex, selectedContent);
    }
}
