/*
 * Reacts to a check change in a layout filter group by storing the selection and reloading.
 */
package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class LayoutRegionCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysLayoutFragment fragment;

    LayoutRegionCheckListener(AsysLayoutFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        // Every button needs a String tag; its label goes to yearValue, its tag to typeId and the
        // id to yearGroupId before page 1 reloads.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkId);
        fragment.yearValue = (String) radioButton.getText();
        fragment.typeId = (String) radioButton.getTag();
        fragment.yearGroupId = checkId;
        fragment.loadPage(true, 1);
    }
}
