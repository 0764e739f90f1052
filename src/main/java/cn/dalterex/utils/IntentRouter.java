/*
 * Routes playback requests to activities. Each entry point first compares a fee with the
 * application's VIP thresholds and sends users below the needed threshold to VipApplyActivity.
 * Otherwise it picks a live or on-demand player class from the paid VIP fee and device class.
 * Types that are not playable go instead to HomeActivity with to_activity 90009. Video details
 * travel as intent extras under fixed keys shared by all paths, and the application object comes
 * from AppNavigator.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.Intent;

import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.activity.MPlayerActivity;
import cn.dalterex.activity.MVtmPlayerActivity;
import cn.dalterex.activity.PlayerRtmpActivity;
import cn.dalterex.activity.PlayerVtmActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.bean.Movie;
import cn.dalterex.bean.VideoInfo;

/**
 * Intent分发器
 */
public final class IntentRouter {
    /**
     * 播放视频
     *
     * @param id 视频/直播 ID
     * @param url 视频地址
     * @param videoName 视频名称
     * @param icon 视频图标
     * @param type 视频/直播 类型
     * @param fee 视频/直播 收录费用
     * @param img 图片
     */
    public static Intent buildPlayIntent(final Long id, final String url,
            final String videoName, final String icon, final int type,
            final int fee, final String img) {
        // Only builds the intent; the caller starts it.
        Intent intent;
        final YunNanTV app = AppNavigator.getApp();
        if (app == null) {
            // Without an application object, routes to IndexActivity with no extras.
            intent = new Intent(AppNavigator.getContext(), IndexActivity.class);
        } else if (fee == app.highThreshold && !app.isHighThresholdReached() && app.selectedPage <= 0) {
            // Reached when the fee equals highThreshold, that threshold is not yet reached and
            // selectedPage is zero or less; the fee travels as "money".
            intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
            intent.putExtra("money", fee);
        } else if (fee == app.lowThreshold && !app.isLowThresholdReached() && app.selectedIndex <= 0) {
            // Same rule for lowThreshold, gated by selectedIndex instead of selectedPage.
            intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
            intent.putExtra("money", fee);
        } else {
            // Playable types open the live player from getPlayerClass; others open HomeActivity
            // carrying to_activity and the image.
            final boolean isPlayerType = isPlayableType(type);
            intent = new Intent(AppNavigator.getContext(),
                    isPlayerType
                            ? getPlayerClass()
                            : HomeActivity.class);
            if (!isPlayerType) {
                intent.putExtra("to_activity", 90009);
                intent.putExtra("img", img);
            }
            intent.putExtra("id", id);
            intent.putExtra("videoName", videoName);
            intent.putExtra("icon", icon);
            intent.putExtra("type", type);
            intent.putExtra("url", url);
        }
        return intent;
    }

    /**
     * 获取直播播放器类
     */
    public static final Class<? extends Activity> getPlayerClass() {
        final YunNanTV app = AppNavigator.getApp();
        Class<? extends Activity> playerClass;

        // Without an application, falls back to PlayerVtmActivity.
        if (app == null) {
            playerClass = PlayerVtmActivity.class;
        } else if ((app.getPaidVipFee() == 0)
                   || (app.getPaidVipFee() == app.lowThreshold)
                   || (app.getPaidVipFee() == app.highThreshold + app.lowThreshold)) {
            // A paid fee of 0, lowThreshold, or both thresholds together picks by device:
            // PlayerVtmActivity on low-end devices, PlayerRtmpActivity elsewhere; any other paid
            // fee always gets PlayerRtmpActivity.
            if (DeviceUtils.isLowEndDevice()) {
                playerClass = PlayerVtmActivity.class;
            } else {
                playerClass = PlayerRtmpActivity.class;
            }
        } else {
            playerClass = PlayerRtmpActivity.class;
        }
        return playerClass;
    }

    /**
     * 过滤HTML中的字体色彩
     */
    public static String stripRedFont(final String html) {
        String text = html;
        int pos = -1;
        final String startTag = "<font color=\"red\">";
        final String endTag = "</font>";
        // Each pass removes the first red opening tag, then the first "</font>" searched from the
        // start of the string; "a<font color=\"red\">b</font>c" gives "abc". Other colours are
        // left alone, and null input throws.
        while ((pos = text.indexOf(startTag)) != -1) {
            text = text.substring(0, pos)
                    + text.substring(pos + startTag.length());
            pos = text.indexOf(endTag);
            if (pos != -1) {
                text = text.substring(0, pos)
                        + text.substring(pos + endTag.length());
            }
        }
        return text;
    }

    /**
     * 开始播放点播电影
     */
    public static void startMoviePlay(final Movie movie) {
        if (null != movie) {
            final Integer fee = movie.getFee();
            // Only a positive fee triggers the VIP check, and then the application object must be
            // non-null.
            if (fee != null && fee > 0) {
                final YunNanTV app = AppNavigator.getApp();
                // When the high threshold is not reached, movie fees are required and selectedPage
                // is zero or less, the user is sent to VipApplyActivity with highThreshold as
                // "money" and nothing plays; a positive selectedPage lets playback continue.
                if (!app.isHighThresholdReached() && app.isMovieFeeRequired()) {
                    if (app.selectedPage <= 0) {
                        final Intent intent = new Intent(AppNavigator.getContext(), VipApplyActivity.class);
                        intent.putExtra("money", app.highThreshold);
                        AppNavigator.startIntent(intent);
                        return;
                    }
                }
            }
            final Intent intent = new Intent(AppNavigator.getContext(), getMoviePlayerClass());
            intent.putExtra("movie", movie);
            AppNavigator.startIntent(intent);
        }
    }

    /**
     * 开始播放
     * @param info 视频数据模型
     */
    public static void startVideo(final VideoInfo info) {
        // Delegates without stripping font tags from the name.
        startVideo(info, false);
    }

    /**
     * 开始播放
     * @param info 视频数据模型
     * @param stripFont 是否过滤视频名称中自带的字色标签
     */
    public static void startVideo(final VideoInfo info, final boolean stripFont) {
        if (null != info) {
            final Integer fee = info.getFee();
            if (null != fee && fee > 0) {
                final YunNanTV app = AppNavigator.getApp();
                // Only the low threshold matters here; a null application skips the fee check
                // entirely.
                if (null != app && !app.isLowThresholdReached()) {
                    // Opens VipApplyActivity without a money extra.
                    if (app.selectedIndex <= 0) {
                        AppNavigator.openActivity(VipApplyActivity.class);
                        return;
                    } else if (app.selectedIndex > 0) {
                        final Long id = info.getId();
                        // With a positive selectedIndex, playback is blocked when shouldSavePlay
                        // returns true for this id; otherwise a fee tip for selectedIndex is shown
                        // and playback proceeds.
                        if (cn.dalterex.dao.LivePlayDao.shouldSavePlay(id)) {
                            AppNavigator.openActivity(VipApplyActivity.class);
                            return;
                        }
                        DialogUtils.showVideoFeeTip(app.selectedIndex);
                    }
                }
            }
            // A missing id is treated as still loading, so a toast is shown instead of playing.
            if (info != null && info.getId() != null) {
                String url = info.getUrl();
                Integer type = info.getType();
                // A null type becomes 0, which is playable.
                if (type == null) {
                    type = 0;
                }
                Intent intent;
                if (isPlayableType(type)) {
                    intent = new Intent(AppNavigator.getContext(), getPlayerClass());
                } else {
                    intent = new Intent(AppNavigator.getContext(), HomeActivity.class);
                    intent.putExtra("to_activity", 90009);
                    String img = info.getImg();
                    // A blank image falls back to the remark text.
                    if (img == null || img.trim()
                            .length() == 0) {
                        img = info.getRemark();
                    }
                    intent.putExtra("img", img);
                }
                intent.putExtra("id", info.getId());
                intent.putExtra("url", url);
                String name = info.getName();
                if (stripFont) {
                    name = stripRedFont(name);
                }
                intent.putExtra("videoName", name);
                intent.putExtra("icon", info.getIcon());
                // Unlike buildPlayIntent, fee and createTime are also passed.
                intent.putExtra("fee", info.getFee());
                intent.putExtra("createTime", info.getCreateTime());
                intent.putExtra("type", type);
                // Starts from the current activity rather than through AppNavigator, so a current
                // activity must exist.
                AppNavigator.getCurrentActivity()
                 .startActivity(intent);
                return;
            }
            DialogUtils.showToast("正在加载，请稍等！");
            return;
        }
    }

    /**
     * 是否有效的视频类型
     */
    private static final boolean isPlayableType(final int type) {
        // Playable codes are 0, 1, 2, 302 and 3202; any other type routes to HomeActivity.
        return type == 0 || type == 2 || type == 1 || type == 3202
                || type == 302;
    }

    /**
     * 获取点播播放器类
     */
    public static final Class<? extends Activity> getMoviePlayerClass() {
        final YunNanTV app = AppNavigator.getApp();
        Class<? extends Activity> playerClass;

        // Mirrors getPlayerClass, but the device check applies when the paid fee is 0,
        // highThreshold, or both thresholds together.
        if (app == null) {
            playerClass = MVtmPlayerActivity.class;
        } else if ((app.getPaidVipFee() == 0)
                   || (app.getPaidVipFee() == app.highThreshold)
                   || (app.getPaidVipFee() == app.lowThreshold + app.highThreshold)) {
            if (DeviceUtils.isLowEndDevice()) {
                playerClass = MVtmPlayerActivity.class;
            } else {
                playerClass = MPlayerActivity.class;
            }
        } else {
            playerClass = MPlayerActivity.class;
        }
        return playerClass;
    }

    /**
     * 快速播放视频
     *
     * @param id 视频/直播 ID
     * @param url 视频地址
     * @param videoName 视频名称
     * @param icon 视频图标
     * @param type 视频/直播 类型
     * @param fee 视频/直播 收录费用
     * @param img 图片
     */
    public static void startPlay(final Long id, final String url,
            final String videoName, final String icon, final int type,
            final int fee, final String img) {
        // A null id shows the loading toast instead of playing.
        if (id == null) {
            DialogUtils.showToast("正在加载，请稍等！");
            return;
        }
        final YunNanTV app = AppNavigator.getApp();
        // The application must be non-null here; any positive fee below the low threshold opens
        // VipApplyActivity, with no selectedIndex exception as in startVideo.
        if (fee > 0 && !app.isLowThresholdReached()) {
            AppNavigator.openActivity(VipApplyActivity.class);
            return;
        }
        Intent intent;
        boolean flag = false;
        if (isPlayableType(type)) {
            intent = new Intent(AppNavigator.getContext(), getPlayerClass());
            flag = true;
        } else {
            intent = new Intent(AppNavigator.getContext(), HomeActivity.class);
            intent.putExtra("to_activity", 90009);
            flag = false;
        }
        intent.putExtra("id", id);
        intent.putExtra("url", url);
        intent.putExtra("videoName", videoName);
        intent.putExtra("icon", icon);
        intent.putExtra("type", type);
        // Player intents start from the current activity, which must exist; HomeActivity intents
        // also carry img and go through AppNavigator.startIntent.
        if (flag) {
            AppNavigator.getCurrentActivity()
             .startActivity(intent);
        } else {
            intent.putExtra("img", img);
            AppNavigator.startIntent(intent);
        }
    }

    /**
     * 是否有效的直播地址
     */
    public static boolean isStreamUrl(final String url) {
        // Case-sensitive: ".m3u8" is matched at the end and the rtmp or rtsp scheme at the start;
        // null throws.
        return url.endsWith(".m3u8") || url.startsWith("rtmp:")
                || url.startsWith("rtsp:");
    }
}
