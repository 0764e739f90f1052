/*
 * Form for creating an activity from a theme, gender, participant count, status, time, address and
 * remark. Theme and participant count are picked in ListSelActivity and come back through
 * onActivityResult under request codes 401 and 402. Gender, status and time are picked in wheel
 * and date dialogs, and each dialog's listener is given this fragment. On submit, viewOnClick
 * checks the fields in a fixed order and stops with a toast at the first one that is missing. It
 * then posts the values with the stored login token, and httpJsonParse turns the reply into a
 * message or a redirect to login.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.dalterex.R;
import cn.dalterex.activity.ListSelActivity;
import cn.dalterex.bean.HttpResult;
import cn.dalterex.bean.ListSelItem;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.DateDialogHelper;
import cn.dalterex.utils.DateUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjActCreateFragment extends BaseFragment{

    private View rootView;
    private EditText themeText;
    EditText sexText;
    private EditText usersText;
    EditText statusText;
    EditText timeText;
    private EditText addressText;
    private EditText remarkText;
    
    @Override
    public String topBlannerTitle() {
    	return "发起活动";
    }
    
    @Override
    public int topBlannerDisplay() {
        return 15;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_user_wjsjact_create, null);
        initView();
        return rootView;
    }
    
    private void initView() {
    	themeText = (EditText) rootView.findViewById(R.id.txtThemeSel);
    	sexText = (EditText) rootView.findViewById(R.id.txtSexSel);
    	usersText = (EditText) rootView.findViewById(R.id.txtUserSel);
    	statusText = (EditText) rootView.findViewById(R.id.txtStatusSel);
    	timeText = (EditText) rootView.findViewById(R.id.txtTimeSel);
    	addressText = (EditText) rootView.findViewById(R.id.txtAddress);
    	remarkText = (EditText) rootView.findViewById(R.id.txtRemark);
    }
    
    /**
     * Both start at 0, so the submit checks themeId<1 and userCount<2 fail until a selection comes
     * back.
     */
    private Long themeId = 0l;
    private Long userCount = 0l;
    /**
     * Nothing in this class assigns sex or feeType, so they stay null, and the submit check treats
     * that as not chosen, until code with package access sets them.
     */
    Integer sex;
    Integer feeType;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		switch (requestCode) {
		case 401:
			// A null result intent keeps the previous selection. A result with no "theme" extra
			// resets the id to 0 and clears the field.
			if (intent!=null) {
				ListSelItem listSelItem = (ListSelItem) intent.getSerializableExtra("theme");
				if (listSelItem==null) {
					themeId = 0l;
					themeText.setText("");
				}else{
					themeId = listSelItem.getId();
					themeText.setText(listSelItem.getName());
				}
			}
			break;
		case 402:
			if (intent!=null) {
				ListSelItem listSelItem = (ListSelItem) intent.getSerializableExtra("users");
				if (listSelItem==null) {
					userCount = 0l;
					usersText.setText("");
				}else{
					// The selected item's id is used as the participant count: an item with id 5
					// is posted as users=5.
					userCount = listSelItem.getId();
					usersText.setText(listSelItem.getName());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean viewOnClick(View view) {
		int id = view.getId();
		if (id==R.id.txtThemeSel || id==R.id.rlyThemeSel) {
			Intent intent=new Intent(getContext(), ListSelActivity.class);
			intent.putExtra("type", 2);
			// The current id goes along as the default so the list can show the existing choice.
			intent.putExtra("defaultTheme", themeId);
			startActivityForResult(intent, 401);
			return true;
		}else if (id==R.id.txtSexSel || id==R.id.rlySexSel) {
			// The field's current text is passed as the wheel's default value.
			String defaultVal = sexText.getText().toString();
			List<String> list = new ArrayList<String>();
			list.add("不限");
			list.add("男");
			list.add("女");
			DialogUtils.showWheelDialog("性别选择", list, -1, defaultVal, new WjsjActCreateSelectListener(this));
			return true;
		}else if (id==R.id.txtUserSel || id==R.id.rlyUserSel) {
			Intent intent=new Intent(getContext(), ListSelActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("defaultUsers", userCount);
			startActivityForResult(intent, 402);
			return true;
		}else if (id==R.id.txtStatusSel || id==R.id.rlyStatusSel) {
			String defaultVal = statusText.getText().toString();
			DialogUtils.showWheelDialog("状态选择", DictUtils.TREAT_TYPES, -1, defaultVal, new WjsjActCreateTreatSelectListener(this));
			return true;
		}else if (id==R.id.txtTimeSel || id==2131296513) {
			String defaultVal = timeText.getText().toString();
			int currentYear = DateUtils.getCurrentYear();
			// The selectable years run from the current year Y through Y+4, and the field's
			// current text is the default.
			DateDialogHelper.showDateTimeDialog(getActivity(), currentYear, currentYear+4, defaultVal, new WjsjActCreateTextListener(this));
			return true;
		}else if (id==2131296571 || id==2131296569 || id==R.id.btn_item) { // 发表
			// The checks run in this order, so the toast names the first missing field: with no
			// theme chosen, the theme prompt shows even when every other field is also empty.
			if (themeId<1) {
				DialogUtils.showToast("请选择主题");
				return true;
			}
			if (sex==null) {
				DialogUtils.showToast("请设置性别");
				return true;
			}
			// A count below two is rejected: one participant shows the prompt, two passes.
			if (userCount<2) {
				DialogUtils.showToast("请设置参与人数");
				return true;
			}
			if (feeType==null) {
				DialogUtils.showToast("请设置费用承担方式");
				return true;
			}
			String time = timeText.getText().toString().trim();
			if (time.length()==0) {
				DialogUtils.showToast("请设置活动时间");
				return true;
			}
			String address = addressText.getText().toString().trim();
			if (address.length()==0) {
				DialogUtils.showToast("请填写活动地址");
				return true;
			}
			String remark = remarkText.getText().toString().trim();
			if (remark.length()==0) {
				DialogUtils.showToast("请填写活动描述");
				return true;
			}
			
			// a 16-character time gets seconds appended
			if (time.length()==16) {
				time += ":00";
			}
			
			String ltoken = PrefUtils.getString(getActivity(), "ltoken");
			
			List<NameValuePair> listUserSaveParams = new ArrayList<NameValuePair>(4);
			listUserSaveParams.add(new BasicNameValuePair("theme", themeId+""));
			listUserSaveParams.add(new BasicNameValuePair("users", userCount+""));
			listUserSaveParams.add(new BasicNameValuePair("sex", sex+""));
			listUserSaveParams.add(new BasicNameValuePair("fee", feeType+""));
			listUserSaveParams.add(new BasicNameValuePair("time", time));
			listUserSaveParams.add(new BasicNameValuePair("address", address));
			listUserSaveParams.add(new BasicNameValuePair("remark", remark));
            
            // The token is added only when a non-empty value is stored, and without it the request
            // carries the seven form fields alone.
            if (ltoken!=null && ltoken.length()>0) {
            	listUserSaveParams.add(new BasicNameValuePair("ltoken", ltoken));
			}
            
			// The server's reply is handled in httpJsonParse.
			doPost("user/myWjsjInfo!addact", listUserSaveParams);
			return true;
		}
		return super.viewOnClick(view);
	}
	
	@Override
	public boolean httpJsonParse(String json, boolean parseErr, Object params) {
		HttpResult result = JsonParser.parseHttpResult(json);
		if(result==null){
			// An unparseable reply sends message 0 with a generic failure text.
			sendMsg(0, "操作失败");
			return true;
		}else{
			Integer code = result.getCode();
			// A missing code and code -99 both lead to the login screen with the "wjsj" tag, and
			// the other codes are not reported.
			if (code==null || code.intValue() == -99) {
				gotoLogin("wjsj");
				return true;
			}
			// Any other non-zero code sends message 3 with the server's info text, and code 0
			// sends message 4; the method returns true in every case.
			if (code.intValue() != 0) {
				sendMsg(3, result.getInfo());
			}else{
				sendMsg(4, result.getInfo());
			}
		}
		return true;
	}
    
}
