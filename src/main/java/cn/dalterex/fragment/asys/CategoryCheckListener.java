/*
 * Reloads AsysAllFragment's first page when its type radio group changes.
 */
package cn.dalterex.fragment.asys;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class CategoryCheckListener
  implements RadioGroup.OnCheckedChangeListener
{
  CategoryCheckListener(AsysAllFragment fragment) {
    this.fragment = fragment; }

  final AsysAllFragment fragment;
  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    // Acts only while loading is set; the checked button's text and String tag become typeValue
    // and typeId.
    if (fragment.loading) {
      RadioButton button = (RadioButton)group.findViewById(checkedId);
      fragment.typeValue = (String)button.getText();
      fragment.typeId = (String)button.getTag();
      fragment.loadPage(true, 1);
    }
  }
}
