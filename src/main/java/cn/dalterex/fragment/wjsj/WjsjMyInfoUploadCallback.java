/*
 * Receives the outcome of the profile upload started by WjsjMyInfoUploadThread and applies it to
 * the edit fragment. onProgress2 stores a total in the fragment's lastUpdateTime, and onProgress
 * divides byte counts by it to show a percentage message. onNotice parses the reply as
 * WjsjUInfoResult. On success it copies the submitted text fields and the fragment's work and
 * marry indices into the current UserInfo, clears cached images that were replaced, and sends
 * message 4. A failed parse, or any onText call, sends message 3 instead.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.wjsj.WjsjUInfoResult;
import cn.dalterex.core.CoreListener;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.JsonParser;

final class WjsjMyInfoUploadCallback implements CoreListener{
    private final String area;
    private final String company;
    private final String hobby;
    final WjsjMyInfoUploadThread task;
    private final String birthday;
    private final String school;
    private final String sign;

    WjsjMyInfoUploadCallback(final WjsjMyInfoUploadThread wjsjMyInfoUploadThread, final String string, 
                             final String string2, final String birthday, final String company, 
                             final String hobby, final String area) {
        this.task = wjsjMyInfoUploadThread;
        this.school = string;
        this.sign = string2;
        this.birthday = birthday;
        this.company = company;
        this.hobby = hobby;
        this.area = area;
    }

    @Override
    public final void onProgress(long l) {
        long l2 = 99L;
        // Progress is shown only when an avatar or background file is part of the upload. It also
        // waits until a nonzero total has arrived, which avoids dividing by zero, since the thread
        // resets that total to 0 before uploading.
        if (this.task.fragment.avatarPath != null || this.task.fragment.backgroundPath != null) {
            if (this.task.fragment.lastUpdateTime != 0L) {
                // percentage of the total size, capped at 99 until the server answers
                l = 100L * l / this.task.fragment.lastUpdateTime;
                // For 512 of 1024 the value is 50 and is shown. For 1024 of 1024 it is 100, which
                // stays at 99.
                if (l <= 99L) {
                    l2 = l;
                }
                this.task.fragment.updateProgress("已完成 " + l2 + "% 请稍等...");
            }
        }
    }

    @Override
    public final void onNotice(String string) {
        WjsjUInfoResult wjsjUInfoResult = (WjsjUInfoResult) JsonParser.parseWithType(string, new WjsjUInfoResultType(this).getType());
        if (wjsjUInfoResult == null) {
            this.task.fragment.sendMsg(3, "用户信息更改失败");
        } else {
            string = wjsjUInfoResult.getBgimg();
            UserInfo userInfo = this.task.fragment.getUser();
            if (userInfo != null) {
                userInfo.setSchool(this.school);
                userInfo.setSign(this.sign);
                userInfo.setBirthday(this.birthday);
                userInfo.setCompany(this.company);
                userInfo.setHobby(this.hobby);
                userInfo.setArea(this.area);
                userInfo.setWork(this.task.fragment.workIndex);
                userInfo.setMarry(this.task.fragment.marryIndex);
                // A null bgimg in the reply keeps the user's existing background URL.
                if (string != null) {
                    userInfo.setBgimg(string);
                }
                if (this.task.fragment.avatarPath != null) {
                    // The avatar URL is derived from the uid, so its cached copy is dropped after
                    // a new avatar has been uploaded.
                    BitmapHelper.clearUrlCache(DictUtils.getPhotoUrl(userInfo.getUid()));
                }
                if (this.task.fragment.backgroundPath != null) {
                    BitmapHelper.clearUrlCache(string);
                }
            }
            YunNanTV app = this.task.fragment.getApp();
            if (app != null) {
                app.setNetState(3);
            }
            this.task.fragment.sendMsg(4, wjsjUInfoResult.getInfo());
        }
    }

    @Override
    public final void onProgress2(long l) {
        this.task.fragment.lastUpdateTime = l;
    }

    @Override
    public final void onText(String string) {
        this.task.fragment.sendMsg(3, "用户信息更改失败");
    }
}
