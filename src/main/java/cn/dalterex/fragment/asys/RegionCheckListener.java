/*
 * Swaps which filter row the all-movies page shows when a channel tab is checked. The radio group
 * inside the new row becomes typeGroup, with categoryListener attached and its "全部" button
 * checked. The year and type selections are then reset and page 1 reloads.
 */
package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.dalterex.R;

final class RegionCheckListener implements RadioGroup.OnCheckedChangeListener {
    final AsysAllFragment fragment;

    RegionCheckListener(AsysAllFragment fragment) {
        this.fragment = fragment;
    }

    /*频道分类选择变化*/
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Clearing first keeps a single row in the layout. A row view that is still attached to a
        // parent would throw when added again.
        fragment.categoryLayout.removeAllViews();
        // Each of the five tabs pairs one row with the id of its inner group, and that group
        // becomes typeGroup.
        if (checkedId == R.id.radio0) {
            fragment.categoryLayout.addView(fragment.sortRow);
            fragment.typeGroup = (RadioGroup) fragment.categoryLayout.findViewById(R.id.typeGroup);
        } else if (checkedId == R.id.radio1) {
            fragment.categoryLayout.addView(fragment.yearRow);
            fragment.typeGroup = (RadioGroup) fragment.categoryLayout.findViewById(R.id.yearGroup);
        } else if (checkedId == R.id.radio2) {
            fragment.categoryLayout.addView(fragment.areaRow);
            fragment.typeGroup = (RadioGroup) fragment.categoryLayout.findViewById(R.id.areaGroup);
        } else if (checkedId == R.id.radio3) {
            fragment.categoryLayout.addView(fragment.typeRow);
            fragment.typeGroup = (RadioGroup) fragment.categoryLayout.findViewById(R.id.classGroup2);
        } else if (checkedId == R.id.radio4) {
            fragment.categoryLayout.addView(fragment.statusRow);
            fragment.typeGroup = (RadioGroup) fragment.categoryLayout.findViewById(R.id.statusGroup);
        }
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId); //根据点击Id 查找到对那个按钮
        // The tab's label and tag become yearValue and yearId. Type resets to "全部" with an empty
        // typeId.
        fragment.yearValue = (String) radioButton.getText();    //设置年份变量为按钮上的文字
        fragment.typeValue = "全部";   //设置类型变量为“全部”
        // The listener is attached before check() below, so checking "全部" also reaches
        // categoryListener.
        fragment.typeGroup.setOnCheckedChangeListener(fragment.categoryListener);
        // Each row's group must hold a button with id typeGroup_all_radio, or nothing gets
        // checked.
        fragment.typeGroup.check(R.id.typeGroup_all_radio); //选中新加载布局中的“全部”选项
        fragment.yearId = (String) radioButton.getTag();    //设置年份Id，依然由标签中获取
        fragment.typeId = ""; // 设置类型Id
        // The reload runs after all fields are reset, so it sees the new tab's values.
        fragment.loadPage(true, 1);
    }

}
