/*
 * Runs the profile save off the calling thread. It builds the upload URL from the getUgcBackupUrl
 * base and adds a file part named headimg for a chosen avatar and bgimg for a chosen background.
 * It then hands the form params and files to HttpUtils.uploadFileList. The text fields it carries
 * are passed to WjsjMyInfoUploadCallback, so the local user record can be updated once the server
 * answers.
 */
package cn.dalterex.fragment.wjsj;

import cn.dalterex.bean.UpFileVo;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WjsjMyInfoUploadThread extends Thread{
    private final Map params;
    private final String area;
    private final String company;
    final WjsjMyInfoEditFragment fragment;
    private final String hobby;
    private final String birthday;
    private final String school;
    private final String sign;

    WjsjMyInfoUploadThread(final WjsjMyInfoEditFragment wjsjMyInfoEditFragment, final Map params, 
                           final String string, final String string2, final String birthday, 
                           final String company, final String hobby, final String area) {
        this.fragment = wjsjMyInfoEditFragment;
        this.params = params;
        this.school = string;
        this.sign = string2;
        this.birthday = birthday;
        this.company = company;
        this.hobby = hobby;
        this.area = area;
    }

    @Override
    public final void run() {
        String string = ServerConfig.getInstance().getUgcBackupUrl() + "user/myWjsjInfo";
        // The list stays empty when neither avatarPath nor backgroundPath is set, and it is still
        // passed to the upload call.
        List<UpFileVo> list = new ArrayList();
        if (this.fragment.avatarPath != null) {
            UpFileVo upFileVo = new UpFileVo();
            upFileVo.setName("headimg");
            this.fragment.avatarPath = this.fragment.avatarPath;
            upFileVo.setPath(this.fragment.avatarPath);
            list.add(upFileVo);
        }
        if (this.fragment.backgroundPath != null) {
            UpFileVo upFileVo = new UpFileVo();
            upFileVo.setName("bgimg");
            this.fragment.backgroundPath = this.fragment.backgroundPath;
            upFileVo.setPath(this.fragment.backgroundPath);
            list.add(upFileVo);
        }
        // Resetting lastUpdateTime to 0 makes onProgress skip updates until onProgress2 supplies
        // this upload's total, so a total from an earlier upload is never reused.
        this.fragment.lastUpdateTime = 0;
        HttpUtils.uploadFileList(string, this.params, list, 
        new WjsjMyInfoUploadCallback(this, this.school, this.sign, this.birthday, this.company, this.hobby, this.area));
    }
}
