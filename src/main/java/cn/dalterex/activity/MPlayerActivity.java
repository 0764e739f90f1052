/*
 * Plays the videos of one movie on a native player surface and shows the movie's info, an episode
 * grid and its comments in three tabs. onCreate takes the movie id from the Intent and starts the
 * detail request with tag 1. checkResponse parses that reply and stores the movie, its videos,
 * comments, a grid column count and two free-time values on the application object. onResult then
 * fills the info views and picks a video, optionally after asking whether to resume from a saved
 * position. Playback runs selectVideo, then playUrl (records the id, rewrites the host, checks the
 * network), then startPlayback, and playOrPause plays a cached advertisement once before the
 * movie, with endAd starting the movie after it. The play position is saved in onStop and finish,
 * and the ids of played videos are posted when the user leaves with back.
 */
package cn.dalterex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.adapter.CommentAdapter;
import cn.dalterex.adapter.episode.MVideoAdapter;
import cn.dalterex.bean.Comments;
import cn.dalterex.bean.MPlayTimeVo;
import cn.dalterex.bean.MVideo;
import cn.dalterex.bean.Movie;
import cn.dalterex.bean.MovieInfo;
import cn.dalterex.bean.MovieInfoData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.cache.AdCacheUtils;
import cn.dalterex.core.BaseActivity;
import cn.dalterex.core.HttpUtils;
import cn.dalterex.core.ServerConfig;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.dao.PlayTimeDao;
import cn.dalterex.utils.AppFileUtils;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.HistoryUtils;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.WifiNetworkUtils;
import cn.dalterex.utils.PrefUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.video.stream.CoreLib;

/**
 * MPlayerActivity - 电影播放器
 */
public class MPlayerActivity extends cn.dalterex.core.BaseActivity {

    // ------------------------------------------------------------------
    // Player engine and state
    // ------------------------------------------------------------------

    /** Native video player instance */
    org.video.stream.CoreLib mediaPlayer = null;

    /** Whether the player is currently in vertical (portrait) mode */
    private boolean portrait = true;

    /** Scale mode: 1 = size computed from the given dimensions in dp, 2 = fit to screen */
    private int scaleMode = 2;

    /** Set once the activity is finishing */
    boolean finished = false;

    // ------------------------------------------------------------------
    // UI references
    // ------------------------------------------------------------------

    /** Currently selected settings tab (0=info, 1=episodes, 2=comments) */
    private int currentTab = 0;

    /** Tab indicator bar showing the active tab */
    private TextView tabIndicator;

    /** Play/pause toggle button on the controls overlay */
    ImageButton btnPlay = null;

    /** Current playback time text view */
    TextView nowTxt = null;

    /** Total media duration text view */
    TextView totalTxt = null;

    /** Video timeline seek bar */
    SeekBar progressBar = null;

    /** Scale mode toggle image in the bottom bar */
    private ImageView fullscreenBtn;

    /** Whether playback runs in limited trial mode (seeking disabled) */
    private boolean trialEnded = false;

    /** Set from IntentRouter.isStreamUrl for the current url; disables seeking */
    boolean localMedia = false;

    /** Start playback position offset (milliseconds) */
    long startPosition = 0;

    /** Surface view for rendering the decoded video */
    SurfaceView surfaceView;

    /** Holder for the video surface */
    SurfaceHolder surfaceHolder;

    /** Full-screen player overlay container */
    RelativeLayout playerOverlay;

    /** Bottom control bar in the overlay (landscape mode) */
    View bottomBar;

    /** Portrait control panel below the video */
    private View controlPanel;

    /** Portrait-only view, hidden in landscape */
    private View portraitControls;

    /** Whether the screen orientation is locked */
    boolean landscapeLocked = false;

    /** Length of the video in ms, read when buffering completes */
    long startTimeMark = 0L;

    /** Play position in ms, polled every second */
    long lastTimeMark = 0L;

    /** Thread started once to refresh the playback progress */
    Thread progressThread = null;

    /** Whether playback was paused with the play button */
    boolean pausedByUser = false;

    /** Container for the portrait-mode player and info */
    private FrameLayout playerContainer;

    /** Info section (checked GONE in fullscreen) */
    private LinearLayout infoPanel;

    /** Screen lock toggle button in fullscreen/landscape mode */
    ImageButton lockBtn;

    /** Advertisement banner TextView */
    TextView adText;

    /** Advertisement button */
    Button adButton;

    /** Advertisement information */
    private YrtAdInfo advertise;

    /** Loading indicator view (shown while video begins playback) */
    View progressView;

    // ------------------------------------------------------------------
    // Episode grid
    // ------------------------------------------------------------------

    /** Episode/video selection grid */
    private GridView episodeGrid;

    /** Adapter for the episode grid */
    MVideoAdapter mVideoAdapter;

    /** Episodes of the current movie */
    List<MVideo> videos;

    /**
     * Current video URL, can change for multiple episode-> when playing.
     */
    private String url;

    /**
     * Current video Id, can change for multiple episode-> when playing.
     */
    Long videoId;

    /** Grid column count from the server, -1 if not set */
    private int headCols = -1;

    // ------------------------------------------------------------------
    // Tab content
    // ------------------------------------------------------------------

    /** Tab 1: movie info / episodes / comments */
    private Button btnInfo;

    /** Tab 2: movie info / episodes / comments */
    private Button btnEpisodes;

    /** Tab 3: movie info / episodes / comments */
    private Button btnComments;

    /** Comments sub-view */
    private View commentPane;

    /** List of comments (populated from the API response) */
    private ListView commentListView;

    /** Comment adapter */
    private CommentAdapter commentAdapter;

    /** Label shown when the comment list is empty */
    private TextView commentEmpty;

    /** Comment input field */
    private EditText commentInput;

    // ------------------------------------------------------------------
    // Movie data
    // ------------------------------------------------------------------

    /** Currently loaded movie metadata */
    MovieInfo movieInfo;

    /** Passed in or parsed from API, so that we can send information after viewing is complete. */
    private Movie movie;

    /** Current movie ID */
    private Long movieId;

    /** Ids of the videos played, sent to the server on exit */
    private List<Long> timeids = null;

    /** Countdown seconds for advertisement playback, loaded from ad metadata */
    int adSeconds = 12;

    /** Whether an advertisement has been played for this movie */
    private boolean adPlayed = false;

    /** Whether an advertisement is currently being played */
    boolean adPlaying = false;

    /** Movie info detail layout sub-view */
    private View infoLayout;

    // info Layout items -----------------------------------------------------------
    private TextView titleView;             // movie title View
    private ImageView coverImg;             // movie poster img.
    /**
     * Shows the movie's remark text, filled in onResult.
     */
    private TextView remarkText;
    private TextView hitsText;              // movie hit number.
    private TextView actorText;
    /**
     * Label in front of actorText; onResult switches it between the host wording for type 3 and
     * the cast wording for all other types.
     */
    private TextView roleText;
    /**
     * Shows the year, or the unknown text when the year is missing or below 1000.
     */
    private TextView yearText;
    private TextView synopsisText;          // 简介文字
    /**
     * Row holding the director; onResult hides it only for types 2 and 3 with no director.
     */
    private View directorLayout;
    private TextView directorText;
    private TextView areaText;

    // ------------------------------------------------------------------
    // Auxiliary listeners
    // ------------------------------------------------------------------

    Handler playerHandler = new PlayerMessageHandler(this);

    /**
     * Handler for hiding the controls (1001), the expired-permission dialog (3001)
     * and request errors (7001).
     */
    Handler controlHandler = new PlayerHandler(this);

    /**
     * Built once with this activity, but added to the surface holder only in startPlayback, the
     * first time a video starts.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    // Core logic - Play functions segment ---------------------------------------------------------------------------

    @Override
    protected final void onResult(Object result) {
        // The tag passed to startRequest or postRequest: 1 for the movie detail, 2 for a posted
        // comment. It must be a non-null Integer, or the cast and unboxing throw.
        Integer type = (Integer) result;

        // Detail reply: movieInfo is dereferenced without a check here, so checkResponse must have
        // stored it.
        if (type.intValue() == 1) {
            String kindName;
            this.titleView.setText(this.movieInfo.getName());        // 标题
            BitmapHelper.displaySized(this.movieInfo.getIcon(), coverImg, R.drawable.qita);

            Integer kind = this.movieInfo.getType();    // 获取影视类别

            /**
             * 定义影视的简介
             */
            String intro = this.movieInfo.getRemark();
            // The remark goes into the story text view, while synopsisText only holds the heading
            // chosen further down.
            this.remarkText.setText(intro);

            /**
             * 定义影视的导演
             */
            String directorSting = this.movieInfo.getDirector();
            // A null, empty or whitespace-only director becomes the unknown text, and the check
            // further down compares against that exact string to decide whether to hide the
            // director row.
            if (directorSting == null || directorSting.trim().length() == 0) {
                directorSting = "未知";
            }

            /**
             * 获取影视播放次数
             */
            Integer hits = this.movieInfo.getHit();
            // Missing or zero hit counts are shown as 1, so the count never reads 0.
            if (hits == null || hits == 0) {
                hits = 1;
            }

            String hitCountText;
            // Counts above ten thousand are shown in units of 万 with at most two decimals, for
            // example 12345 gives 1.2345 and then "1.23万", and 25000 gives "2.5万" because "#.##"
            // drops trailing zeros. Exactly 10000 is not above the limit and prints as "10000".
            if (hits > 10000) {
                double hitcount = ((double) hits) / 10000;
                DecimalFormat df = new DecimalFormat("#.##");
                hitCountText = df.format(hitcount) + "万";
            } else {
                hitCountText = String.valueOf(hits);
            }

            /**
             * 获取影视播放次数转换为文本信息
             */
            this.hitsText.setText(hitCountText);


            Integer aI = this.movieInfo.getArea();      // 影视拍摄地区

            // Area codes 0 to 3 map to four named regions. Null shows unknown, and any other
            // number, negative ones included, shows the catch-all "其它".
            if (aI == null) kindName = "未知";
            else if (aI == 0) kindName = "内地";
            else if (aI == 1) kindName = "港澳台";
            else if (aI == 2) kindName = "日韩";
            else if (aI == 3) kindName = "欧美";
            else kindName = "其它";

            this.areaText.setText(kindName);            // 影视地区
            this.directorText.setText(directorSting);   // 影视导演/主持
            Integer year = this.movieInfo.getYear();

            // Null years and any year below 1000, such as a placeholder 0, are shown as unknown.
            if (year == null || year < 1000)
                this.yearText.setText("未知");
            else
                this.yearText.setText(String.valueOf(year));

            /**
             * 小屏幕时减少剧集列数
             */
            if (episodeGrid != null) {
                // Uses the longer screen side so the result does not depend on orientation. If
                // even that side is under 500 px, the grid gets four columns, though opening the
                // episodes tab sets the count again.
                int[] wh = AppNavigator.getScreenSize();
                int larger = wh[0] < wh[1] ? wh[1] : wh[0];
                if (larger < 500) {
                    episodeGrid.setNumColumns(4);
                }
            }
            /**
             * 获取主演/主持人 Star Info.
             */
            this.actorText.setText(this.movieInfo.getActor());

            // Type 3 is treated as a program with a host: four columns and host and program-intro
            // labels. The director row visibility set in this branch is replaced by the check that
            // follows.
            if (kind != null && kind == 3) {
                if (episodeGrid != null) {
                    episodeGrid.setNumColumns(4);
                }
                this.roleText.setText("主持：");
                this.synopsisText.setText("节目简介:");

                String directState = this.movieInfo.getDirector();
                if (directState != null && directState.trim().length() != 0) {
                    directorLayout.setVisibility(View.VISIBLE);
                } else {
                    directorLayout.setVisibility(View.GONE);
                }

            } else {
                this.roleText.setText("主演：");
                this.synopsisText.setText("剧情简介:");
            }

            // Decides the final director row state: it is hidden only when the type is 2 or 3 and
            // no director was given. For example, a type 1 movie with no director still shows the
            // row with the unknown text.
            if ((kind != null && (kind == 2 || kind == 3)) && "未知".equals(directorSting)) {
                directorLayout.setVisibility(View.GONE);
            } else {
                directorLayout.setVisibility(View.VISIBLE);
            }

            // Resets the offset so a previous value cannot carry into the video chosen below; the
            // resume dialog tasks may set it again.
            this.startPosition = 0;

            // When the application's high threshold is not reached and the movie has a non-zero
            // fee, the first video starts from the beginning and any saved position is ignored.
            if (!((YunNanTV) getApplication()).isHighThresholdReached()
                    && (this.movieInfo.getFee() != null) && (this.movieInfo.getFee() != 0)) {
                selectVideo(null, 0);
            } else {
                // Otherwise looks up the last saved position for this movie, as written by finish
                // and onStop through PlayTimeDao.
                MPlayTimeVo kntv = PlayTimeDao.queryPlayTime(this.movieId);

                if (kntv != null) {
                    long watchTime = kntv.getTime();
                    long totalTime = kntv.getTotaltime();
                    // Remaining time is total minus watched, in the player's time units. For
                    // example, total 5000 and watched 1200 leave 3800, which triggers the resume
                    // question.
                    long rt = totalTime - watchTime;

                    if (rt > 10) {
                        // Returns right after showing the dialog, because the two tasks it gets
                        // (resume or restart) pick and start the video themselves.
                        DialogUtils.showDialog("提示信息", "是否从上一次播放时间开始播放？", "是", "重新开始", new SetPlayTimeTask(this, kntv), new ResetPlayTimeTask(this, kntv));
                        return;
                    } else {
                        // Ten units or less left counts as finished, so flag 1 moves to the
                        // episode after the saved one, or to the first video when the saved one
                        // was last or is not in the list.
                        this.selectVideo(kntv.getVid(), 1);
                    }
                } else {
                    this.selectVideo(null, 0);
                }
            }
        } else if (type.intValue() == 2) {
            // Comment reply: checkResponse has already replaced comments with the server's fresh
            // list, so the adapter is rebound to it and the input is cleared.
            this.commentAdapter.setComments(this.comments);
            this.commentListView.setAdapter(this.commentAdapter);
            this.commentInput.setText("");
            DialogUtils.showToast("评论成功!");
        }
    }

    /**
     * Checks whether the JSON response is valid for the movie detail request.
     *
     * @param json the raw JSON response string
     * @param t    optional tag (the request type)
     * @return true if the response is valid and parsed successfully
     */
    @Override
    public final boolean checkResponse(String json, Object t) {
        // Same Integer tag as in onResult, selecting which reply shape to parse.
        Integer type = (Integer) t;

        if (type.intValue() == 1) {
            // The type token from MovieInfoType lets the parser build the generic MovieInfoData; a
            // null result (unparseable JSON) rejects the reply.
            MovieInfoData infoData = (MovieInfoData) JsonParser.parseWithType(json, new MovieInfoType(this).getType());
            if (infoData == null)
                return false;

            Integer code = infoData.getCode();
            YunNanTV iqApp = ((YunNanTV) getApplication());

            // vfreeTime is copied into the application's selectedIndex and mfreeTime into
            // selectedPage, each only when present, so a missing field leaves the earlier value in
            // place.
            Integer cV = infoData.getVfreeTime();

            if (cV != null) {
                iqApp.selectedIndex = cV.intValue();
            }

            Integer fV = infoData.getMfreeTime();

            if (fV != null) {
                iqApp.selectedPage = fV.intValue();
            }

            // 判断用户VIP账号异常信息
            if ((code != null) && (code.intValue() == 8)) {
                // Code 8 marks a problem with the user's VIP account. The remaining time comes
                // from selectedPage, which is the mfreeTime just stored or an older one. Zero or
                // less sends 3001 to controlHandler for the expired dialog and rejects the reply.
                // A positive value sets trialEnded, which makes startPlayback disable the seek
                // bar, shows a toast on the UI thread and starts VipTimeoutThread.
                long time = (iqApp != null) ? iqApp.selectedPage : 0;
                if (time <= 0L) {
                    this.controlHandler.sendEmptyMessage(3001);
                    return false;
                } else {
                    this.trialEnded = true;
                    this.runOnUiThread(new VipTimeToastTask(this, iqApp));
                    new VipTimeoutThread(this, iqApp).start();
                }
            }

            Integer headVal = infoData.getColumn();

            // Only 3, 4 or 5 columns from the server are kept. Any other value, including null,
            // stores -1 so the episodes tab falls back on the video count and screen width; for
            // example, 6 becomes -1.
            if ((headVal != null) && (headVal.intValue() > 2) && (headVal.intValue() < 6)) {
                this.headCols = headVal.intValue();
            } else {
                this.headCols = -1;
            }

            this.movieInfo = infoData.getMovie();
            this.videos = infoData.getVideos();

            // videos and headCols have already been replaced at this point even when the reply is
            // rejected for lacking movie details.
            if (this.movieInfo == null) {                               //没有电影详情信息
                return false;
            }

            Page<Comments> commentPage = infoData.getComments();

            // Comments can arrive either as a page object or as a plain list; the page form is
            // preferred when present.
            if (commentPage == null) {
                this.comments = infoData.getComment();
            } else {
                this.comments = commentPage.getResult();
            }

            // Keeps the Movie from the Intent, or the one built in onCreate, in step with the
            // server's name and icon before it is used for history.
            if (this.movie != null) {
                this.movie.setName(this.movieInfo.getName());
                this.movie.setIcon(this.movieInfo.getIcon());
            }
            return true;
        } else if (type.intValue() == 2) {
            // A comment reply is the refreshed comment list for the movie; it is cast unchecked
            // and always accepted.
            this.comments = (List<Comments>) JsonParser.parseWithType(json, new CommentListType(this).getType());
            return true;
        }
        // Any other tag is accepted without parsing.
        return true;
    }

    /**
     * Stops the player, persists the play position, and closes the activity.
     */
    @Override
    public void finish() {
        // Both flags are set first, so they are already false and true before the player is torn
        // down below.
        this.playing = false;       // 停止播放流
        this.finished = true;
        ((YunNanTV) getApplication()).setAdsEnabled(true);

        try {
            // Pausing before reading getTime keeps the saved position equal to where the picture
            // stopped. After release is requested, the reference is dropped so later calls in this
            // activity see no player.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();  // 暂停播放
                PlayTimeDao.savePlayTime(this.movieId, this.videoId, this.mediaPlayer.getTime(), this.mediaPlayer.getLength());
                this.mediaPlayer.setNeedRelease();
                // As in PlayerRtmpActivity: no player events reach this activity once it is closed.
                org.video.stream.EventManager.getIntance().removeHandler(this.playerHandler);
                this.mediaPlayer = null;
            }
        } catch (Exception | Error err) {
            // On any exception or error while saving, the activity still closes, but
            // ShareStopThread and the background task are skipped.
            super.finish();
            return;
        }

        // Started only after the player has been released and its handler removed.
        new ShareStopThread(this).start();

        super.finish();
        // Runs after the activity is closed, as on the early exits in onCreate.
        AppNavigator.startBackgroundTask();
    }

    @Override
    public void httpError(int errorType, String errorMsg, Object tag) {
        // Only a failed detail request (tag 1) shows the connection message directly. Every other
        // tag, null included, is sent to controlHandler as message 7001 with the error text as its
        // object.
        if ((tag != null) && (1 == ((Integer) tag).intValue())) {
            this.showMessage("服务器链接失败,请稍候再试");
        } else {
            Message message = new Message();
            message.what = 7001;
            message.obj = errorMsg;
            this.controlHandler.sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        // While the advertisement plays, back skips reporting played videos.
        if (this.adPlaying) {
            super.onBackPressed();
        } else {
            // Reports the played video ids only when details loaded and at least one video reached
            // playUrl. The ids are joined with commas, for example [11, 12] gives "11,12", and
            // posted with the movie id to "play!movie" without a callback.
            if ((this.movieInfo != null) && (this.timeids != null) && (this.timeids.size() > 0)) {
                StringBuilder sb = new StringBuilder();

                for (Long mid : this.timeids) {
                    sb.append((mid + ","));
                }

                // Drops the trailing comma left by the loop.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                if (sb.length() > 0) {
                    List<NameValuePair> nvps = new ArrayList<>();
                    nvps.add(new BasicNameValuePair("ids", sb.toString()));
                    nvps.add(new BasicNameValuePair("id", (movieInfo.getId() + "")));
                    HttpUtils.postWithStatus("play!movie", nvps, null);
                }
            }
            // finish saves the play position and releases the player.
            finish();
        }
    }

    /**
     * Handles orientation changes and adjusts the player layout accordingly.
     *
     * @param config the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // While the loading view is visible, orientation changes neither switch the layout nor
        // resize the surface.
        if (this.progressView != null
                && this.progressView.getVisibility() == View.VISIBLE) {
            return;
        }

        // Reads the activity's current configuration rather than the argument, so only landscape
        // and portrait change anything; any other value skips straight to the resize.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            // Switch to fullscreen/landscape layout
            this.portrait = false;
            // Landscape hides the portrait panels. The bottom bar and lock button are also hidden
            // here and come back only through showControls.
            this.controlPanel.setVisibility(View.GONE);
            if (this.infoPanel != null) {
                this.infoPanel.setVisibility(View.GONE);
            }
            this.bottomBar.setVisibility(View.GONE);
            if (this.lockBtn != null) {
                this.lockBtn.setVisibility(View.GONE);
            }
            if (this.portraitControls != null) {
                this.portraitControls.setVisibility(View.GONE);
            }
            // The video container fills the whole window in landscape.
            if (this.playerContainer != null) {
                this.playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Swaps the force-not-fullscreen flag set in onCreate for real fullscreen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // Switch to portrait layout
            this.portrait = true;
            // Returning to portrait always clears the screen lock.
            this.landscapeLocked = false;
            this.controlPanel.setVisibility(View.VISIBLE);
            if (this.infoPanel != null) {
                this.infoPanel.setVisibility(View.VISIBLE);
            }
            // In portrait the bottom bar stays hidden; showControls never shows it there either.
            this.bottomBar.setVisibility(View.GONE);
            if (this.lockBtn != null) {
                this.lockBtn.setVisibility(View.GONE);
            }
            if (this.portraitControls != null) {
                this.portraitControls.setVisibility(View.VISIBLE);
            }
            // 240dp matches the portrait height that resizeSurface uses for the surface itself.
            if (this.playerContainer != null) {
                this.playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        AppNavigator.dpToPx(this, 240f)));
            }
            // Leaves fullscreen again, undoing the landscape flags.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            // The indicator's width is a third of the current screen width, so it is placed again
            // after the width changed.
            moveTabIndicator(this.currentTab);
        }

        // The surface is resized with the screen size as the target dimensions, not the video's
        // own size.
        int[] wh = AppNavigator.getScreenSize();
        resizeSurface(wh[0], wh[1]);
    }

    /**
     * Initializes the activity and requests the movie detail for the movie
     * given in the Intent extras.
     *
     * @param savedInstanceState the saved instance state Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flags are set before the layout is inflated, so the page opens with the
        // screen kept on and not in fullscreen.
        super.onCreate(savedInstanceState);
        // Keep the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // System Gc call
        Runtime.getRuntime().runFinalization();
        // Frees memory before inflating the player layout.
        System.gc();

        // If inflation fails, by exception or an Error such as running out of memory, the activity
        // closes, starts the background task and frees memory again.
        try {
            // Activity - 视频播放页面
            setContentView(R.layout.mactivity_player);
        } catch (Exception ex) {
            finish();
            AppNavigator.startBackgroundTask();
            // System Gc call
            Runtime.getRuntime().runFinalization();
            System.gc();
            return;
        } catch (Error err) {
            finish();
            AppNavigator.startBackgroundTask();
            // System Gc call
            Runtime.getRuntime().runFinalization();
            System.gc();
            return;
        }
        // Registers this activity with AppNavigator; onResume does the same again.
        AppNavigator.trackActivity(this);

        // Without an Intent there is no movie to show.
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }

        // The movie comes either as a serialized Movie extra or as separate "id", "name" and
        // "icon" extras, with the id defaulting to -1 when missing.
        this.movie = (Movie) intent.getSerializableExtra("movie");          // 通过Activity传递movie信息
        if (this.movie != null) {
            this.movieId = this.movie.getId();
        } else {
            this.movie = new Movie();
            this.movieId = intent.getLongExtra("id", -1L);
            String name = intent.getStringExtra("name");
            String icon = intent.getStringExtra("icon");

            this.movie.setName(name);
            this.movie.setIcon(icon);
        }

        // Ids below 1, including the -1 default, end the activity before anything is requested.
        if (movieId < 1L) {
            this.finish();
            return;
        }

        // Add to viewing history.
        HistoryUtils.logMovieShow(this.movie);

        /**
         * 判断网络情况
         * -1： 无网络连接
         */
        if (WifiNetworkUtils.getNetworkType() == -1) {
            // With no network, a notice is shown and the activity closes before any views are
            // looked up.
            DialogUtils.netConnLocalFail(getResources().getString(R.string.net_error_hint));
            this.finish();
            return;
        }

        // Screen orientation sensor listener.
        this.orientationListener = new OrientationListener(this);
        // Needed again in onResume and onPause to register and unregister the accelerometer
        // listener.
        this.sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));

        // Initialize the tab indicator sign bar to 'info' tab.
        this.tabIndicator = ((TextView) findViewById(R.id.m_player_tab_indicator));
        // Places the indicator under the first tab before any tab is chosen.
        this.moveTabIndicator(0);

        // Initialize tab Text Button.
        this.btnInfo = ((Button) findViewById(R.id.m_player_tab_info));
        this.btnEpisodes = ((Button) findViewById(R.id.m_player_tab_episodes));
        this.btnComments = ((Button) findViewById(R.id.m_player_tab_comments));

        // Initialize Container Layout
        this.playerContainer = ((FrameLayout) findViewById(R.id.m_player_surface_wrapper));
        this.infoPanel = ((LinearLayout) findViewById(R.id.m_player_info));
        // The overlay bar that showControls shows in landscape; the scale toggle image is looked
        // up inside it.
        this.bottomBar = findViewById(R.id.m_player_surface_overlay);

        this.fullscreenBtn = ((ImageView) this.bottomBar.findViewById(R.id.m_player_surface_fullscreen_img));
        this.controlPanel = findViewById(R.id.m_player_control_panel);
        // The portrait-only view that onConfigurationChanged hides in landscape.
        this.portraitControls = findViewById(R.id.adToSearch);

        // The advertisement text and button; endAd removes both from their parents once the
        // advertisement ends.
        this.adText = ((TextView) findViewById(R.id.player_advertise_msg));
        this.adButton = ((Button) findViewById(R.id.player_advertise_button));

        this.infoLayout = findViewById(R.id.m_player_tab_info_pane);
        this.titleView = ((TextView) this.infoLayout.findViewById(R.id.info_head_name));
        this.roleText = ((TextView) this.infoLayout.findViewById(R.id.info_actor_name));
        this.actorText = ((TextView) this.infoLayout.findViewById(R.id.info_actor_val));
        this.directorLayout = this.infoLayout.findViewById(R.id.m_player_info_director_item);
        this.directorText = ((TextView) this.infoLayout.findViewById(R.id.info_director_val));
        this.areaText = ((TextView) this.infoLayout.findViewById(R.id.info_region_val));
        this.yearText = ((TextView) this.infoLayout.findViewById(R.id.info_year_val));
        this.coverImg = ((ImageView) this.infoLayout.findViewById(R.id.info_cont_img));
        this.synopsisText = ((TextView) this.infoLayout.findViewById(R.id.tv_intro));
        this.remarkText = ((TextView) this.infoLayout.findViewById(R.id.info_story));
        this.hitsText = ((TextView) this.infoLayout.findViewById(R.id.info_play_times_val));

        this.episodeGrid = ((GridView) findViewById(R.id.m_player_episodes));
        // Narrow screens start with four columns; opening the episodes tab chooses the count
        // again.
        if (AppNavigator.getScreenWidth() < 500) {
            this.episodeGrid.setNumColumns(4);
        }

        this.commentPane = findViewById(R.id.m_player_comment_pane);
        this.commentListView = ((ListView) this.commentPane.findViewById(R.id.listView_comments));
        this.commentEmpty = ((TextView) this.commentPane.findViewById(R.id.txt_comment_empty));
        // The loading view that playUrl shows before each start; while it is visible, orientation
        // changes are ignored.
        this.progressView = findViewById(R.id.sdf_trail_ad_view);
        this.surfaceView = ((SurfaceView) findViewById(R.id.m_player_surface));
        // Touches on the video go to TouchToggleListener.
        this.surfaceView.setOnTouchListener(new TouchToggleListener(this));

        // Initialize Comment View.
        this.commentInput = ((EditText) this.commentPane.findViewById(R.id.txt_comment));
        // The keyboard action on the comment field is handled by EditorActionListener.
        this.commentInput.setOnEditorActionListener(new EditorActionListener(this));

        // Shows the name from the Intent at once, before the detail request with tag 1 returns and
        // onResult sets the server's name.
        if (movie.getName() != null) {
            this.titleView.setText(movie.getName());
        }
        /** Request Movie Info details 影片详情页请求 */
        super.startRequest(("api?reqNo=880103&id=" + movieId), null, Integer.valueOf(1));
    }

    /*
     * ========================================
     * Lifecycle event handler for onPause() | onResume() | onStop()
     * ========================================
     */
    @Override
    protected void onPause() {
        // Only pauses; position saving and release happen in onStop.
        super.onPause();

        if (this.mediaPlayer != null) {
            try {
                // A player that fails on pause is ignored here so the sensor listener below is
                // still unregistered.
                this.mediaPlayer.pause();
            } catch (Exception e) {
                // Ignored.
            }
        }
        // Stops orientation updates while the activity is not in front.
        this.sensorManager.unregisterListener(this.orientationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The accelerometer is read at game rate so OrientationListener notices turns quickly.
        Sensor sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensorManager.registerListener(this.orientationListener,
                sensor, SensorManager.SENSOR_DELAY_GAME);

        AppNavigator.trackActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((YunNanTV) this.getApplication()).setAdsEnabled(true);

        try {                                       // 暂停流播放
            // Saves the position and requests release as finish does, but keeps the player
            // reference and its event handler.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.pause();
                PlayTimeDao.savePlayTime(this.movieId,
                        this.videoId, this.mediaPlayer.getTime(), this.mediaPlayer.getLength());
                this.mediaPlayer.setNeedRelease();
            }
        } catch (Exception ex) {
            // Any failure while saving closes the activity.
            this.finish();
        } catch (Error err) {
            this.finish();
        }
    }

    /**
     * Touch events on the activity itself are not handled.
     *
     * @param event the motion event
     * @return always false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        // Returning false leaves touches on the activity to default handling; the surface has its
        // own touch listener.
        return false;
    }

    /**
     * Handles clicks on the player controls, the tabs and the other buttons.
     *
     * @param view the clicked view
     * @return always true
     */
    @Override
    public boolean viewOnClick(View view) {
        // The base class gets the click first, and this method acts only when the base class did
        // not handle it. It returns true either way.
        if (!super.viewOnClick(view)) {
            int id = view.getId();
            if (id == 2131296445) {
                // Goes back the same way as the back key, so played ids are reported.
                onBackPressed();
            } else if (id == R.id.player_advertise_button) {
                if (this.advertise != null) {
                    // Opens the advertisement only when playOrPause found one for this movie.
                    AppNavigator.openAdvertise(this.advertise.toAdImg(), false);
                }
            } else if (id == R.id.btn_landscape_lock_screen) {
                // Toggles the landscape lock and swaps the lock button image to match.
                if (this.landscapeLocked) {
                    this.landscapeLocked = false;
                    this.lockBtn.setImageResource(2130837588);
                } else {
                    this.landscapeLocked = true;
                    this.lockBtn.setImageResource(2130837594);
                }
            } else if (id == 2131296668) {
                // Clears the lock, tells OrientationListener to lock in reverse, then forces
                // portrait.
                this.landscapeLocked = false;
                this.orientationListener.lockReverse();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (id == 2131296285) {
                // Goes through the same checks as the keyboard action on the comment field.
                sendComment(view);
            } else if (id == 2131296675 || id == R.id.m_player_control_panel) {
                // Clicking this control or the control panel tells OrientationListener to lock
                // normally, then forces landscape.
                this.orientationListener.lockNormal();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (id == R.id.m_player_surface_fullscreen_img || id == 2131296669) {
                // Toggle between the two scale modes
                if (this.scaleMode == 2) {
                    // Toggles between mode 1 and mode 2, changes the button image and resizes at
                    // once, which matters only in landscape because portrait ignores the mode.
                    this.scaleMode = 1;
                    this.fullscreenBtn.setImageResource(2130838050);
                    int[] wh = AppNavigator.getScreenSize();
                    resizeSurface(wh[0], wh[1]);
                } else {
                    this.scaleMode = 2;
                    this.fullscreenBtn.setImageResource(2130838051);
                    int[] wh = AppNavigator.getScreenSize();
                    resizeSurface(wh[0], wh[1]);
                }
            } else if (id == R.id.buttonPlay) {
                // Unlike playOrPause, which stops the player, this button only pauses, so play
                // resumes from the same point. pausedByUser records why playback halted.
                if (this.playing) {
                    this.playing = false;
                    this.pausedByUser = true;
                    this.btnPlay.setImageResource(2130837889);
                    // The button is looked up in startPlayback, so a click means the player setup
                    // has already started.
                    this.mediaPlayer.pause();
                } else {
                    this.playing = true;
                    this.pausedByUser = false;
                    this.btnPlay.setImageResource(2130837892);
                    this.mediaPlayer.play();
                }
            } else if (id == R.id.m_player_tab_info) {
                // Shows only the info pane.
                this.infoLayout.setVisibility(View.VISIBLE);
                this.episodeGrid.setVisibility(View.GONE);
                this.commentPane.setVisibility(View.GONE);
                // One color is used for the two unselected tabs and another for the selected one;
                // the same pair is used by all three tabs.
                int color = getBaseContext().getResources().getColor(2131361841);
                this.btnInfo.setTextColor(getBaseContext().getResources().getColor(2131361810));
                this.btnEpisodes.setTextColor(color);
                this.btnComments.setTextColor(color);
                moveTabIndicator(0);
            } else if (id == R.id.m_player_tab_episodes) {
                this.infoLayout.setVisibility(View.GONE);
                this.episodeGrid.setVisibility(View.VISIBLE);
                this.commentPane.setVisibility(View.GONE);
                int color = getBaseContext().getResources().getColor(2131361841);
                this.btnInfo.setTextColor(color);
                this.btnEpisodes.setTextColor(getBaseContext().getResources().getColor(2131361810));
                this.btnComments.setTextColor(color);
                // The adapter is created the first time the episodes tab opens. Later openings
                // reuse it and only hand it the current videos, type and column count.
                if (this.mVideoAdapter == null) {
                    this.mVideoAdapter = new MVideoAdapter(this, this.videos);
                    if (this.movieInfo != null) {
                        this.mVideoAdapter.setViewType(this.movieInfo.getType());
                    }
                    this.mVideoAdapter.setColumns(this.headCols);
                    // Fewer than three videos always use three columns. Otherwise the server's
                    // count (3 to 5) wins, and without it narrow screens get four columns and
                    // others five. For example, 10 videos, headCols -1 and width 720 give five
                    // columns.
                    if (this.videos != null && this.videos.size() < 3) {
                        this.episodeGrid.setNumColumns(3);
                    } else if (this.headCols > 1) {
                        this.episodeGrid.setNumColumns(this.headCols);
                    } else if (AppNavigator.getScreenWidth() < 500) {
                        this.episodeGrid.setNumColumns(4);
                    } else {
                        this.episodeGrid.setNumColumns(5);
                    }
                    this.episodeGrid.setAdapter(this.mVideoAdapter);
                    this.episodeGrid.setOnItemClickListener(new EpisodeClickListener(this));
                } else {
                    if (this.movieInfo != null) {
                        this.mVideoAdapter.setViewType(this.movieInfo.getType());
                    }
                    this.mVideoAdapter.setColumns(this.headCols);
                    if (this.videos != null && this.videos.size() < 3) {
                        this.episodeGrid.setNumColumns(3);
                    } else if (this.headCols > 1) {
                        this.episodeGrid.setNumColumns(this.headCols);
                    } else if (AppNavigator.getScreenWidth() < 500) {
                        this.episodeGrid.setNumColumns(4);
                    } else {
                        this.episodeGrid.setNumColumns(5);
                    }
                    this.mVideoAdapter.setVideos(this.videos);
                }
                // Highlights the video that is playing now.
                this.mVideoAdapter.setSelectedId(this.videoId);
                moveTabIndicator(1);
            } else if (id == R.id.m_player_tab_comments) {
                this.infoLayout.setVisibility(View.GONE);
                this.episodeGrid.setVisibility(View.GONE);
                this.commentPane.setVisibility(View.VISIBLE);
                int color = getBaseContext().getResources().getColor(2131361841);
                this.btnInfo.setTextColor(color);
                this.btnEpisodes.setTextColor(color);
                this.btnComments.setTextColor(getBaseContext().getResources().getColor(2131361810));
                // The empty label shows when comments is null or has no entries; otherwise the
                // list is shown.
                if (this.comments != null && this.comments.size() != 0) {
                    this.commentEmpty.setVisibility(View.GONE);
                    this.commentListView.setVisibility(View.VISIBLE);
                } else {
                    this.commentEmpty.setVisibility(View.VISIBLE);
                    this.commentListView.setVisibility(View.GONE);
                }
                // The adapter is created on first use and given the current list afterwards, then
                // bound again each time.
                if (this.commentAdapter == null) {
                    this.commentAdapter = new CommentAdapter(this, this.comments);
                } else {
                    this.commentAdapter.setComments(this.comments);
                }
                this.commentListView.setAdapter(this.commentAdapter);
                moveTabIndicator(2);
            } else if (id == 2131296647 && this.movieInfo != null) {
                // A false result from the DAO is shown as already collected.
                if (CollectDao.addMovieCollect(this.movieInfo)) {
                    DialogUtils.showToast("收藏成功");
                } else {
                    DialogUtils.showToast("您已经收藏过此影视了");
                }
            }
        }
        return true;
    }

    // ==================== Internal logic implementation ====================

    /**
     * Adjusts the SurfaceView layout based on the given dimensions.
     * <p>
     * In portrait mode the view keeps the screen width and a height of 240dp.
     * Otherwise, in scale-fit (2) mode the view fits the given aspect ratio into the screen,
     * and in mode 1 the size is derived from the given dimensions converted to pixels.
     *
     * @param scalex the target width
     * @param scaley the target height
     */
    private void resizeSurface(int scalex, int scaley) {
        int miniWidth;

        // Portrait starts from the screen width and a fixed 240dp height; in portrait the
        // arguments only set the buffer size below.
        int[] wh = AppNavigator.getScreenSize();
        int screenWidth = wh[0];
        int screenHeight = AppNavigator.dpToPx(this, 240f);

        // In landscape the longer screen side is always used as the width, whatever getScreenSize
        // reports first.
        if (!this.portrait) {
            // Landscape / fullscreen
            if (wh[0] > wh[1]) {
                screenWidth = wh[0];
                screenHeight = wh[1];
            } else {
                screenWidth = wh[1];
                screenHeight = wh[0];
            }

            // Mode 2 fits the scalex:scaley ratio inside the screen, and scalex must not be 0.
            // miniWidth is the height needed at full width. For example, on a 1920x1080 screen a
            // 1280x720 target gives 1080 and fills the screen, while a 1440x1080 target gives
            // 1440, which is too tall, so the width shrinks to 1920*1080/1440 = 1440.
            if (this.scaleMode == 2) {
                miniWidth = scaley * screenWidth / scalex;
                if (miniWidth > screenHeight) {
                    screenWidth = screenWidth * screenHeight / miniWidth;
                } else {
                    screenHeight = miniWidth;
                }
            } else {
                // Mode 1 treats the arguments as dp and converts them to pixels. Height becomes
                // 96% of the width, width becomes 90% of the height, and the two are swapped when
                // needed so the wider value is the width. For example, at density 1 with
                // 1920x1080, height 1843 and width 972 are swapped to 1843x972.
                int widthPx = AppNavigator.dpToPx(this, scalex);
                int heightPx = AppNavigator.dpToPx(this, scaley);
                screenHeight = widthPx * 96 / 100;
                screenWidth = heightPx * 9 / 10;
                if (screenWidth <= screenHeight) {
                    miniWidth = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = miniWidth;
                }
            }
        }

        ViewGroup.LayoutParams params = this.surfaceView.getLayoutParams();

        // The drawing buffer takes the raw arguments, while the view itself gets the computed
        // pixel size.
        this.surfaceHolder.setFixedSize(scalex, scaley);
        params.width = screenWidth;
        params.height = screenHeight;
        this.surfaceView.setLayoutParams(params);
        this.surfaceView.invalidate();
    }

    /**
     *
     * @param clickView UI view any one.
     */
    private void sendComment(View clickView) {
        // Without a logged-in user, the login page opens and nothing is posted.
        UserInfo user = ((YunNanTV) this.getApplication()).getCurrentUser();
        if (user == null) {
            AppNavigator.openActivity(LoginActivity.class);
        } else {
            // Users with a non-null getQquid() are refused only while the "qq_user_comment"
            // preference is non-zero.
            if (user.getQquid() != null) {
                if ((PrefUtils.getInt("qq_user_comment") != 0)) {
                    DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
                    return;
                }
            }

            String cs = this.commentInput.getText().toString();
            // Empty text is refused with a toast; text made only of spaces passes this check.
            if (TextUtils.isEmpty(cs)) {
                Toast.makeText(this.getBaseContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // Hides the keyboard before posting, using the view that triggered the send.
            AppNavigator.hideKeyboard(clickView);
            List<NameValuePair> nvps = new ArrayList<>(4);
            String ltoken;
            ltoken = PrefUtils.getString(this.getBaseContext(), "ltoken");
            // The stored login token is added only when present and non-empty.
            if (ltoken != null && ltoken.length() > 0) {
                nvps.add(new BasicNameValuePair("ltoken", ltoken));
            }

            nvps.add(new BasicNameValuePair("id", (this.movieId + "")));
            nvps.add(new BasicNameValuePair("content", cs));
            // Fixed parameter values sent with every comment.
            nvps.add(new BasicNameValuePair("type", "4"));
            nvps.add(new BasicNameValuePair("reload", "2"));
            // Tag 2 makes checkResponse parse the reply as the new comment list and onResult
            // refresh the list and clear the input.
            this.postRequest("user/comments", nvps, Integer.valueOf(2));
        }
    }

    /**
     * Selects the video to play and starts it; falls back to the first video.
     *
     * @param flag episode selection mode
     *             0 - play the given video,
     *             otherwise - play the video after the given one
     */
    private void selectVideo(Long videoId, int flag) {
        // With no videos nothing plays, and the loading view is not shown.
        if ((this.videos == null) || (this.videos.size() == 0)) {       // 没有视频
            return;
        }

        MVideo selVideo = null;
        // Flag 0 takes the matching video. Any other flag takes the one after it and resets the
        // start offset. For example, ids [5, 6, 7] with 6 and flag 1 pick 7, while 7 and flag 1
        // has no next video and falls back to 5.
        if (videoId != null) {
            for (int i = 0; i < videos.size(); i++) {       // 查询符合的输入的videos的list数据
                MVideo current = videos.get(i);
                if (current.getId().longValue() == videoId.longValue()) {
                    if (flag == 0) {
                        selVideo = current;
                        break;
                    }
                    if (videos.size() > (i + 1)) {
                        this.startPosition = 0;
                        selVideo = videos.get((i + 1));
                        break;
                    }
                }
            }
        } else {
            // A null id always starts with the first video.
            selVideo = this.videos.get(0);
        }

        // An id not in the list also falls back to the first video.
        if (selVideo == null) {
            selVideo = videos.get(0);
        }

        // videoId is set before playUrl, because playUrl records it in timeids and in the play
        // history.
        this.videoId = selVideo.getId();  // 当前影片播放的ID
        this.url = selVideo.getUrl();   // 当前影片播放的url
        this.playUrl(this.url);        // 播放流
    }

    /**
     * Moves the tab indicator bar to align with the given tab position.
     *
     * @param tabPos the tab index (0=info, 1=episodes, 2=comments)
     */
    private void moveTabIndicator(int tabPos) {
        // Remembered so onConfigurationChanged can place the indicator again after a rotation.
        this.currentTab = tabPos;
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) this.tabIndicator.getLayoutParams());
        // Each tab takes a third of the screen width. For example, a width of 1080 gives 360 px
        // per tab, and tab 2 gets a left margin of 720.
        int perWidth = AppNavigator.getScreenWidth() / 3;

        if (params == null) {
            // Without existing parameters, new ones are made with a 3 px high bar.
            params = new RelativeLayout.LayoutParams(perWidth, 3);
        } else {
            params.width = perWidth;
        }

        // Move indicator by adjusting left margin
        if (tabPos == 0) {
            params.setMargins(0, 0, 0, 0);
        } else if (tabPos == 1) {
            params.setMargins(perWidth, 0, 0, 0);
        } else {
            params.setMargins((perWidth * 2), 0, 0, 0);
        }
        this.tabIndicator.setLayoutParams(params);
    }

    /**
     * Prepares the given video url and starts playback, asking first
     * when not on WiFi.
     *
     * @param url the video stream url
     */
    private void playUrl(String url) {
        // Null or too short urls (fewer than five characters after trimming) are ignored before
        // anything is recorded or shown.
        if ((url == null) || (url.trim().length() < 5)) {       // 判断视频Url的有效性
            return;
        }

        // 记录播放过的视频
        if (this.timeids != null) {
            boolean exist = false;
            for (Long videoId : this.timeids) {
                if (videoId.longValue() == this.videoId.longValue()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                this.timeids.add(this.videoId);
            }
        } else {
            this.timeids = new ArrayList<Long>();
            this.timeids.add(this.videoId);
        }

        // Shows the loading view and hides every control while the stream prepares.
        this.progressView.setVisibility(View.VISIBLE);
        if (this.playerOverlay != null)
            this.playerOverlay.setVisibility(View.GONE);
        if (this.bottomBar != null)
            this.bottomBar.setVisibility(View.GONE);
        if (this.lockBtn != null)
            this.lockBtn.setVisibility(View.GONE);

        // From here on, url holds the encoded form, which the later steps rewrite and the player
        // reads.
        this.url = AppFileUtils.encodeUrl(url);

        int indexPoint = this.url.indexOf("/", 9);
        boolean hasResource = true;
        if (indexPoint == -1) {
            hasResource = false;
            Runtime.getRuntime().runFinalization();
            System.gc();
            this.finish();
        } else {
            // isStreamUrl decides whether the application's secondary or alternate base url
            // replaces the host, and startPlayback also reads the flag for the seek bar.
            this.localMedia = IntentRouter.isStreamUrl(this.url);
            YunNanTV iqApp = ((YunNanTV) getApplication());

            String fixState;
            if (this.localMedia) {
                fixState = iqApp.getSecondaryUrl();
            } else {
                fixState = iqApp.getAlternateUrl();
            }

            // rtmp/rtsp 地址及 ugc 地址不替换主机
            if ((fixState != null) && (!this.url.startsWith("rtmp://"))
                    && (!this.url.startsWith("rtsp://"))
                    && (!(this.url.startsWith(ServerConfig.getInstance().getUgcUrl())))
                    && (fixState != null)) {
                // The host part is swapped for the base url while keeping the path. A base ending
                // in "/" takes the path without its leading slash, so base "X/" and path
                // "/v/1.mp4" give "X/v/1.mp4". rtmp and rtsp urls and urls under the UGC address
                // keep their host.
                if (fixState.endsWith("/")) {
                    this.url = (fixState + this.url.substring(indexPoint + 1));
                } else {
                    this.url = (fixState + this.url.substring(indexPoint));
                }
            }

        }

        if (hasResource) {
            // Checks the network again, since it may have dropped after onCreate's check.
            int nettype = WifiNetworkUtils.getNetworkType();
            if (nettype == -1) {
                DialogUtils.netConnLocalFail(getResources().getString(R.string.net_error_hint));
                this.finish();
            } else {
                // Records the play in history before any WiFi question, so the video is logged
                // even if the user declines.
                HistoryUtils.logMoviePlay(this.movie, this.videoId);

                // Network type 0 asks for confirmation first when the high threshold is not
                // reached and isFirstLaunch is true; UpdateRunnable continues from there. Every
                // other case starts at once.
                if ((nettype == 0)
                        && (!((YunNanTV) getApplication()).isHighThresholdReached())
                        && PrefUtils.isFirstLaunch()) {
                    DialogUtils.netConnLocalNoWiFIMovie(this,
                            getResources().getString(R.string.no_wifi_hint), false, new UpdateRunnable(this));
                } else {
                    this.startPlayback();
                }
            }
        }
    }

    /**
     * Binds the surface holder callback and the player control views on first use,
     * configures the seek bar and starts the background thread that runs the player.
     */
    final void startPlayback() {
        // The holder, callback and control views are set up only for the first video. Later
        // episodes reuse them, so the seek bar keeps the state chosen from the first video's
        // localMedia and trialEnded.
        if (this.surfaceHolder == null) {
            this.surfaceHolder = this.surfaceView.getHolder();
            // Requests an RGBX_8888 pixel format for the video surface.
            this.surfaceHolder.setFormat(PixelFormat.RGBX_8888);
            this.surfaceHolder.addCallback(this.surfaceCallback);

            this.playerOverlay = ((RelativeLayout) findViewById(R.id.member_video_states_box));            // 影音播放状态框
            this.nowTxt = ((TextView) findViewById(R.id.txt_now));
            this.totalTxt = ((TextView) findViewById(R.id.txt_all));

            // Initialize the control views
            this.btnPlay = ((ImageButton) findViewById(R.id.buttonPlay));      // 影音播放状态框 - 播放或暂停按钮
            this.progressBar = ((SeekBar) findViewById(R.id.sbar));          // 影音播放状态框 - 播放进度条

            // 横屏播放顶部按钮
            this.lockBtn = ((ImageButton) findViewById(R.id.btn_landscape_lock_screen));

            // No seeking for this kind of url or in trial mode.
            if (this.localMedia) {
                // For these urls the seek bar is disabled and the current-time text is hidden.
                this.progressBar.setEnabled(false);
                this.nowTxt.setVisibility(View.GONE);
            } else {
                this.nowTxt.setVisibility(View.VISIBLE);
                this.progressBar.setProgress(0);
                // When trialEnded is set, the bar is disabled and its listener removed so seeking
                // is impossible; otherwise PlayerSeekListener handles drags.
                if (this.trialEnded) {
                    this.progressBar.setEnabled(false);
                    this.progressBar.setOnSeekBarChangeListener(null);
                } else {
                    this.progressBar.setEnabled(true);
                    this.progressBar.setOnSeekBarChangeListener(
                            new PlayerSeekListener(this));
                }
            }
        }
        ((YunNanTV) this.getApplication()).setAdsEnabled(false);
        // The player work runs on CoreInitThread, off the UI thread.
        new CoreInitThread(this).start(); // 开启子线程
    }

    /**
     * Display control interface UI functions.
     */
    final void showControls() {
        // Nothing shows while the advertisement plays. Portrait shows the overlay without the
        // bottom bar, and landscape also shows the bottom bar and the lock button.
        if (!this.adPlaying) {
            if (this.portrait) {
                this.bottomBar.setVisibility(View.GONE);
            } else {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.lockBtn.setVisibility(View.VISIBLE);
            }

            this.playerOverlay.setVisibility(View.VISIBLE);
            // Any pending hide message is dropped and a new one is queued for 3000 ms, so each
            // call restarts the three-second timer after which message 1001 hides the controls.
            this.controlHandler.removeMessages(1001);
            Message message = this.controlHandler.obtainMessage();
            message.what = 1001;
            this.controlHandler.sendMessageDelayed(message, 3000L);
        }
    }

    /**
     * Starts or stops playback; before the first start a cached advertisement
     * is played if one is available.
     */
    public final void playOrPause() {
        if (!playing) {
            // Starting loads the current url and jumps to startPosition every time, because
            // pausing here stops the player instead of pausing it.
            if ((this.mediaPlayer != null) && (this.url != null)) {
                this.mediaPlayer.readMedia(this.url);
                this.mediaPlayer.setTime(this.startPosition);
            }
            // At most one advertisement per activity: adPlayed is set as soon as one starts.
            if (!adPlayed) {
                this.advertise = ((YunNanTV) getApplication()).findAdInfo(Integer.valueOf(2),
                        Integer.valueOf(1), null);
                File adImg = AdCacheUtils.getCachedFile(this.advertise);

                // An advertisement plays only when its cached file exists. A length below 2
                // seconds becomes 8, so a length of 0 gives 8 and a length of 15 stays 15.
                if ((adImg != null) && adImg.exists()) {
                    this.adSeconds = advertise.getLen();
                    if (this.adSeconds < 2) {
                        this.adSeconds = 8;
                    }
                } else
                    adImg = null;

                if (adImg != null) {
                    this.adPlaying = true;
                    this.adPlayed = true;
                    new AdCountdownThread(this).start();

                    // The advertisement file replaces the movie loaded just above. playing becomes
                    // true and the method returns early, so the play icon task is skipped; endAd
                    // later clears playing and calls this method again, and then no advertisement
                    // is left to play.
                    this.mediaPlayer.readMedia(adImg.getAbsolutePath());
                    playing = !playing;
                    return;
                }
            }
            this.runOnUiThread(new ShowPlayIconTask(this));
        } else {
            // Stopping instead of pausing means the next start reloads the url and seeks to
            // startPosition.
            this.mediaPlayer.stop();
            this.runOnUiThread(new ShowPauseIconTask(this));
        }

        // playing always ends as the opposite of its value on entry.
        playing = !playing;
    }

    /**
     * Formats milliseconds as [hh:]mm:ss.
     */
    static String formatTime(long millis) {
        // Whole seconds only, with hours shown only when non-zero. For example, 3725000 ms gives
        // "01:02:05", 65000 ms gives "01:05" and anything below 1000 ms gives "00:00".
        long totalSeconds = millis / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        String text = "";
        if (hours > 0L) {
            if (hours > 9L) {
                text = hours + ":";
            } else {
                text = "0" + hours + ":";
            }
        }
        if (minutes > 9L) {
            text = text + minutes + ":";
        } else {
            text = text + "0" + minutes + ":";
        }
        return seconds > 9L ? text + seconds : text + "0" + seconds;
    }

    /**
     * Bridges like this let the helper classes built in this activity reach its private methods.
     */
    static void updateSurfaceSize(MPlayerActivity activity, int width, int height) {
        activity.resizeSurface(width, height);
    }

    static void postComment(MPlayerActivity activity, View view) {
        activity.sendComment(view);
    }

    static void playStream(MPlayerActivity activity, String url) {
        activity.playUrl(url);
    }

    /**
     * Removes the advertisement views and starts the movie itself.
     */
    static void endAd(MPlayerActivity activity, boolean stopPlayer) {
        // The advertisement text and button are removed from their parents; each field is cleared
        // only if it had a parent.
        if (activity.adText != null) {
            ViewGroup parent = (ViewGroup) activity.adText.getParent();
            if (parent != null) {
                parent.removeView(activity.adText);
                activity.adText = null;
            }
        }
        if (activity.adButton != null) {
            ViewGroup parent = (ViewGroup) activity.adButton.getParent();
            if (parent != null) {
                parent.removeView(activity.adButton);
                activity.adButton = null;
            }
        }
        // playing is cleared so the playOrPause call below takes the start path and loads the
        // movie.
        activity.playing = false;
        if (stopPlayer) {
            try {
                // Failures while stopping the player are ignored so the movie still starts.
                activity.mediaPlayer.stop();
            } catch (Exception | Error e) {
                // Ignored.
            }
        }
        if (activity.progressView != null) {
            // Shows the loading view again while the movie itself prepares.
            activity.progressView.setVisibility(View.VISIBLE);
        }
        activity.playOrPause();
    }

    static void playVideo(MPlayerActivity activity, Long videoId) {
        // Flag 0 plays exactly the chosen episode.
        activity.selectVideo(videoId, 0);
    }

    static void startProgressThread(MPlayerActivity activity) {
        // The null check keeps only one polling thread per activity, however often this is called.
        if (activity.progressThread == null) {
            activity.progressThread = new ProgressPollThread(activity);
            activity.progressThread.start();
        }
    }

    static void clearAdPlaying(MPlayerActivity activity) {
        // Ends the advertisement state, so showControls and the back key act normally again.
        activity.adPlaying = false;
    }

    static void clearPlaying(MPlayerActivity activity) {
        activity.playing = false;
    }

    // Session-level playback state
    boolean playing = false;

    /** Current movie comment list */
    private List<Comments> comments;

    /** Orientation sensor listener handler */
    private OrientationListener orientationListener;

    /** System sensor manager service */
    private SensorManager sensorManager;

}
