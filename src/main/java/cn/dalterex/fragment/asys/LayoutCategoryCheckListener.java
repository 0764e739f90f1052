package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class LayoutCategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysLayoutFragment fragment;

    LayoutCategoryCheckListener(AsysLayoutFragment fragment) {
        this.fragment = fragment;
    }
    /*栏目分类选择处理*/
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Stores the label, the tag and the checked id, so the selection can be restored later by
        // id, then reloads page 1.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        fragment.sortValue = (String) radioButton.getText();
        fragment.sortId = (String) radioButton.getTag();
        fragment.sortGroupId = checkedId;
        fragment.loadPage(true, 1);
    }
}
