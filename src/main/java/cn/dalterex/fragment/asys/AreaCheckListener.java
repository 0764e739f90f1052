package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Applies the area choice of an AsysAllFragment and reloads its list.
 */
final class AreaCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysAllFragment fragment;

    AreaCheckListener(AsysAllFragment fragment) {
        this.fragment = fragment;
    }
    /*地区选择处理*/
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Takes the checked button's label as areaValue and its tag as areaId, so every button in
        // this group needs a String tag, then reloads page 1.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        // The cast requires the button label to be a plain String.
        fragment.areaValue = (String) radioButton.getText();
        fragment.areaId = (String) radioButton.getTag();
        fragment.loadPage(true, 1);
    }
}
