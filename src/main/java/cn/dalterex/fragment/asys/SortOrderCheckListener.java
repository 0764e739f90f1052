package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Applies the sort choice of an AsysAllFragment and reloads its list.
 */
final class SortOrderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysAllFragment fragment;

    SortOrderCheckListener(AsysAllFragment fragment) {
        this.fragment = fragment;
    }

    /*排序选择变化*/
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Takes the checked button's label as sortValue and its tag as sortId, so every button in
        // this group needs a String tag, then reloads page 1.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        // The cast requires the button label to be a plain String.
        fragment.sortValue = (String) radioButton.getText();
        fragment.sortId = (String) radioButton.getTag();
        fragment.loadPage(true, 1);
    }
}
