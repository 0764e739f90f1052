/*
 * Uploads the profile form to user/myWjsjInfo under the UGC backup URL off the main thread. The
 * params map is sent as is, with one file part named "headimg" when the activity holds an
 * avatarPath. The area, school, company, hobby and nickname strings and the application go
 * unchanged to the UserInfoUploadCallback passed along with the upload.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UpFileVo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WjsjUserInfoUploadThread extends Thread {
    final WjsjUserInfoEditActivity activity;
    private final Map params;
    private final String area;
    private final String school;
    private final String company;
    private final String hobby;
    private final String nickname;
    private final YunNanTV application;

    /**
     * The five strings are stored in order as area, school, company, hobby and nickname.
     */
    WjsjUserInfoUploadThread(WjsjUserInfoEditActivity activity2, Map map, String str, String str2, String str3, String str4, String str5, YunNanTV yunNanTV) {
        this.activity = activity2;
        this.params = map;
        this.area = str;
        this.school = str2;
        this.company = str3;
        this.hobby = str4;
        this.nickname = str5;
        this.application = yunNanTV;
    }

    @Override
    public final void run() {
        String uploadUrl = String.valueOf(ServerConfig.getInstance().getUgcBackupUrl()) + "user/myWjsjInfo";
        // Stays null when avatarPath is null; otherwise it becomes a one-element list.
        List uploadFiles = null;
        if (this.activity.avatarPath != null) {
            ArrayList uploadImageList = new ArrayList();
            UpFileVo upFileVo = new UpFileVo();
            upFileVo.setName("headimg");
            this.activity.avatarPath = this.activity.avatarPath;
            upFileVo.setPath(this.activity.avatarPath);
            uploadImageList.add(upFileVo);
            uploadFiles = uploadImageList;
        }

        HttpUtils.uploadFileList(uploadUrl, this.params, uploadFiles, new UserInfoUploadCallback(this, this.area, this.school, this.company, this.hobby, this.nickname, this.application));
    }
}
