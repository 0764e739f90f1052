/*
 * Uploads the completed user profile on a background thread. It posts the form parameters and the
 * head image file to the join endpoint under the UGC backup URL. The reply goes to a join callback
 * that carries the same area, school, company, hobby and nickname values.
 */
package cn.dalterex.activity;

import cn.dalterex.YunNanTV;
import cn.dalterex.bean.UpFileVo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class UserInfoUploadThread extends Thread {
    final UserInfoCompleteActivity activity;
    private final String area;
    private final String company;
    private final String hobby;
    private final YunNanTV app;
    private final String nickname;
    private final Map params;
    private final String school;

    UserInfoUploadThread(UserInfoCompleteActivity userInfoCompleteActivity, Map map, String str, String str2, String str3, String str4, String str5, YunNanTV yunNanTV) {
        this.activity = userInfoCompleteActivity;
        this.params = map;
        this.area = str;
        this.school = str2;
        this.company = str3;
        this.hobby = str4;
        this.nickname = str5;
        this.app = yunNanTV;
    }

    @Override
    public final void run() {
        String url = new StringBuilder(String.valueOf(ServerConfig.getInstance().getUgcBackupUrl())).append("user/myWjsjInfo!join").toString();
        // One file is sent, under the field name headimg, with its path taken from the activity's
        // photoPath.
        List<UpFileVo> upFileList = new ArrayList<>();
        UpFileVo upFile = new UpFileVo();
        upFile.setName("headimg");
        UserInfoCompleteActivity userInfoCompleteActivity = this.activity;
        String photoPath = this.activity.photoPath;
        userInfoCompleteActivity.photoPath = photoPath;
        upFile.setPath(photoPath);
        upFileList.add(upFile);
        // The shared progress total is reset to 0 before the upload, so onProgress stays silent
        // until onProgress2 supplies the new total.
        this.activity.timestamp = 0;
        HttpUtils.uploadFileList(url, this.params, upFileList, new UserInfoJoinCallback(this, this.area, this.school, this.company, this.hobby, this.nickname, this.app));
    }
}
