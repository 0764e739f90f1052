package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class LayoutSortCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysLayoutFragment fragment;

    LayoutSortCheckListener(AsysLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Stores the label as areaValue, the tag as areaId and the checked id, then
        // reloads page 1.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        fragment.areaValue = (String) radioButton.getText();
        fragment.areaId = (String) radioButton.getTag();
        fragment.areaGroupId = checkedId;
        fragment.loadPage(true, 1);
    }
}
