/*
 * Handles the server reply to the user info upload. onNotice parses the JSON into WjsjJoinResult
 * and branches on its code. On 0 it copies the server fields and the captured form values into the
 * logged-in user, drops the cached avatar and reports the server info. On -99 it closes the login
 * activity, and on other codes it reports the server message. Parse failures and text replies
 * report a fixed failure text, and results reach the activity through sendMessage with what 3 or
 * 4.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjJoinResult;
import cn.dalterex.core.CoreListener;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;

final class UserInfoUploadCallback implements CoreListener {
    final WjsjUserInfoUploadThread uploadThread;
    private final String area;
    private final String school;
    private final String company;
    private final String hobby;
    private final String nickname;
    private final YunNanTV application;

    /**
     * The form values are captured when the upload starts, so edits made afterwards are not
     * written into the user.
     */
    UserInfoUploadCallback(WjsjUserInfoUploadThread uploadThread, String area, String school, String company, String hobby, String nickname, YunNanTV application) {
        this.uploadThread = uploadThread;
        this.area = area;
        this.school = school;
        this.company = company;
        this.hobby = hobby;
        this.nickname = nickname;
        this.application = application;
    }

    @Override
    public final void onNotice(String json) {
        // A null parse result is treated as failure and reported with what 4.
        WjsjJoinResult joinResult = (WjsjJoinResult) JsonParser.parseWithType(json, new JoinResultTypeToken(this).getType());
        if (joinResult == null) {
            this.uploadThread.activity.sendMessage(4, "用户信息完善失败");
            return;
        }

        Integer code = joinResult.getCode();
        // A null code is neither 0 nor -99, so it falls to the last branch and is sent with what
        // 3.
        if (code != null && code == 0) {
            // 成功
            UserInfo userInfo = WjsjUserInfoEditActivity.getLoginUser(this.uploadThread.activity);
            // When no login user is found, nothing is sent, so the activity gets no reply in this
            // case.
            if (userInfo != null) {
                userInfo.setWid(joinResult.getId());
                userInfo.setHead(joinResult.getHead());
                userInfo.setBirthday(joinResult.getBirthday());
                // Sex, work and marry are read from the activity at reply time, not captured with
                // the other fields.
                userInfo.setSex(this.uploadThread.activity.sex);
                userInfo.setArea(this.area);
                userInfo.setSchool(this.school);
                userInfo.setCompany(this.company);
                userInfo.setHobby(this.hobby);
                userInfo.setNickname(this.nickname);
                userInfo.setWork(this.uploadThread.activity.workIndex);
                userInfo.setMarry(this.uploadThread.activity.marryIndex);
                this.application.setNetState(1);

                String avatarUrl = DictUtils.getPhotoUrl(userInfo.getUid());
                // The avatar URL is built from the uid and removed from the bitmap cache, so a
                // later load does not reuse the old image.
                BitmapHelper.clearUrlCache(avatarUrl);

                this.uploadThread.activity.sendMessage(4, joinResult.getInfo());
            }
        } else if (code != null && code == -99) {
            WjsjUserInfoEditActivity.closeLoginActivity();
        } else {
            this.uploadThread.activity.sendMessage(3, joinResult.getInfo());
        }
    }

    @Override
    public final void onText(String str) {
        // Any plain-text reply counts as failure.
        this.uploadThread.activity.sendMessage(4, "用户信息完善失败");
    }

    @Override
    public final void onProgress(long progress) {
    }

    @Override
    public final void onProgress2(long progress) {
    }
}
