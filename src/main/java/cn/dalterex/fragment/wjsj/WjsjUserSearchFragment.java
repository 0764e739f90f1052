/*
 * Collects a search keyword and, when the search button is clicked, opens user list screen 90038
 * with type 2 and the trimmed keyword. An empty keyword only shows a toast.
 */
package cn.dalterex.fragment.wjsj;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;

/**
 * 搜索界面
 *
 */
public class WjsjUserSearchFragment extends BaseFragment {
    private View rootView;
    private EditText keywordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dept_search, null);
        keywordInput = (EditText) rootView
                .findViewById(R.id.dept_search_input_et);
        return rootView;
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView();
    }

    @Override
    public String topBlannerTitle() {
        return "查询";
    }

    @Override
    public int topBlannerDisplay() {
        return 14;
    }


    @Override
    public String getBtnText() {
        return "添加";
    }

    @Override
    public boolean viewOnClick(View v) {
        // Clicks go to the base class first, and only the search button is handled here.
        boolean handled = super.viewOnClick(v);
        if (handled) {
            return handled;
        }
        if (v.getId() == R.id.dept_search_btn) {
            // The keyword is trimmed before the empty check, so spaces alone count as empty, and
            // the list receives the trimmed text.
            String searchKey = keywordInput.getText().toString().trim();
            if (searchKey.length() == 0) {
                DialogUtils.showToast("请输入关键字");
                return true;
            }
            WjsjUserListInput params = new WjsjUserListInput();
            // Type 2 makes the list fragment run the keyword search request with this key.
            params.setType(2);
            params.setKey(searchKey);
            AppNavigator.navigateTo(90038, params);
            return true;
        }
        return false;
    }

}
