/*
 * Shows one activity's detail screen, with its comments, participants and a join/leave button.
 * bindArgument stores an activity that holds only a positive id, and onCreateView then posts
 * request type 1 for the full detail. httpJsonParse and initView both branch on the request type
 * given to doPost: 1 loads the detail, 2 posts a comment, 3 joins and 4 leaves. The parsed results
 * go into the shared detail field, and the type 1 load also replaces activity. onCreateView reads
 * activity without a null check, so a successful bindArgument must come before it.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.Comments;
import cn.dalterex.bean.wjsj.WjsjActDetail;
import cn.dalterex.bean.wjsj.WjsjActInfo;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.bean.wjsj.WjsjUserVo;
import cn.dalterex.adapter.list3.CommentListAdapter;
import cn.dalterex.adapter.list3.UserAvatarAdapter;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DateUtils;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.image.NoScrollGridView;
import cn.dalterex.widget.MyListView;
import cn.dalterex.widget.RoundAngleImageView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WjsjActDetailFragment extends BaseFragment {

	private View rootView;
	private RoundAngleImageView creatorHead;
	private NoScrollGridView gridUsers;
	private TextView titleView;
	private TextView creatorNameView;
	private TextView ageView;
	private TextView planCountView;
	private TextView payView;
	private TextView startTimeView;
	private TextView addressView;
	private TextView remarkView;
	private TextView signedCountView;
	private ImageView hotIcon;
	private View officeView;
	private Button joinButton;
	private MyListView listComments;
	private EditText commentInput;
	private View usersEmptyView;
	private View commentEmptyView;
	
	/**
	 * Package-visible so the static postComment can read it. The type 1 load replaces it with the
	 * server's activity, which may be null; while it is null, postComment sends nothing and the
	 * button clicks return early.
	 */
	WjsjActInfo activity ;
	/**
	 * Holds the last parsed response; types 2 to 4 update only its message or user list.
	 */
	private WjsjActDetail detail;
	
	// 发表评论
	static void postComment(WjsjActDetailFragment fragment, TextView view) {
		// Whitespace-only input or a missing activity sends nothing; otherwise the reply comes
		// back as request type 2.
		String content = view.getText().toString().trim();
		if(content.length() != 0 && fragment.activity != null){
			List<NameValuePair> nvps = new ArrayList<NameValuePair>(4);
			nvps.add(new BasicNameValuePair("id", ""+fragment.activity.getId()));
			nvps.add(new BasicNameValuePair("type", "41"));
			nvps.add(new BasicNameValuePair("content", content));
			nvps.add(new BasicNameValuePair("reload", "2"));
			// The login token is attached only when one is stored and non-empty.
			String ltoken = PrefUtils.getString(fragment.getContext(), "ltoken");
			if(ltoken!=null && ltoken.length()>0){
				nvps.add(new BasicNameValuePair("ltoken", ltoken));
			}
			fragment.doPost("user/comments", nvps, 2);
		}
	}
	
	/**
	 * Accepts an Intent with a long "id" extra, a WjsjActInfo or a Long, and returns false for any
	 * other type or an id below 1. A missing extra defaults to -1 and is rejected.
	 */
	public final boolean bindArgument(Object object) {
		if(object instanceof Intent){
			Intent intent = (Intent)object;
			Long id = intent.getLongExtra("id", -1L);
			if(id < 1){
				return false;
			}
			activity = new WjsjActInfo();
			activity.setId(id);
			return true;
		}
		if(object instanceof WjsjActInfo){
			// The field is assigned before the id check, so it holds the object even when false is
			// returned.
			activity = (WjsjActInfo)object;
			if(activity.getId() == null || activity.getId() < 1){
				return false;
			}
			return true;
		}
		if(object instanceof Long){
			Long id = (Long) object;
			if(id < 1){
				return false;
			}
			activity = new WjsjActInfo();
			activity.setId(id);
			return true;
		}
		return false;
	}

	@Override
	public String topBlannerTitle() {
		return "活动详情";
	}
	
	@Override
	public int topBlannerDisplay() {
		return 15;
	}
	
	@Override
	public String getBtnText() {
		return "发起";
	}
	
	@Override
	public void doHandler(int msgType, Object msgObj) {
		
	}
	
	@Override
	public boolean httpJsonParse(String str, boolean doCache, Object handlerType) {
		// Assumes the request type passed to doPost arrives here as an Integer.
		Integer reqType = (Integer)handlerType;
		if (reqType.intValue() == 1) {
			detail = (WjsjActDetail) JsonParser.parseWithType(str, new WjsjActDetailInfoType(this).getType());
			if(detail == null){
				// When parsing fails, the empty message is sent only on the doCache path; false is
				// returned either way.
				if (doCache) {
					handler.sendEmptyMessage(-99);
				}
				return false;
			}
		}else if (reqType.intValue() == 2) {
			// A JSON array means success and carries the refreshed list. Anything else is handed
			// to sendCodeMsg along with the failure text. Types 2 to 4 write into detail, creating
			// an empty one if the type 1 load has not succeeded.
			if(str.startsWith("[")){
				List<Comments> comments = (List<Comments>) JsonParser.parseWithType(str, new WjsjActDetailCommentsType(this).getType());
				if(detail == null){
					detail = new WjsjActDetail();
				}
				detail.setMsgs(comments);
				return true;
			}else{
				return sendCodeMsg(str, "评论发表失败");
			}
		}else if (reqType.intValue() == 3 || reqType.intValue() == 4) {
			if(str.startsWith("[")){
				List<WjsjUserVo> users = (List<WjsjUserVo>) JsonParser.parseWithType(str, new WjsjActDetailUserListType(this).getType());
				if(detail == null){
					detail = new WjsjActDetail();
				}
				detail.setUsers(users);
				return true;
			}else{
				return reqType.intValue() == 3 ? sendCodeMsg(str, "活动参与失败") : sendCodeMsg(str, "活动退出失败");
			}
		}
		// Any other request type is accepted without parsing.
		return true;
	}

	@Override
	public void initView(boolean httpSucc, Object handlerType) {
		Integer reqType = (Integer)handlerType;
		if (reqType.intValue() == 1) {
			if(detail!=null){
				// The detail's own activity replaces the one from bindArgument, so later posts use
				// the server's id.
				activity = detail.getActivity();
				Integer code = detail.getCode();
				// A non-zero code shows a dialog with a task that goes back, but the fields below
				// are still filled if an activity came with it.
				if(code != null && code != 0){
					String info = detail.getInfo();
					DialogUtils.showDialog(info==null?"活动信息获取失败":info, new WjsjActDetailBackTask(this));
				}
				
				if(activity!=null){
					// 标题
					titleView.setText(activity.getName());
					// 发起人
					String creatorName = activity.getCreatorName();
					if(creatorName == null || creatorName.length()==0){
						creatorName = "星河传媒";
					}
					creatorNameView.setText(creatorName);
					// 计划人数
					Integer planCount = activity.getUsers();
					// Null or values under 2 become the 100000 sentinel, which shows as unlimited.
					// For example, 1 shows "不限" and 30 shows "计划人数 (30)".
					if(planCount == null || planCount<2){
						planCount = 100000;
					}
					if(planCount >= 100000){
						planCountView.setText("计划人数 (不限)");
					}else{
						planCountView.setText("计划人数 ("+planCount+")");
					}
					// 活动付费
					payView.setText(DictUtils.getTreatType(activity.getPay()));
					// 活动开始时间
					Timestamp startTime = activity.getStartTime();
					if(startTime == null){
						startTimeView.setText("长期有效");
					}else{
						String startTimeText = DateUtils.formatDateTime(startTime);
						startTimeView.setText(startTimeText);
					}
					// 活动地址
					String actAddress = activity.getAddress();
					if(actAddress == null || actAddress.trim().length()==0){
						addressView.setText("未知");
					}else{
						addressView.setText(actAddress);
					}
					// 活动简介
					String actRemark = activity.getRemark();
					if(actRemark == null || actRemark.trim().length()==0){
						remarkView.setText("未知");
					}else{
						remarkView.setText(actRemark);
					}
					
					signedCountView.setText("已报名用户 "+activity.getInusers());
					
					Integer officialActivity = activity.getOffice();
					if(officialActivity == null || officialActivity == 0){
						officeView.setVisibility(View.GONE);
					}else{
						officeView.setVisibility(View.VISIBLE);
					}
					
					Long creator = activity.getCreator();
					// A missing or non-positive creator falls back to the app logo instead of
					// loading a head image.
					if(creator == null || creator<1){
						creatorHead.setImageResource(R.drawable.app_logo);
					}else{
						BitmapHelper.displaySmall(activity.getHead(), creatorHead);
					}
					
					// Open activity: apply null or 0 shows join, 1 shows leave, 2 shows the
					// participant list, and anything else hides the button. Ended activity: only
					// apply 2 keeps the button, as the participant list.
					Integer applyStatus = detail.getApply();
					Integer isOverStatus = activity.getIsover();
					if(isOverStatus == null || isOverStatus==0){
						joinButton.setVisibility(View.VISIBLE);
						if(applyStatus == null || applyStatus == 0){
							joinButton.setText("参与活动");
						}else if(applyStatus == 1){
							joinButton.setText("退出活动");
						}else if(applyStatus == 2){
							joinButton.setText("查看参与人员");
						}else{
							joinButton.setVisibility(View.GONE);
						}
					}else{
						if(applyStatus != null && applyStatus == 2){
							joinButton.setVisibility(View.VISIBLE);
							joinButton.setText("查看参与人员");
						}else{
							joinButton.setVisibility(View.GONE);
						}
					}
					// 热门或已结束标识
					Integer hot = activity.getIshot();
					// Hot takes precedence. Otherwise the finished icon appears only when isover
					// is exactly 1, while the button logic treats any non-zero isover as ended.
					if(hot == null || hot == 0){
						if(isOverStatus == null || isOverStatus!=1){
							hotIcon.setVisibility(View.GONE);
						}else{
							hotIcon.setVisibility(View.VISIBLE);
							hotIcon.setImageResource(R.drawable.activity_finish);
						}
					}else{
						hotIcon.setVisibility(View.VISIBLE);
						hotIcon.setImageResource(R.drawable.activity_hot);
					}
					
					// 发起人年龄
					Integer cage = activity.getCage();
					Integer csex = activity.getCsex();
					// Age null or at most 0 shows "密". Sex null or 0 gets the pink background and
					// any other value gets blue.
					if(cage == null || cage<=0){
						ageView.setText("密");
					}else{
						ageView.setText(String.valueOf(cage));
					}
					if(csex == null || csex==0){
						ageView.setBackgroundResource(R.drawable.bg_rect_pink);
					}else{
						ageView.setBackgroundResource(R.drawable.bg_rect_blue);
					}
					
					List<WjsjUserVo> users = detail.getUsers();
					if(users == null || users.size()==0){
						gridUsers.setVisibility(View.GONE);
						usersEmptyView.setVisibility(View.VISIBLE);
					}else{
						UserAvatarAdapter adapter = new UserAvatarAdapter(getActivity(), users);
						gridUsers.setAdapter(adapter);
						gridUsers.setVisibility(View.VISIBLE);
						usersEmptyView.setVisibility(View.GONE);
					}
					
					List<Comments> msgs = detail.getMsgs();
					if(msgs == null || msgs.size()==0){
						commentEmptyView.setVisibility(View.VISIBLE);
						listComments.setVisibility(View.GONE);
					}else{
						commentEmptyView.setVisibility(View.GONE);
						listComments.setVisibility(View.VISIBLE);
						CommentListAdapter adapter = new CommentListAdapter(getActivity(), msgs);
						listComments.setAdapter(adapter);
					}
				}
			}
		}else if (reqType.intValue() == 2) {
			// Relies on httpJsonParse having stored the refreshed comment list in detail.
			commentEmptyView.setVisibility(View.GONE);
			listComments.setVisibility(View.VISIBLE);
			CommentListAdapter adapter = new CommentListAdapter(getActivity(), detail.getMsgs());
			listComments.setAdapter(adapter);
		}else if (reqType.intValue() == 3) {
			usersEmptyView.setVisibility(View.GONE);
			gridUsers.setVisibility(View.VISIBLE);
			// Switching the label makes the next btn_join click send the leave request.
			joinButton.setText("退出活动");
			List<WjsjUserVo> users = detail.getUsers();
			UserAvatarAdapter adapter = new UserAvatarAdapter(getActivity(), users);
			gridUsers.setAdapter(adapter);
		}else if (reqType.intValue() == 4) {
			List<WjsjUserVo> users = detail.getUsers();
			// After a leave the label switches back to "join"; an empty list shows the empty view.
			joinButton.setText("参与活动");
			if(users == null || users.size()==0){
				usersEmptyView.setVisibility(View.VISIBLE);
				gridUsers.setVisibility(View.GONE);
			}else{
				usersEmptyView.setVisibility(View.GONE);
				gridUsers.setVisibility(View.VISIBLE);
				UserAvatarAdapter adapter = new UserAvatarAdapter(getActivity(), users);
				gridUsers.setAdapter(adapter);
			}
		}
	}
	
	@Override
	public boolean viewOnClick(View v) {
		// Ids the base class handles are not processed here; the method returns true for them.
		if (!super.viewOnClick(v)) {
			int viewId = v.getId();
			switch (viewId) {
			case R.id.btn_item:
			case R.id.btn_right:
			case R.id.img_right:
				YunNanTV app = getApp();
				// Either threshold flag skips the VIP limit check and opens the create screen
				// directly.
				if(app!=null && (app.isLowThresholdReached()||app.isHighThresholdReached())){
					AppNavigator.navigateTo(90031);
				}else{
					String act_limit = String.valueOf(PrefUtils.getInt("wjsj_act_create_limit"));
					// An unset or non-numeric limit reads as 0. A value of 1 restricts creating
					// activities to VIP users.
					int actLimit = Integer.valueOf(act_limit);
					if(actLimit == 1){
						DialogUtils.showDialog("温馨提示", "只有VIP订购用户才可以发起活动", "开通VIP套餐", "取消",new WjsjActDetailVipApplyTask(this));
					}else{
						AppNavigator.navigateTo(90031);	
					}
				}
				return true;
			case R.id.img_creator:{
				if(activity == null){
					return true;
				}
				Long creator = activity.getCreator();
				if(creator == null){
					return true;
				}
				WjsjUser user = new WjsjUser();
				user.setUid(creator);
				AppNavigator.navigateTo(90034, user);
				// Returns false after navigating, unlike the other handled cases.
				return false;
			}
			case R.id.btn_join:{
				if(activity == null){
					return true;
				}
				// The action is chosen by the button's current label, so these strings must match
				// the labels set in initView exactly.
				String text = joinButton.getText().toString();
				if("参与活动".equals(text)){
					List<NameValuePair> nvps = new ArrayList<NameValuePair>(4);
					nvps.add(new BasicNameValuePair("id", ""+activity.getId()));
					String ltoken = PrefUtils.getString(getContext(), "ltoken");
					if(ltoken!=null && ltoken.length()>0){
						nvps.add(new BasicNameValuePair("ltoken", ltoken));
					}
					doPost("user/myWjsjInfo!joinact", nvps, 3);
				}else if("退出活动".equals(text)){
					List<NameValuePair> nvps = new ArrayList<NameValuePair>(4);
					nvps.add(new BasicNameValuePair("id", ""+activity.getId()));
					String ltoken = PrefUtils.getString(getContext(), "ltoken");
					if(ltoken!=null && ltoken.length()>0){
						nvps.add(new BasicNameValuePair("ltoken", ltoken));
					}
					doPost("user/myWjsjInfo!outact", nvps, 4);
				}else if("查看参与人员".equals(text)){
					WjsjUserListInput vo = new WjsjUserListInput();
					vo.setOid(activity.getId());
					vo.setType(0);
					AppNavigator.navigateTo(90038, vo);
				}
			}
			return true;
			}
		}else{
			return true;
		}
		// Reached only for ids that no case matches.
		return false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wjsj_act_detail, null);
		commentEmptyView = rootView.findViewById(R.id.comment_empty);
		// Hidden until a load reports no comments.
		commentEmptyView.setVisibility(View.GONE);
		listComments = (MyListView) rootView.findViewById(R.id.comment_list);
		gridUsers = (NoScrollGridView) rootView.findViewById(R.id.gridv_users);
		usersEmptyView = rootView.findViewById(R.id.tv_user_empty);
		
		creatorHead = (RoundAngleImageView) rootView.findViewById(R.id.img_creator);
		titleView = (TextView) rootView
				.findViewById(R.id.tv_title);
		creatorNameView = (TextView) rootView
				.findViewById(R.id.tv_creator_name);
		ageView = (TextView) rootView.findViewById(R.id.tv_creator_age);
		planCountView = (TextView) rootView
				.findViewById(R.id.tv_plan_count);
		payView = (TextView) rootView.findViewById(R.id.tv_pay);
		startTimeView = (TextView) rootView
				.findViewById(R.id.tv_start_time);
		addressView = (TextView) rootView
				.findViewById(R.id.tv_address);
		remarkView = (TextView) rootView
				.findViewById(R.id.tv_remark);
		signedCountView = (TextView) rootView
				.findViewById(R.id.tv_signed_count);
		hotIcon = (ImageView) rootView.findViewById(R.id.img_hot_ico);
		officeView = rootView.findViewById(R.id.tv_office);
		joinButton = (Button) rootView.findViewById(R.id.btn_join);
		commentInput = (EditText) rootView.findViewById(R.id.edt_search_input);
		commentInput.setOnEditorActionListener(new WjsjActDetailEditorActionListener(this));
		
		// Starts the detail load as request type 1; activity must already be set by bindArgument.
		doPost("api?reqNo=900105&id="+activity.getId(), null, 1);
		
		return rootView;
	}
}
