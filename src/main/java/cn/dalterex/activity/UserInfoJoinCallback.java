/*
 * Handles the server reply to the user-info upload. A JSON notice is parsed into a join result;
 * code 0 merges the result and the form values into the current user, marks the info complete and
 * registers chat. Failures report through the activity's sendMessage, and code -99 opens login
 * instead. Both progress callbacks share the activity's timestamp field: onProgress2 stores the
 * total length, and onProgress turns that into a percentage.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjJoinResult;
import cn.dalterex.core.CoreListener;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.MyChatUtils;

final class UserInfoJoinCallback implements CoreListener {
    final UserInfoUploadThread uploader;
    private final String area;
    private final String company;
    private final String hobby;
    private final YunNanTV app;
    private final String nickname;
    private final String school;

    /**
     * The five strings are taken in the order area, school, company, hobby, nickname, so callers
     * must pass them in that order.
     */
    UserInfoJoinCallback(UserInfoUploadThread userInfoUploadThread, String str, String str2, String str3, String str4, String str5, YunNanTV yunNanTV) {
        this.uploader = userInfoUploadThread;
        this.area = str;
        this.school = str2;
        this.company = str3;
        this.hobby = str4;
        this.nickname = str5;
        this.app = yunNanTV;
    }

    @Override
    public final void onText(String response) {
        // A plain text reply is always treated as a failure.
        this.uploader.activity.sendMessage(4, "用户信息完善失败");
    }

    @Override
    public final void onNotice(String response) {
        WjsjJoinResult result = (WjsjJoinResult) JsonParser.parseWithType(response, new WjsjJoinResultType(this).getType());
        if (result == null) {
            this.uploader.activity.sendMessage(4, "用户信息完善失败");
            return;
        }
        Integer ret = result.getCode();
        // A null code counts as failure. Code -99 goes to login with no message, and any other
        // non-zero code shows the server's info with message 3.
        if (ret == null || ret.intValue() != 0) {
            if (ret != null && ret.intValue() == -99) {
                UserInfoCompleteActivity.openLogin();
            } else {
                this.uploader.activity.sendMessage(3, result.getInfo());
            }
            return;
        }
        // The completion flag is saved before the user object is built, so it is set even if a
        // later step throws.
        PrefUtils.saveInt("yrt_wjsj_complete_info", 1);
        // Reuses the logged-in user when there is one and keeps its uid and name; only a newly
        // made user takes uid and name from the result.
        UserInfo user = UserInfoCompleteActivity.checkLogin(this.uploader.activity);
        if (user == null) {
            user = new UserInfo();
            user.setUid(result.getUid());
            user.setName(result.getName());
        }
        user.setWid(result.getId());
        user.setHead(result.getHead());
        user.setBirthday(result.getBirthday());
        user.setSex(this.uploader.activity.sexIndex);
        user.setArea(this.area);
        user.setSchool(this.school);
        user.setCompany(this.company);
        user.setHobby(this.hobby);
        user.setNickname(this.nickname);
        user.setWork(this.uploader.activity.jobIndex);
        user.setMarry(this.uploader.activity.marriageIndex);
        // The net state and the new current user are set before chat registration and before the
        // final success message.
        this.app.setNetState(1);
        this.app.setCurrentUser(user);
        MyChatUtils.reg(user);
        this.uploader.activity.sendMessage(4, result.getInfo());
    }

    @Override
    public final void onProgress(long total) {
        // Nothing is reported until onProgress2 sets a total of at least 1, which avoids dividing
        // by zero. With 512 of 1000 bytes sent the percent is 51; it is capped at 99 while the
        // reply is pending.
        if (this.uploader.activity.timestamp >= 1) {
            long percent = (100 * total) / this.uploader.activity.timestamp;
            if (percent > 99) {
                percent = 99;
            }
            this.uploader.activity.sendNotice(new StringBuilder("已完成 ").append(percent).append("% 请稍等...").toString());
        }
    }

    @Override
    public final void onProgress2(long length) {
        this.uploader.activity.timestamp = length;
    }
}
