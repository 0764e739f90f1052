/*
 * Shows one user's profile, fetched from the server by the id or uid of the WjsjUser given to
 * setUser, and offers chat, add-friend, image viewing and links to that user's moments, activities
 * and friend lists. onCreateView binds the views and posts request 1. httpJsonParse parses the
 * reply into pageData, and initView fills the views from it, replacing wjsjUser with the user the
 * server returned. Request type 2 is the add-friend reply; httpJsonParse reports its outcome to
 * the handler and sets remarkState. In viewOnClick, remarkState and pageData's isfrd together
 * decide whether chat may open.
 */
package cn.dalterex.fragment.wjsj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.ImageActivity;
import cn.dalterex.adapter.list3.UserAvatarAdapter;
import cn.dalterex.bean.HttpResultRemark;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.WjsjActVo;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.bean.wjsj.WjsjUserPageData;
import cn.dalterex.bean.wjsj.WjsjUserVo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.MyChatUtils;
import cn.dalterex.image.NoScrollGridView;
import cn.dalterex.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户信息
 *
 */
public class WjsjUserInfoFragment extends BaseFragment {
    private View rootView;
    private ImageView bgImage;
    private RoundAngleImageView headImage;
    private TextView nicknameView;
    private TextView ageView, idView;
    private TextView workView, signView, areaView;
    private TextView companyView, schoolView, hobbyView;
    private NoScrollGridView visitorGrid;
    /**
     * Set by setUser before the view is created, which decides which request is sent. initView
     * overwrites it with pageData's user, so later clicks act on the server's copy.
     */
    private WjsjUser wjsjUser;
    /**
     * Stays null until a type 1 reply parses. The click handlers treat null as having no
     * friendship.
     */
    private WjsjUserPageData pageData;// 服务器返回的page的data字段
    private ImageView marryIcon;
    private ImageView vipIcon;
    /**
     * Guards against re-entering the chat call. It is set just before MyChatUtils.chat and cleared
     * right after that call returns.
     */
    private boolean chatting = false;
    // 备注状态 0=尚未请求过，1=添加好友返回了备注 2=添加好友未返回备注
    private int remarkState = 0;

    /**
     * Must be called before onCreateView, because onCreateView reads wjsjUser to choose whether
     * and how to request the profile.
     */
    public final void setUser(WjsjUser wjsjUser) {
        this.wjsjUser = wjsjUser;
    }

    /**
     * Shows the progress dialog for the add-friend request (the click handler turned off the
     * automatic one).
     */
    final void showLoading() {
        DialogUtils.showProgressDialog();
    }

    @Override
    public boolean singleeInstance() {
        return false;// 多实例
    }

    /**
     * 解析服务端返回的数据
     *
     * @param isCache 是否是缓存的数据
     */
    @Override
    public boolean httpJsonParse(String httpResult, boolean isCache, Object obj) {
        // obj is the request type tag: 1 for the profile load posted in onCreateView, 2 for the
        // add-friend reply. Any other tag skips both branches and returns true.
        Integer reqType = (Integer) obj;
        if (reqType == 1) {
            pageData = (WjsjUserPageData) JsonParser.parseWithType(httpResult,
                    new WjsjUserPageDataType(this).getType());
            // With no user known, the parse returns false. A cached reply also sends message -99
            // to the handler.
            if (wjsjUser == null) {
                if (isCache) {
                    handler.sendEmptyMessage(-99);
                }
                return false;
            }
        } else if (reqType == 2) {
            String failMsg = "添加好友失败";
            HttpResultRemark result = (HttpResultRemark) JsonParser.parseWithType(httpResult,
                    new WjsjHttpResultRemarkType(this).getType());
            // An unparsable reply, or one without a code, sends its failure text to the handler as
            // message 7. Every add-friend branch returns false and passes its outcome to the
            // handler as a message.
            if (result == null) {
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = failMsg;
                handler.sendMessage(msg);
                return false;
            }
            if (result.getCode() == null) {
                String infoStr = result.getInfo();
                if (infoStr == null) {
                    infoStr = failMsg;
                }
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = infoStr;
                handler.sendMessage(msg);
                return false;
            }
            // Code -99 sends the user to login and code 0 is success. Any other code shows the
            // server's info text, or the default failure text when that is null.
            if (result.getCode() == -99) {
                gotoLogin();
                return false;
            } else if (result.getCode() == 0) {
                // A missing or empty remark sets state 2, which later blocks chat with 您尚未同意对方请求.
                // A non-empty remark sets state 1, which skips the isfrd==1 check. On success the
                // server's info text goes out as message 98765.
                if (result.getRemark() == null
                        || result.getRemark().toString().length() <= 0) {
                    remarkState = 2;
                } else {
                    remarkState = 1;
                }
                Message msg = handler.obtainMessage();
                msg.what = 98765;
                msg.obj = result.getInfo();
                handler.sendMessage(msg);
                return false;

            } else {
                String infoStr = result.getInfo();
                if (infoStr == null) {
                    infoStr = failMsg;
                }
                Message msg = handler.obtainMessage();
                msg.what = 7;
                msg.obj = infoStr;
                handler.sendMessage(msg);
                return false;
            }
        }
        // Reached for a parsed type 1 reply when a user is known, and for any tag other than 1 or
        // 2.
        return true;
    }

    @Override
    public void initView(boolean isCache, Object obj) {
        Integer reqType = (Integer) obj;
        if (reqType == 1) {
            // Only the profile reply fills views. A failed parse leaves pageData null and the
            // views untouched.
            if (pageData == null) {
                return;
            }
            // The server's user replaces the one passed to setUser even when it is null; in that
            // case nothing below is filled.
            wjsjUser = pageData.getUser();
            Integer state = pageData.getCode();
            // A non-zero code shows the server message, or 活动信息获取失败 by default, with
            // WjsjUserInfoBackTask as the dialog's action. Filling still continues if a user came
            // back.
            if (state != null && state != 0) {

                String msg = pageData.getInfo();
                if (msg == null) {
                    msg = "活动信息获取失败";
                }
                DialogUtils.showDialog(msg, new WjsjUserInfoBackTask(this));
            }
            if (wjsjUser == null) {
                return;
            }
            String bgUrlStr = wjsjUser.getBgimg();
            // The background loads only when the trimmed URL is longer than one character;
            // otherwise the layout's default image stays.
            if (bgUrlStr != null && bgUrlStr.trim().length() > 1) {
                BitmapHelper.displayPlaceholder(bgUrlStr, bgImage);
            }
            BitmapHelper.displaySmall(wjsjUser.getHead(), headImage);
            nicknameView.setText(wjsjUser.getNickname());
            idView.setText("" + wjsjUser.getId());
            // 工作
            workView.setText(DictUtils.getJobType(wjsjUser.getWork()));
            signView.setText(wjsjUser.getSign());
            companyView.setText(wjsjUser.getCompany());
            schoolView.setText(wjsjUser.getSchool());
            hobbyView.setText(wjsjUser.getHobby());
            areaView.setText(wjsjUser.getArea());

            Integer age = wjsjUser.getAge();
            Integer sex = wjsjUser.getSex();
            // Age null or not positive shows 密: age 0 gives 密, age 25 gives 25. Sex null or 0 gets
            // bg_age_girl, and any non-zero value gets bg_age_boy.
            if (age != null && age > 0) {
                ageView.setText(String.valueOf(age));
            } else {
                ageView.setText("密");
            }
            if (sex != null && sex != 0) {
                ageView.setBackgroundResource(R.drawable.bg_age_boy);
            } else {
                ageView.setBackgroundResource(R.drawable.bg_age_girl);
            }
            // marry null is treated as 0 and shows the unknown icon. Values 1 to 3 show their own
            // icons, and any other value, such as 4, hides the icon.
            Integer marry = wjsjUser.getMarry();
            if (marry == null) {
                marry = 0;
            }
            marryIcon.setVisibility(View.VISIBLE);
            if (marry == 0) {
                marryIcon.setImageResource(R.drawable.icon_marry_unknow);
            } else if (marry == 1) {
                marryIcon.setImageResource(R.drawable.icon_marry_1);
            } else if (marry == 2) {
                marryIcon.setImageResource(R.drawable.icon_marry_2);
            } else if (marry == 3) {
                marryIcon.setImageResource(R.drawable.icon_marry_3);
            } else {
                marryIcon.setVisibility(View.GONE);
            }
            Integer vipnum = wjsjUser.getVip();
            // Any non-null, non-zero vip value shows the badge.
            if (vipnum != null && vipnum != 0) {
                vipIcon.setVisibility(View.VISIBLE);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
            List<WjsjUserVo> vistors = pageData.getVistors();
            // For a logged-in viewer with a uid, the visitor list is made non-null. The viewer is
            // put first unless an entry already has that uid, so visitors [A, B] without the
            // viewer become [viewer, A, B].
            UserInfo currentUser = getUser();
            if (currentUser != null) {
                Long currWid = currentUser.getUid();
                if (currWid != null) {
                    if (vistors == null) {
                        vistors = new ArrayList<WjsjUserVo>();
                    }
                    // 访客列表中没有自己时把自己加到最前面
                    boolean hasVisit = false;
                    for (WjsjUserVo vo : vistors) {
                        if (vo.getUid().longValue() == currWid.longValue()) {
                            hasVisit = true;
                            break;
                        }
                    }
                    if (!hasVisit) {
                        // The viewer entry takes the viewer's uid as both uid and wid, then goes
                        // at position 0 so it shows first.
                        WjsjUserVo vo = new WjsjUserVo();
                        vo.setUid(currWid);
                        vo.setWid(currWid);
                        vistors.add(0, vo);
                    }
                }
            }
            // Each profile reply gets a new grid adapter. When no one is logged in, vistors may
            // still be null here.
            UserAvatarAdapter adapter = new UserAvatarAdapter(getActivity(),
                    vistors);
            visitorGrid.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation yields null, the fragment's existing view is used instead. The view lookups
        // and the request run only when there is a root view.
        rootView = inflater.inflate(R.layout.fragment_wjsj_user, null);
        if (rootView == null) {
            rootView = getView();
        }
        if (rootView != null) {
            // Starts each new view with no remark state, so at first only isfrd decides chat
            // access.
            remarkState = 0;
            bgImage = (ImageView) rootView
                    .findViewById(R.id.wjsj_user_info_bg_iv);
            headImage = (RoundAngleImageView) rootView
                    .findViewById(R.id.wjsj_user_info_head_iv);
            marryIcon = (ImageView) rootView
                    .findViewById(R.id.wjsj_user_info_marry_icon_iv);
            nicknameView = (TextView) rootView
                    .findViewById(R.id.wjsj_user_info_nickname_tv);
            idView = (TextView) rootView
                    .findViewById(R.id.wjsj_user_info_wid_tv);
            ageView = (TextView) rootView
                    .findViewById(R.id.wjsj_user_info_age_tv);

            // 工作岗位 状态
            workView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_work_type_tv);
            signView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_state_sign_tv);
            // 区域 公司 学校 爱好
            companyView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_company_tv);
            schoolView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_school_tv);
            hobbyView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_hobby_tv);
            areaView = (TextView) rootView
                    .findViewById(R.id.wjsj_info_area_tv);

            vipIcon = (ImageView) rootView
                    .findViewById(R.id.wjsj_user_info_vip_iv);
            visitorGrid = (NoScrollGridView) rootView
                    .findViewById(R.id.wjsj_user_info_grid);

            // No request is sent without a user from setUser, or when that user has neither an id
            // nor a uid; the views then stay empty.
            if (wjsjUser != null) {
                Long wid = wjsjUser.getId();
                Long uid = wjsjUser.getUid();
                if (wid == null && uid == null) {
                    return rootView;
                }

                List<NameValuePair> params = new ArrayList<NameValuePair>(
                        4);
                // The login token and stored location are added only when present. The location
                // needs exactly two values, read as lat then lng.
                String ltoken = PrefUtils.getString(getContext(),
                        "ltoken");
                if (ltoken != null && ltoken.length() > 0) {
                    params.add(new BasicNameValuePair("ltoken", ltoken));
                }
                double[] locs = PrefUtils.getLocation(getContext());
                if (locs != null && locs.length == 2) {
                    params.add(new BasicNameValuePair("lat", locs[0] + ""));

                    params.add(new BasicNameValuePair("lng", locs[1] + ""));
                }
                // The request is posted to api with reqNo 900107 and tag 1. The id sent is the wid
                // when known; otherwise it is the uid, sent with type=1.
                params.add(new BasicNameValuePair("reqNo", "900107"));
                if (wid != null) {// 优先根据wid访问
                    params.add(new BasicNameValuePair("id", String.valueOf(wid)));
                    doPost("api", params, 1);
                } else {
                    params.add(new BasicNameValuePair("id", String.valueOf(uid)));
                    params.add(new BasicNameValuePair("type", "1"));// 通过uid查询
                    doPost("api", params, 1);
                }

            }
        }
        return rootView;
    }

    @Override
    public String getBtnText() {
        return "编辑";
    }

    @Override
    public boolean viewOnClick(View v) {
        // The base class sees each click first. Only ids it leaves unhandled reach the checks
        // below, and ids this fragment doesn't know return false.
        boolean handled = super.viewOnClick(v);
        if (handled) {
            return handled;
        }
        int id = v.getId();
        // The title button opens chat with the shown user only after a chain of checks. Each
        // failed check ends the click with a message or a redirect: logged in, token stored,
        // profile completed (wid set), not one's own profile, and a friendship state that allows
        // chat.
        if (id == R.id.wjsj_info_title_edit_btn) {
            UserInfo currUser = getUser();
            if (currUser == null) {
                // 返回到登陆界面
                gotoLogin("wjsj");
                return true;
            }
            String ltokenStr = PrefUtils.getString(getContext(),
                    "ltoken");
            // A user held in memory with no stored token is cleared from the app before login is
            // shown.
            if (ltokenStr == null || ltokenStr.length() == 0) {
                // 请登录后操作
                YunNanTV app = getApp();
                if (app != null) {
                    app.setCurrentUser(null);
                }
                gotoLogin("wjsj");
                return true;
            }
            if (currUser.getWid() == null) {
                // 尚未完善信息
                DialogUtils.showDialog("请先完善个人信息", new WjsjUserInfoCompleteLauncher(this));
                return true;
            }
            if (wjsjUser != null && wjsjUser.getId() != null) {
                // A profile without an id skips this check; viewing your own profile ends here
                // with no action.
                if (wjsjUser.getId().longValue() == currUser.getWid()
                        .longValue()) {
                    return true;
                }
            }
            if (pageData == null) {
                DialogUtils.showToast("添加好友后才可以聊天");
                return true;
            }
            // isfrd null, 0, 2 or 9 each stop with a toast. Any other value goes on to the remark
            // checks.
            Integer isfrd = pageData.getIsfrd();
            if (isfrd == null) {
                DialogUtils.showToast("添加好友后才可以聊天");
                return true;
            }
            if (isfrd == 0) {
                // 对方尚未验证通过，该状态下暂且尚无好友关系
                DialogUtils.showToast("对方尚未验证通过，暂不能聊天");
                return true;
            } else if (isfrd == 2) {
                // 自己尚未同意对方好友请求
                DialogUtils.showToast("您尚未同意对方请求");
                return true;
            } else if (isfrd == 9) {// 解除好友关系
                DialogUtils.showToast("对方已与你解除了好友关系");
                return true;
            }
            // With remarkState 1 the isfrd==1 requirement is skipped; with state 0, chat needs
            // isfrd 1. For example, isfrd 3 with state 0 shows 请先加对方为好友.
            if (remarkState == 1) {// 已有备注
            } else if (remarkState == 2) {// 未同意
                DialogUtils.showToast("您尚未同意对方请求");
                return true;
            } else {
                if (isfrd != 1) {
                    // 提示加为好友后才可以聊天
                    DialogUtils.showToast("请先加对方为好友");
                    return true;
                }
            }
            if (chatting) {
                return true;
            }
            chatting = true;
            // Chat opens with the shown user's id, uid and nickname.
            MyChatUtils.chat(currUser, wjsjUser.getId(), wjsjUser.getUid(),
                    wjsjUser.getNickname());
            chatting = false;
            return true;
        } else if (id == R.id.wjsj_info_moment_btn) {// 动态
            if (wjsjUser == null) {
                return true;
            }
            // Moments and joined activities both open screen 90032 with the shown user's uid. Type
            // 10 selects moments and type 11 selects activities.
            WjsjActVo params = new WjsjActVo();
            params.setType(10);
            params.setUid(wjsjUser.getUid());
            AppNavigator.navigateTo(90032, params);
            return true;
        } else if (id == R.id.wjsj_info_act_btn) {
            if (wjsjUser == null) {
                return true;
            }
            // 参与活动
            WjsjActVo params = new WjsjActVo();
            params.setType(11);
            params.setUid(wjsjUser.getUid());
            AppNavigator.navigateTo(90032, params);
            return true;
        } else if (id == R.id.wjsj_info_add_frd_btn) {// 添加好友
            // Add-friend is ignored while a request is loading. It does nothing until both the
            // user and pageData exist, and isfrd 1 means the two are already friends.
            if (isloading) {
                return true;
            }
            if (wjsjUser != null && pageData != null) {
                // 已经是好友了
                Integer isfrd = pageData.getIsfrd();
                if (isfrd != null && isfrd == 1) {
                    DialogUtils.showToast("对方已经是您的好友了");
                    return true;
                }
                Long uid = wjsjUser.getUid();
                if (uid == null) {
                    DialogUtils.showToast("添加好友失败");
                    return true;
                }
                UserInfo currUser = getUser();
                if (currUser == null) {
                    gotoLogin("wjsj");
                    return true;
                }
                if (currUser.getWid() == null) {
                    DialogUtils.showToast("您尚未完善个人信息");
                    return true;
                }
                // Trying to add oneself ends silently when the uids match.
                if (currUser != null && currUser.getUid() != null) {// 不能添加自己
                    if (uid == currUser.getUid().longValue()) {
                        return true;
                    }
                }
                // 弹出留言输入框
                showProgress = false;
                remarkState = 0;
                View remarkView = View.inflate(getContext(),
                        R.layout.dialog_layout_edittext, null);
                final EditText remarkInput = (EditText) remarkView
                        .findViewById(R.id.dialog_layout_edittext_txt);
                DialogUtils.showLayoutDialog("留言信息", remarkView,
                        new WjsjFriendAddTask(this, remarkInput, uid));
            }
            return true;
        } else if (id == R.id.wjsj_user_info_bg_iv) {// 查看背景图
            if (wjsjUser == null) {
                return true;
            }
            String bgUrlStr = wjsjUser.getBgimg();
            // The background viewer needs a trimmed URL of at least five characters, a stricter
            // test than the display check in initView.
            if (bgUrlStr == null || bgUrlStr.trim().length() < 5) {
                return true;
            }

            // For anyone other than the profile owner, the URL's cache entry is cleared before
            // ImageActivity opens; the owner's cache entry is kept.
            UserInfo currUser = getUser();
            if (currUser == null || currUser.getUid() == null
                    || currUser.getUid() != wjsjUser.getUid().longValue()) {
                BitmapHelper.clearUrlCache(bgUrlStr);
            }
            Intent intent = new Intent(getContext(), ImageActivity.class);
            intent.putExtra("img", bgUrlStr.trim());
            startActivity(intent);
            return true;

        } else if (id == R.id.wjsj_user_info_head_iv) {// 查看头像
            if (wjsjUser == null) {
                return true;
            }
            // The avatar viewer uses the photo URL derived from the uid, not the head field shown
            // in initView.
            String headUrlStr = DictUtils.getPhotoUrl(wjsjUser.getUid());
            UserInfo currUser = getUser();
            if (currUser == null || currUser.getUid() == null
                    || currUser.getUid() != wjsjUser.getUid().longValue()) {
                BitmapHelper.clearUrlCache(headUrlStr);
            }
            Intent intent = new Intent(getContext(), ImageActivity.class);
            intent.putExtra("img", headUrlStr);
            startActivity(intent);
            return true;
        } else if (id == R.id.wjsj_info_fans_btn || id == R.id.wjsj_info_friend_btn) {// 好友和粉丝
            // Friend and fan lists open only on one's own profile. They go to screen 90038 with
            // the uid as oid and type 1.
            if (wjsjUser == null || wjsjUser.getUid() == null) {
                return true;
            }
            UserInfo currUser = getUser();
            if (currUser == null) {
                return true;
            }
            // 只有自己可以查看自己的粉丝和好友
            if (wjsjUser.getUid() != currUser.getUid().longValue()) {
                return true;
            }
            WjsjUserListInput params = new WjsjUserListInput();
            params.setOid(wjsjUser.getUid());
            params.setType(1);
            AppNavigator.navigateTo(90038, params);
            return true;
        }

        return false;
    }

    @Override
    public String topBlannerTitle() {
        // The title is the nickname when it has non-blank text; otherwise it is 用户信息.
        if (wjsjUser != null) {
            String nameStr = wjsjUser.getNickname();
            if (nameStr != null && nameStr.trim().length() > 0) {
                return nameStr;
            }
        }
        return "用户信息";
    }

    @Override
    public int topBlannerDisplay() {
        return 14;
    }

}
