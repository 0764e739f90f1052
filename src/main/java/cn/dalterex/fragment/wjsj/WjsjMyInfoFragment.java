/*
 * A fragment that shows the signed-in user's profile in the wjsj section. It shows either a prompt
 * layout (log in, or complete your info) or an info layout with avatar, background, text fields, a
 * VIP icon, a marital heart icon and a visitor grid. Data comes in through setIndexData from the
 * index page, or from a response string that httpJsonParse turns into wjsjUser. initView then
 * resets the app's net state and writes that user back into the index data. updateView binds the
 * views and chooses a layout from wjsjUser. topBlannerDisplay and viewVisible choose a layout from
 * the app's current user, and viewVisible also uses the app's net state to request data or refill
 * the view.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.ImageActivity;
import cn.dalterex.activity.UserInfoCompleteActivity;
import cn.dalterex.adapter.list3.UserAvatarAdapter;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.WjsjActVo;
import cn.dalterex.bean.wjsj.WjsjIndexData;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.bean.wjsj.WjsjUserVo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.image.NoScrollGridView;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.List;

//wjsj-我的信息
public class WjsjMyInfoFragment extends BaseFragment {
    /**
     * Set by onCreateView; if it is still null, updateView falls back to getView(), which has no
     * view before onCreateView returns.
     */
    private View rootView; //布局根节点

    private View promptLayout; //提示节点
    private View infoLayout;//用户信息节点


    private RoundAngleImageView avatarImage; //头像
    private View visitorsLayout;//访客
    private NoScrollGridView visitorsGrid;
    private TextView promptText;//用户提示文字
    private TextView actionText;//操作
    private TextView nicknameText;//昵称
    private TextView ageText;//年龄
    private TextView userIdText;//用户ID
    private TextView signText;//个性签名
    private TextView workText;//行业类别
    private TextView companyText;//公司
    private TextView schoolText;//学校
    private TextView hobbyText;
    private TextView areaText;//地区
    private ImageView vipIcon;//标记图标
    private ImageView marryIcon;//婚恋状态
    private ImageView bgImage;//背景图

    /**
     * Set by setIndexData or httpJsonParse; null makes updateView show the prompt layout and makes
     * avatar and background clicks do nothing.
     */
    private WjsjUser wjsjUser;//婚恋用户信息
    /**
     * Kept so that initView can store the freshly parsed user back into the index data.
     */
    private WjsjIndexData indexData;//婚恋首页数据(包括用户信息、访客)
    /**
     * Comes from the index data; null or empty hides the visitors layout in fillUserInfo.
     */
    private List<WjsjUserVo> visitors;//访客信息

    /**
     * 数据更新时的界面更新
     */
    private void updateView(){
        if(rootView == null){
            rootView = getView();
        }
        // If no root is available yet, every view field keeps its previous value, which is null on
        // a first call.
        if(rootView != null){
            // Lookups run again on every call, so the fields always point at the current root's
            // views.
            promptLayout = rootView.findViewById(R.id.id_reg_info_layout);
            promptText = (TextView) promptLayout.findViewById(R.id.id_prompt_text);
            actionText = (TextView) promptLayout.findViewById(R.id.id_action_text);
            infoLayout = rootView.findViewById(R.id.id_wjsj_info_layout);

            vipIcon = (ImageView) rootView.findViewById(R.id.id_vip_icon);
            marryIcon = (ImageView) rootView.findViewById(R.id.id_marry_tag);


            if(infoLayout != null){
                bgImage = (ImageView) rootView.findViewById(R.id.id_person_bg_img);
                avatarImage = (RoundAngleImageView) infoLayout.findViewById(R.id.id_avatar_image);
                visitorsLayout = infoLayout.findViewById(R.id.id_visitors_layout);
                // The grid is looked up inside visitorsLayout, so the layout must contain it.
                visitorsGrid = (NoScrollGridView) visitorsLayout.findViewById(R.id.id_visitors_grid);
                nicknameText = (TextView) infoLayout.findViewById(R.id.id_nickname_text);
                ageText = (TextView) infoLayout.findViewById(R.id.id_age_text);
                userIdText = (TextView)  infoLayout.findViewById(R.id.id_uid_text);
                signText = (TextView)  infoLayout.findViewById(R.id.id_sign_text);
                workText = (TextView)  infoLayout.findViewById(R.id.id_work_type_text);
                companyText = (TextView)  infoLayout.findViewById(R.id.id_company_text);
                schoolText = (TextView)  infoLayout.findViewById(R.id.id_school_text);
                hobbyText = (TextView)  infoLayout.findViewById(R.id.id_hobby_text);
                areaText = (TextView)  infoLayout.findViewById(R.id.id_area_text);

                YunNanTV app = getApp();
                // The VIP icon shows only when the app object exists and either its low or its
                // high threshold has been reached.
                if(app == null
                        || !(app.isLowThresholdReached() || app.isHighThresholdReached())){
                    vipIcon.setVisibility(View.GONE);
                }else{
                    vipIcon.setVisibility(View.VISIBLE);
                }
                if(wjsjUser != null){
                    promptLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                    Integer age = wjsjUser.getAge();
                    Integer sex = wjsjUser.getSex();
                    // A missing or non-positive age shows "无" instead of a number.
                    if(age==null || age <=0){
                        ageText.setText("无");
                    }else{
                        ageText.setText(String.valueOf(age));
                    }
                    // A null or 0 sex picks the boy background; any other value, such as 1, picks
                    // the girl background.
                    if(sex== null || sex == 0){
                        ageText.setBackgroundResource(R.drawable.boy_sex_bg);
                    }else{
                        ageText.setBackgroundResource(R.drawable.girl_sex_bg);
                    }
                    Integer marryInt = wjsjUser.getMarry();
                    // A missing marital value is treated as 0. Values 0 to 3 map to the four heart
                    // drawables, and anything else (for example 5) hides the icon.
                    if(marryInt == null){
                        marryInt = 0;
                    }
                    marryIcon.setVisibility(View.VISIBLE);
                    if(marryInt == 0){
                        marryIcon.setImageResource(R.drawable.wjsj_heart_1);
                    }else if(marryInt == 1){
                        marryIcon.setImageResource(R.drawable.wjsj_heart_2);
                    }else if(marryInt == 2){
                        marryIcon.setImageResource(R.drawable.wjsj_heart_3);
                    }else if(marryInt == 3){
                        marryIcon.setImageResource(R.drawable.wjsj_heart_4);
                    }else{
                        marryIcon.setVisibility(View.GONE);
                    }
                }else{
                    // Without a wjsj user only the prompt is shown, and the info fields are left
                    // untouched.
                    promptLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 用用户信息填充界面
     * @param userInfo 当前用户信息
     */
    private void fillUserInfo(UserInfo userInfo) {
        // Views are bound lazily; if the root is still unavailable, promptLayout stays null and
        // nothing is filled.
        if(promptLayout == null){
            updateView();
        }
        if(promptLayout != null){
            promptLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // The wid is shown as the user ID. String.valueOf on a null Long would print "null",
            // but topBlannerDisplay calls this only after checking that wid is at least 1.
            Long wid = userInfo.getWid();

            nicknameText.setText(userInfo.getNickname());
            userIdText.setText(String.valueOf(wid));
            String signstr = userInfo.getSign();
            // A null or blank value leaves the field's earlier text in place rather than clearing
            // it; the same holds for school, company, hobby and area.
            if(signstr != null && signstr.trim().length() >0)
                signText.setText(signstr);
            Integer work = userInfo.getWork();
            // The numeric work code is turned into a job-type label by DictUtils, with no null
            // check here.
            workText.setText(DictUtils.getJobType(work));
            String schoolstr = userInfo.getSchool();
            if(schoolstr != null && schoolstr.trim().length() >0)
                schoolText.setText(schoolstr);
            String companyStr = userInfo.getCompany();
            if(companyStr != null && companyStr.trim().length() >0)
                companyText.setText(companyStr);
            String hobbyStr = userInfo.getHobby();
            if(hobbyStr != null && hobbyStr.trim().length() >0)
                hobbyText.setText(hobbyStr);
            String area = userInfo.getArea();
            if(area != null && area.trim().length() >0)
                areaText.setText(area);
            String bgimg = userInfo.getBgimg();
            // The background loads only when the untrimmed string is longer than 4 characters, so
            // "  a " (length 4) is skipped; the loader gets the trimmed URL.
            if(bgimg != null && bgimg.length() > 4){
                BitmapHelper.displayPlaceholder(bgimg.trim(), bgImage);
            }
            String headImg = userInfo.getHead();
            // The avatar URL is passed on without a check, unlike the background.
            BitmapHelper.displaySmall(headImg, avatarImage);

            if(visitors == null || visitors.size() == 0)
                visitorsLayout.setVisibility(View.GONE);
            else{
                visitorsLayout.setVisibility(View.VISIBLE);
                // A new adapter is built on every fill, so the grid always shows the current
                // visitor list.
                UserAvatarAdapter  userAvatarAdapter = new UserAvatarAdapter(getActivity(), visitors);
                visitorsGrid.setAdapter(userAvatarAdapter);
            }
        }

    }

    // 设置从首页传递过来的数据
    public final void setIndexData(WjsjIndexData data){
        // A null argument clears indexData but leaves wjsjUser and visitors as they were.
        indexData = data;
        if(indexData != null){
            wjsjUser = indexData.getMe();
            visitors = indexData.getVistors();
            if(wjsjUser != null){
                // The wjsj user is merged into the existing user, or into a new UserInfo when none
                // exists, and that user becomes the app's current user. Later calls to
                // topBlannerDisplay and viewVisible then see it.
                UserInfo userInfo = getUser();
                if(userInfo == null){
                    userInfo = new UserInfo();
                }
                userInfo.setWjsjUser(wjsjUser);
                YunNanTV app = getApp();
                if(app != null){
                    app.setCurrentUser(userInfo);
                }

            }
        }
    }

    /**
     * Label of the header's action button ("编辑", edit).
     */
    @Override
    public String getBtnText() {
        return "编辑";
    }

    /**
     * 解析婚恋用户信息
     */
    @Override
    public boolean httpJsonParse(String resultStr, boolean isCache, Object ActId){

        // Parses the response into a WjsjUser; isCache and ActId are ignored. It returns true only
        // when parsing gave a non-null user, and a failed parse overwrites wjsjUser with null.
        wjsjUser = JsonParser.parseWithType(resultStr, new TypeToken<WjsjUser>() {}.getType());
        boolean result = wjsjUser != null;

        return result;
    }

    /**
     * 网络数据请求完毕之后的界面处理
     */
    @Override
    public void initView(boolean isOk, Object ActId){
        // The net state is reset to 0 whether or not the request succeeded, so viewVisible will
        // not request again until something sets it back to 1.
        YunNanTV app = getApp();
        if(app != null){
            app.setNetState(0);
        }
        // The parsed user, possibly null after a failed parse, replaces the index data's user.
        if(indexData != null)
            indexData.setMe(wjsjUser);
    }

    /**
     * 界面创建
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root element gets no layout params from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_wjsj_info, null);
        updateView();
        return rootView;
    }

    /**
     * 头部栏显示方式
     * @return 已完善信息时为12，否则为14
     */
    @Override
    public int topBlannerDisplay(){
        // 14 is returned for every prompt case; only a user with a valid wid, whose info gets
        // filled, yields 12.
        int netState = 14;
        if(promptLayout == null){
            updateView();
        }
        YunNanTV app = getApp();
        if(app == null){
            // No app and no current user both show the login prompt. The action text set here is
            // later read by viewOnClick to choose where the button leads.
            promptLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            promptText.setText("您尚未登录，请先登录!");
            actionText.setText("马上登录");
        }else{
            UserInfo curUser = app.getCurrentUser();
            if(curUser == null){
                promptLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                promptText.setText("您尚未登录，请先登录!");
                actionText.setText("马上登录");
            }else{
                Long wid = curUser.getWid();
                // A null wid or a wid below 1 counts as incomplete info; for example, wid 0 shows
                // "马上完善".
                if(wid == null || wid < 1){
                    promptLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    promptText.setText("您尚未完善个人信息");
                    actionText.setText("马上完善");
                }else{
                    fillUserInfo(curUser);
                    netState = 12;
                }
            }
        }
        return netState;
    }

    @Override
    public String topBlannerTitle(){
        return "个人信息";
    }

    /**
     * 点击(单击点击事件)
     */
    @Override
    public boolean viewOnClick(View v){
        // The base class gets the click first; only clicks it did not handle are routed here.
        // Every matched id marks the click as handled, even when no navigation happens.
        boolean result = super.viewOnClick(v);
        if(!result){
            int id = v.getId();
            if(id == R.id.id_action_text){
                String btnTxt = actionText.getText().toString().trim();
                // The button's current label decides the action: "马上完善" opens the info-completion
                // screen, and any other label goes to login with "wjsj".
                if("马上完善".equals(btnTxt)){
                    AppNavigator.openActivity(UserInfoCompleteActivity.class);
                }else{
                    gotoLogin("wjsj");
                }
                result = true;
            }else if(id == R.id.id_mariage_info_layout || id == R.id.id_visitors_layout ){
                UserInfo curUser = getUser();
                if(curUser == null || curUser.getUid() == null){
                    result = true;
                }else{
                    WjsjUserListInput userListInput = new WjsjUserListInput();
                    userListInput.setOid(curUser.getUid());
                    userListInput.setType(1);
                    AppNavigator.navigateTo(90038, userListInput);
                    result = true;
                }
            }else if(id == R.id.id_praises_layout ){
                // Praises open screen 90032 with type 0 for the current user's uid; the
                // endorsement branch below differs only in using type 1.
                YunNanTV app = getApp();
                if(app == null){
                    result = true;
                }else{
                    UserInfo userInfo = app.getCurrentUser();
                    if(userInfo == null){
                        result = true;
                    }else{
                        WjsjActVo wjsjActVo = new WjsjActVo();
                        wjsjActVo.setType(0);
                        wjsjActVo.setUid(userInfo.getUid());
                        AppNavigator.navigateTo(90032, wjsjActVo);
                        result = true;
                    }
                }
            }else if(id == R.id.id_endorsment_layout ){
                YunNanTV app = getApp();
                if(app == null){
                    result = true;
                }else{
                    UserInfo userInfo = app.getCurrentUser();
                    if(userInfo == null){
                        result = true;
                    }else{
                        WjsjActVo wjsjActVo = new WjsjActVo();
                        wjsjActVo.setType(1);
                        wjsjActVo.setUid(userInfo.getUid());
                        AppNavigator.navigateTo(90032, wjsjActVo);
                        result = true;
                    }
                }
            }else if(id == R.id.item_image_layout || id == R.id.item_text_layout || id == R.id.btn_item){

                // Item image, text or button clicks open screen 90035 without any input.
                AppNavigator.navigateTo(90035);
                result = true;
            }else if(id == R.id.id_avatar_image){
                if(wjsjUser == null){
                    result = true;
                }else{
                    // The full photo URL is derived from the wjsj user's uid and shown in
                    // ImageActivity under the "img" extra.
                    String photoUrl = DictUtils.getPhotoUrl(wjsjUser.getUid());
                    Intent intent = new Intent(getContext(),
                            ImageActivity.class);
                    intent.putExtra("img", photoUrl);
                    startActivity(intent);
                    result = true;
                }
            }else if(id == R.id.id_person_bg_img){
                if(wjsjUser == null){
                    result = true;
                }else{
                    String bgimg = wjsjUser.getBgimg();
                    // A trimmed URL of at least 5 characters is required. fillUserInfo measures
                    // the untrimmed string instead, so " abc " can display but will not open.
                    if(bgimg == null || bgimg.trim().length() <5){
                        result = true;
                    }else{
                        Intent intent = new Intent(getContext(),
                                ImageActivity.class);
                        intent.putExtra("img", bgimg.trim());
                        startActivity(intent);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 界面可见性变型事件处理
     */
    @Override
    public void viewVisible() {
        YunNanTV app = getApp();
        if(app != null){
            // Layout toggling needs all three views to be bound; otherwise only the net-state
            // handling below runs.
            if(promptLayout != null && promptText != null && infoLayout != null){
                UserInfo curUser = app.getCurrentUser();
                if(curUser == null ){
                    promptText.setText("您尚未登录，请先登录!");
                    promptLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                }else{
                    // Here only a null wid counts as incomplete, so a wid of 0 shows the info
                    // layout. actionText is not changed in this method.
                    if(curUser.getWid() == null ){
                        promptLayout.setVisibility(View.VISIBLE);
                        promptText.setText("您尚未尚未完善个人信息!");
                        infoLayout.setVisibility(View.GONE);
                    }else{
                        promptLayout.setVisibility(View.GONE);
                        infoLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Net state 1 requests the wjsj user with request number 900107 and no parameters.
            // State 3 attaches the current user to the wjsj user and refills the view.
            if(app.getNetState() == 1){
                //请求婚恋用户信息
                doPost("api?reqNo=900107", null, 0);
            }else if(app.getNetState() == 3){
                UserInfo userInfo = getUser();
                if(wjsjUser != null){
                    wjsjUser.setUser(userInfo);
                }
                fillUserInfo(userInfo);
            }
        }
    }
}
