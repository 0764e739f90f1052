/*
 * Plays one catalog entry and its episode list on an Android screen. onCreate reads the entry from
 * the launch intent and starts request tag 1. checkResponse parses the reply into movieInfo,
 * videos and comments, and onResult fills the info panel and picks where playback starts. Playback
 * then runs playWithAd, switchEpisode, playUrl and fetchPlayUrl in turn: an optional cached ad
 * plays first, the chosen episode's url gets its host rewritten, and a VitamioInitTask is
 * executed. The position reached is written through PlayTimeDao by finish and onStop, and posted
 * comments go out as request tag 2 and come back through the same checkResponse and onResult pair.
 */
package cn.dalterex.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import cn.dalterex.callback.BufferListener;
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
import cn.dalterex.widget.ADVideoView;
import cn.dalterex.widget.MVideoView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements BufferListener so that videoView reports its buffering percent to onBuffer, which is
 * where the loading view is hidden and the controls and progress polling first start.
 */
public class MVtmPlayerActivity extends BaseActivity implements BufferListener {
    private TextView yearText;
    private ImageView coverImage;
    private TextView introLabel;
    private TextView remarkText;
    private TextView hitText;
    private TextView tabIndicator;
    private ImageView orientationIcon;
    View loadingView;
    private View contentView;
    RelativeLayout controlBar;
    private Movie movie;
    MovieInfo movieInfo;
    List<MVideo> videos;
    private List<Comments> comments;
    /**
     * Id of the entry. onCreate finishes the screen when it is below 1, so code that runs after
     * onCreate can take it as positive.
     */
    private Long movieId;
    /**
     * Id of the episode now playing. switchEpisode sets it, playUrl adds it to playedIds, and
     * finish and onStop save it with the positions.
     */
    Long videoId;
    /**
     * Raw episode url from MVideo. playUrl encodes it and may swap its host, and fetchPlayUrl may
     * swap the host again before the player task runs.
     */
    String videoUrl;
    private Button adButton;
    private YrtAdInfo adInfo;
    private LinearLayout infoContainer;
    private FrameLayout videoContainer;
    ImageButton lockButton;
    View topBar;
    private View extraBar;
    private SensorManager sensorManager;
    private MVtmPlayerOrientationListener orientationListener;
    ADVideoView adVideoView;
    TextView adLabel;
    private View infoView;
    private GridView episodeGrid;
    MVideoAdapter episodeAdapter;
    private Button tabInfoButton;
    private Button tabEpisodeButton;
    private Button tabCommentButton;
    private View commentPanel;
    private ListView commentList;
    private TextView emptyCommentText;
    private CommentAdapter commentAdapter;
    private View directorLayout;
    private EditText commentInput;
    private TextView nameText;
    private TextView actorLabel;
    private TextView actorText;
    private TextView directorText;
    private TextView areaText;
    /**
     * Scaling state flipped by the orientationIcon click: 2, the starting value, means unstretched
     * and 1 means stretched.
     */
    private int currentTab;
    MVideoView videoView;
    /**
     * Set true once buffering passes 98 percent and toggled by the play button. The play/pause
     * click reads it to decide which way to switch.
     */
    private boolean playing;
    /**
     * Starts true and is changed only in onConfigurationChanged. It picks the 240 dp height in
     * resizeVideo and which bars showControlsTemporarily shows.
     */
    private boolean portrait;
    boolean finishing;
    /**
     * Last position given to moveTabIndicator, reapplied when the screen returns to portrait
     * because the column width changes with the screen width.
     */
    private int tabIndex;
    private ImageButton playButton;
    private TextView timeText;
    TextView totalTimeText;
    SeekBar seekBar;
    /**
     * True when IntentRouter.isStreamUrl accepts the url. The secondary host is then used instead
     * of the alternate one, and fetchPlayUrl disables the seek bar and hides the time.
     */
    boolean useBackupHost;
    /**
     * Cleared whenever switchEpisode advances to the next episode and when the entry info is
     * shown.
     */
    long seekOffset;
    boolean locked;
    /**
     * Playback position last read in onBuffer. It is zeroed for each new url and saved with
     * startPosition when the screen stops or finishes.
     */
    long playPosition;
    long startPosition;
    private Thread progressThread;
    boolean pausedByUser;
    boolean adPlaying;
    long adStartTime;

    boolean adFinished;
    private boolean vipRequired;
    ViewGroup.LayoutParams videoLayoutParams;
    /**
     * Episode grid column count from the server. Only 3, 4 or 5 is kept, and anything else becomes
     * -1 so the episode tab falls back to a width-based count.
     */
    private int columnType;
    /**
     * Distinct episode ids played on this screen, created on the first playUrl and sent as a comma
     * list by onBackPressed.
     */
    private List<Long> playedIds;
    /**
     * Set by the first playWithAd call and not cleared anywhere in this class, so every later call
     * skips the ad and switches episode at once.
     */
    private boolean adLoading;
    boolean needReload;
    private boolean adSkipped;
    /**
     * Ad duration. It starts at 10 and is replaced by the ad's own length in playWithAd, with
     * values below 2 raised to 8.
     */
    int adLength;
    /**
     * Episode id and position remembered while an ad plays, so playback can go on to the right
     * episode afterwards.
     */
    Long pendingId;
    int pendingIndex;
    Handler playHandler;
    Handler uiHandler;

    public MVtmPlayerActivity() {
        currentTab = 2;
        videoView = null;
        playing = false;
        portrait = true;
        finishing = false;
        tabIndex = 0;
        playButton = null;
        timeText = null;
        totalTimeText = null;
        seekBar = null;
        useBackupHost = false;
        seekOffset = 0L;
        locked = false;
        playPosition = 0L;
        startPosition = 0L;
        progressThread = null;
        pausedByUser = false;
        adPlaying = false;
        adStartTime = 0L;
        adFinished = false;
        vipRequired = false;
        videoLayoutParams = null;
        columnType = -1;
        playedIds = null;
        adLoading = false;
        needReload = false;
        adSkipped = false;
        adLength = 10;
        pendingId = 0L;
        pendingIndex = 0;
        // Both handlers take this activity. uiHandler receives the codes posted here: 1001 for
        // hiding controls, 7001 for HTTP errors, and 3001 and 7002 from checkResponse.
        playHandler = new MVtmPlayerMessageHandler(this);
        uiHandler = new PlayerEventHandler(this);
    }

    /**
     * Used by the stretch toggle in viewOnClick. Width is always the first value from
     * AppNavigator.getScreenSize. In portrait the height is a fixed 240 dp converted to pixels;
     * otherwise it is the second screen value, so the video fills the screen.
     */
    void resizeVideo() {
        int screenSize[] = AppNavigator.getScreenSize();
        int screenWidth = screenSize[0];
        int videoHeight = screenSize[1];
        if (portrait) {
            videoHeight = AppNavigator.dpToPx(this, 240F);
        }
        android.view.ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = videoHeight;
        videoView.setLayoutParams(layoutParams);
        videoView.invalidate();
    }

    /**
     * Checks the user and the text, then posts the comment with request tag 2. The reply is parsed
     * into comments by checkResponse, and onResult rebinds the list and clears the input.
     */
    void postComment(View view) {
        UserInfo currentUser = ((YunNanTV) getApplication()).getCurrentUser();
        // With no logged-in user the login screen opens and the typed text is left in place.
        if (currentUser == null) {
            AppNavigator.openActivity(cn.dalterex.activity.LoginActivity.class);
            return;
        }
        // Users with a third-party id are blocked with a dialog only while the stored
        // "qq_user_comment" setting is nonzero.
        if (currentUser.getQquid() != null) {
            int qq = PrefUtils.getInt("qq_user_comment");
            if (qq != 0) {
                DialogUtils.showDialog("\u64CD\u4F5C\u63D0\u793A", "\u7B2C3\u65B9\u767B\u5F55\u7528\u6237\u6682\u65F6\u4E0D\u652F\u6301\u8BC4\u8BBA\uFF01");
                return;
            }
        }
        String content = commentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // A duration of 0 is Toast.LENGTH_SHORT; nothing is sent for empty text.
            Toast.makeText(getBaseContext(), "\u8BF7\u8F93\u5165\u8BC4\u8BBA\u5185\u5BB9", 0).show();
            return;
        }
        AppNavigator.hideKeyboard(view);
        ArrayList arraylist = new ArrayList(4);
        String s = PrefUtils.getString(getBaseContext(), "ltoken");
        // The login token is added only when one is stored and it is not empty; the request is
        // sent either way.
        if (s != null && s.length() > 0) {
            arraylist.add(new BasicNameValuePair("ltoken", s));
        }
        arraylist.add(new BasicNameValuePair("id", (new StringBuilder()).append(movieId).toString()));
        arraylist.add(new BasicNameValuePair("content", content));
        arraylist.add(new BasicNameValuePair("type", "4"));
        arraylist.add(new BasicNameValuePair("reload", "2"));
        // Tag 2 routes the reply to the comment branches of checkResponse and onResult, not to the
        // entry-info branches.
        postRequest("user/comments", arraylist, Integer.valueOf(2));
    }

    /**
     * Starts the episode given by id and index, optionally after a cached pre-roll ad. Each case
     * with no ad goes straight to switchEpisode. With an ad, only the video path and listeners are
     * set here, and playback is continued by the listener objects.
     */
    void playWithAd(Long id, int index) {
        // A call while an ad is already loading or after the first ad skips the ad, but still
        // updates the pending episode so the latest choice wins.
        if (adLoading) {
            pendingId = id;
            pendingIndex = index;
            switchEpisode(id, index);
            return;
        }
        adLoading = true;
        needReload = false;
        adSkipped = false;
        // The episode to play once the ad is done (or at once when there is no ad).
        pendingId = id;
        pendingIndex = index;
        // switchEpisode removes adVideoView and sets it to null, so after the first episode starts
        // every later call reaches this branch.
        if (adVideoView == null) {
            switchEpisode(pendingId, pendingIndex);
            return;
        }
        adInfo = ((YunNanTV) getApplication()).findAdInfo(Integer.valueOf(2), Integer.valueOf(1), null);
        if (adInfo == null) {
            switchEpisode(pendingId, pendingIndex);
            return;
        }
        // Only an ad file already cached on disk is played. There is no wait for a download, so a
        // missing file goes straight to the episode.
        File adFile = AdCacheUtils.getCachedFile(adInfo);
        if (adFile == null || !adFile.exists()) {
            switchEpisode(pendingId, pendingIndex);
            return;
        } else {
            adLength = adInfo.getLen();
            // A length of 0 or 1 becomes 8, for example a reported length of 1 gives 8, while 15
            // is kept as 15.
            if (adLength < 2) {
                adLength = 8;
            }
            adVideoView.setOnErrorListener(new ErrorListener(this));
            String s = adFile.getAbsolutePath();
            adVideoView.setVideoPath(s);
            adVideoView.setOnPreparedListener(new PreparedListener(this));
            adVideoView.setOnCompletionListener(new CompletionListener(this));
            return;
        }
    }

    /**
     * Formats milliseconds as mm:ss, with an hh: prefix only when there is at least one hour. Each
     * field is padded to two digits. For example, 65000 gives "01:05", and 3725000 gives 3725
     * seconds, so 1 hour, 2 minutes and 5 seconds, printed as "01:02:05".
     */
    static String formatTime(long milliseconds) {
        String timeText = "";
        long totalSeconds = milliseconds / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = totalSeconds / 60L % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0L) {
            // Hours above 9 are printed unpadded, so 36000000 ms starts with "10:".
            if (hours > 9L) {
                timeText = hours + ":";
            } else {
                timeText = "0" + hours + ":";
            }
        }
        if (minutes > 9L) {
            timeText = timeText + minutes + ":";
        } else {
            timeText = timeText + "0" + minutes + ":";
        }
        if (seconds > 9L) {
            timeText = timeText + seconds;
        } else {
            timeText = timeText + "0" + seconds;
        }
        return timeText;
    }

    /**
     * Places the 3 px indicator under one of three equal columns. On a 1080 px wide screen each
     * column is 360 px, so position 1 gets a left margin of 360 and any position of 2 or more gets
     * 720.
     */
    private void moveTabIndicator(int position) {
        if (tabIndicator != null) {
            tabIndex = position;
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            int columnWidth = AppNavigator.getScreenWidth() / 3;
            if (layoutParams == null) {
                layoutParams = new android.widget.RelativeLayout.LayoutParams(columnWidth, 3);
            } else {
                layoutParams.width = columnWidth;
            }
            if (position == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else if (position == 1) {
                layoutParams.setMargins(columnWidth, 0, 0, 0);
            } else {
                layoutParams.setMargins(columnWidth * 2, 0, 0, 0);
            }
            tabIndicator.setLayoutParams(layoutParams);
        }
    }

    /**
     * Tears down the ad view if it is still present, picks the episode to play from videos and
     * hands its url to playUrl. If videos is null or empty, it only marks needReload and stops.
     */
    final void switchEpisode(Long videoId, int position) {
        // When the ad was skipped the loading view is left as it is; otherwise it is shown while
        // the next url is set up.
        if (!adSkipped) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (adVideoView != null) {
            adVideoView.stopPlayback();
            adVideoView.destroyDrawingCache();
            adVideoView.setVisibility(View.GONE);
            // The label, button and ad view are removed from their shared parent and the fields
            // nulled, so later playWithAd calls take the no-ad path and viewOnClick's ad link
            // stops working.
            ViewGroup viewGroup = (ViewGroup) adVideoView.getParent();
            if (viewGroup != null) {
                if (adLabel != null) {
                    viewGroup.removeView(adLabel);
                    adLabel = null;
                }
                if (adButton != null) {
                    viewGroup.removeView(adButton);
                    adButton = null;
                }
                viewGroup.removeView(adVideoView);
                adVideoView = null;
            }
            Runtime.getRuntime().runFinalization();
            System.gc();
        }
        needReload = true;
        if (videos == null || videos.size() == 0) {
            return;
        }
        MVideo mVideo = null;
        // A null id means start from the first episode.
        if (videoId == null) {
            mVideo = videos.get(0);
        } else {
            for (int k = 0; k < videos.size(); k++) {
                MVideo item = videos.get(k);
                if (item.getId().longValue() == videoId.longValue()) {
                    // Position 0 plays the matching episode and any other position plays the one
                    // after it. For ids [11, 12, 13], id 12 with position 1 plays 13. Id 13 with
                    // position 1 has no next entry, so the loop runs out and the fallback below
                    // plays 11.
                    if (position == 0) {
                        mVideo = item;
                        break;
                    }
                    if (videos.size() > k + 1) {
                        List<MVideo> videoList = videos;
                        seekOffset = 0L;
                        mVideo = videoList.get(k + 1);
                        break;
                    }
                }
            }
        }
        if (mVideo == null) {
            mVideo = videos.get(0);
        }
        this.videoId = mVideo.getId();
        videoUrl = mVideo.getUrl();
        playUrl(videoUrl);
    }

    /**
     * Prepares one episode url. It normalizes the host, records the id as played, logs history,
     * hides the controls until buffering completes, and checks the network before fetchPlayUrl.
     * Null urls, or urls shorter than 5 characters after trimming, do nothing at all.
     */
    void playUrl(String url) {
        if (url != null && url.trim().length() >= 5) {
            videoUrl = AppFileUtils.encodeUrl(url);
            boolean canPlay = true;
            int urlIndex = videoUrl.indexOf("/", 9);
            if (urlIndex == -1) {
                Runtime.getRuntime().runFinalization();
                System.gc();
                // A url with no path slash cannot have its host swapped, so the screen is closed
                // instead.
                finish();
                canPlay = false;
            } else {
                useBackupHost = IntentRouter.isStreamUrl(videoUrl);
                YunNanTV yunNanApp = (YunNanTV) getApplication();
                String alternateUrl = null;
                if (useBackupHost) {
                    alternateUrl = yunNanApp.getSecondaryUrl();
                } else {
                    alternateUrl = yunNanApp.getAlternateUrl();
                }
                // rtmp and rtsp urls and urls on the UGC server keep their own host; all others
                // move to the chosen host.
                if (alternateUrl != null && !videoUrl.startsWith("rtmp://") && !videoUrl.startsWith("rtsp://")
                        && !videoUrl.startsWith(ServerConfig.getInstance().getUgcUrl()) && alternateUrl != null) {
                    if (alternateUrl.endsWith("/")) {
                        videoUrl = alternateUrl + videoUrl.substring(urlIndex + 1);
                    } else {
                        videoUrl = alternateUrl + videoUrl.substring(urlIndex);
                    }
                }
            }

            if (canPlay) {
                // playedIds stays free of duplicates: an id is appended only when the scan does
                // not find it.
                if (playedIds != null) {
                    Iterator<Long> iterator = playedIds.iterator();
                    boolean found = false;
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Long tmpId = iterator.next();
                        if (tmpId.longValue() == videoId.longValue()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        playedIds.add(videoId);
                    }
                } else {
                    playedIds = new ArrayList<Long>();
                    playedIds.add(videoId);
                }
                HistoryUtils.logMoviePlay(movie, videoId);
                // The loading view and hidden bars stay until onBuffer sees more than 98 percent
                // buffered.
                loadingView.setVisibility(View.VISIBLE);
                if (controlBar != null) {
                    controlBar.setVisibility(View.GONE);
                }
                if (topBar != null) {
                    topBar.setVisibility(View.GONE);
                }
                if (lockButton != null) {
                    lockButton.setVisibility(View.GONE);
                }
                playPosition = 0L;
                startPosition = 0L;
                int netState = WifiNetworkUtils.getNetworkType();
                // -1 means no network and closes the screen. 0 leads to a confirmation dialog
                // whose continuation is VtmUpdateRunnable, but only when both the app threshold
                // and the first-launch checks allow it. Every other state goes straight to
                // fetchPlayUrl.
                if (netState == -1) {
                    DialogUtils.netConnLocalFail(getResources().getString(2131165196));
                    finish();
                } else if (netState == 0 && !((YunNanTV) getApplication()).isHighThresholdReached() && PrefUtils.isFirstLaunch()) {
                    DialogUtils.netConnLocalNoWiFIMovie(this, getResources().getString(2131165197), false,
                            new VtmUpdateRunnable(this));
                } else {
                    fetchPlayUrl();
                }
            }
        }
    }

    /**
     * Sets up the playback controls for the current url, rewrites its host if needed, and executes
     * VitamioInitTask. If starting the task throws, openOldPlayer is used.
     */
    final void fetchPlayUrl() {
        // The control views are looked up once, on the first call, and reused afterwards.
        if (controlBar == null) {
            controlBar = (RelativeLayout) findViewById(2131296672);
            timeText = (TextView) findViewById(2131296676);
            totalTimeText = (TextView) findViewById(2131296673);
            playButton = (ImageButton) findViewById(2131296442);
            seekBar = (SeekBar) findViewById(2131296677);
            lockButton = (ImageButton) findViewById(2131296671);
        }
        // Stream urls get a disabled seek bar and no time text. Other urls get a reset seek bar
        // that is enabled only when the entry is not VIP-limited.
        if (useBackupHost) {
            seekBar.setEnabled(false);
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            if (vipRequired) {
                seekBar.setEnabled(false);
                seekBar.setOnSeekBarChangeListener(null);
            } else {
                seekBar.setEnabled(true);
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
            }
        }
        // The host rewrite is repeated here because VtmUpdateRunnable can arrive here without
        // going through playUrl. If no alternate host is set, the url is played as it is.
        int slashIndex = videoUrl.indexOf("/", 9);
        if (slashIndex == -1) {
            Runtime.getRuntime().runFinalization();
            System.gc();
            finish();
            return;
        }
        YunNanTV yunNanApp = (YunNanTV) getApplication();
        useBackupHost = IntentRouter.isStreamUrl(videoUrl);
        String alternateUrl = null;
        if (useBackupHost) {
            alternateUrl = yunNanApp.getSecondaryUrl();
        } else {
            alternateUrl = yunNanApp.getAlternateUrl();
        }
        // Unlike the check in playUrl, a url already starting with the chosen host is skipped
        // here, so a url rewritten in playUrl is not rewritten a second time.
        if (alternateUrl != null && !videoUrl.startsWith(alternateUrl) && !videoUrl.startsWith("rtmp://") && !videoUrl.startsWith("rtsp://")
                && !videoUrl.startsWith(ServerConfig.getInstance().getUgcUrl()) && alternateUrl != null) {
            if (alternateUrl.endsWith("/")) {
                videoUrl = alternateUrl + videoUrl.substring(slashIndex + 1);
            } else {
                videoUrl = alternateUrl + videoUrl.substring(slashIndex);
            }
        }
        try {
            new VitamioInitTask(this).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            openOldPlayer();
        }
    }

    /**
     * Sets the app's live mode, opens MPlayerActivity for the same entry id, and closes this
     * screen.
     */
    final void openOldPlayer() {
        ((YunNanTV) getApplication()).setLiveMode(true);
        startActivity(new Intent(this, cn.dalterex.activity.MPlayerActivity.class).putExtra("id", movieId));
        finish();
    }

    /**
     * Shows the control bar, and in landscape also the top bar and lock button, then schedules
     * message 1001 three seconds later.
     */
    final void showControlsTemporarily() {
        if (portrait) {
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setVisibility(View.VISIBLE);
            if (lockButton != null) {
                lockButton.setVisibility(View.VISIBLE);
            }
        }
        if (controlBar != null) {
            controlBar.setVisibility(View.VISIBLE);
        }
        // Earlier pending 1001 messages are removed so the three-second timer counts from the
        // latest call.
        uiHandler.removeMessages(1001);
        Message message = uiHandler.obtainMessage();
        message.what = 1001;
        uiHandler.sendMessageDelayed(message, 3000L);
    }

    /**
     * Result 1 fills the info panel from movieInfo and then starts playback through playWithAd or
     * a resume dialog. Result 2 shows the refreshed comment list after a post.
     */
    @Override
    protected final void onResult(Object result) {
        Integer resultType = (Integer) result;
        if (resultType.intValue() == 1) {
            nameText.setText(movieInfo.getName());
            BitmapHelper.displaySized(movieInfo.getIcon(), coverImage, 2130837847);
            Integer type = movieInfo.getType();
            remarkText.setText(movieInfo.getRemark());

            String director = movieInfo.getDirector();
            if (director == null || director.trim().length() == 0) {
                director = "\u672A\u77E5";
            }
            TextView areaText = this.areaText;
            Integer area = movieInfo.getArea();
            // Area codes 0 to 3 each map to a fixed label, any other code to a catch-all label,
            // and null to the same unknown label the director uses.
            String areaName = area == null ? "\u672A\u77E5"
                    : area.intValue() == 0 ? "\u5185\u5730"
                    : area.intValue() == 1 ? "\u6E2F\u6FB3\u53F0"
                    : area.intValue() == 2 ? "\u65E5\u97E9"
                    : area.intValue() == 3 ? "\u6B27\u7F8E" : "\u5176\u5B83";
            areaText.setText(areaName);
            directorText.setText(director);

            Integer hits = movieInfo.getHit();
            // A missing or zero hit count is shown as 1.
            if (hits == null || hits.intValue() == 0) {
                hits = 1;
            }
            String hitsText = null;
            // Counts above 10000 are shown in units of ten thousand with at most two decimals:
            // 123456 becomes 12.3456, formatted as "12.35" plus the unit suffix.
            if (hits.intValue() > 10000) {
                double dhits = hits * 1.0D / 10000D;
                DecimalFormat fmt = new DecimalFormat("#.##");
                hitsText = fmt.format(dhits) + "\u4E07";
            } else {
                hitsText = String.valueOf(hits);
            }
            hitText.setText(hitsText);

            Integer year = movieInfo.getYear();
            // Missing years and years below 1000 show the unknown label.
            if (year == null || year.intValue() < 1000) {
                yearText.setText("\u672A\u77E5");
            } else {
                yearText.setText((new StringBuilder()).append(year).toString());
            }

            if (episodeGrid != null) {
                int screenSize[] = AppNavigator.getScreenSize();
                // The larger screen side decides here, so a 480x800 screen keeps the default
                // columns while a 320x480 screen gets 4.
                int maxDimension = screenSize[0] < screenSize[1] ? screenSize[1] : screenSize[0];
                if (maxDimension < 500) {
                    episodeGrid.setNumColumns(4);
                }
            }

            actorText.setText(movieInfo.getActor());
            // Type 3 entries get different labels and always 4 grid columns.
            if (type != null && type.intValue() == 3) {
                if (episodeGrid != null) {
                    episodeGrid.setNumColumns(4);
                }
                actorLabel.setText("\u4E3B\u6301\uFF1A");
                introLabel.setText("\u8282\u76EE\u7B80\u4ECB:");
                String dir = movieInfo.getDirector();
                if (dir == null || dir.trim().length() == 0) {
                    directorLayout.setVisibility(View.GONE);
                } else {
                    directorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                actorLabel.setText("\u4E3B\u6F14\uFF1A");
                introLabel.setText("\u5267\u60C5\u7B80\u4ECB:");
            }
            // This if/else always sets the director row, so it decides the final visibility. The
            // row is hidden only for types 2 and 3 with no director.
            if (type != null && (type.intValue() == 2 || type.intValue() == 3) && "\u672A\u77E5".equals(director)) {
                directorLayout.setVisibility(View.GONE);
            } else {
                directorLayout.setVisibility(View.VISIBLE);
            }

            seekOffset = 0L;
            // Free entries, or any entry once the app threshold is reached, may resume from
            // PlayTimeDao. Paid entries below the threshold always start at the first episode.
            if (((YunNanTV) getApplication()).isHighThresholdReached()
                    || movieInfo.getFee() == null
                    || movieInfo.getFee().intValue() == 0) {
                MPlayTimeVo exitVo = PlayTimeDao.queryPlayTime(movieId);
                if (exitVo == null) {
                    playWithAd(null, 0);
                } else {
                    long savedTime = exitVo.getTime();
                    long diff = exitVo.getTotaltime() - savedTime;
                    // The saved episode resumes only when more than 10 units of it remain, for
                    // example 5000 of 5400. The dialog runnables then decide, and this method
                    // returns without starting playback.
                    if (diff > 10L) {
                        DialogUtils.showDialog(
                                "\u63D0\u793A\u4FE1\u606F",
                                "\u662F\u5426\u4ECE\u4E0A\u4E00\u6B21\u64AD\u653E\u65F6\u95F4\u5F00\u59CB\u64AD\u653E\uFF1F",
                                "\u662F", "\u91CD\u65B0\u5F00\u59CB",
                                new SeekTimeRunnable(this, exitVo),
                                new ResetTimeRunnable(this, exitVo));
                        return;
                    } else {
                        // Position 1 makes switchEpisode play the episode after the nearly
                        // finished one. For the last episode it falls back to the first.
                        playWithAd(exitVo.getVid(), 1);
                    }
                }
            } else {
                playWithAd(null, 0);
            }
            return;
        }
        if (resultType.intValue() == 2) {
            commentAdapter.setComments(comments);
            commentList.setAdapter(commentAdapter);
            commentInput.setText("");
            DialogUtils.showToast("\u8BC4\u8BBA\u6210\u529F!");
        }
    }

    @Override
    public final boolean checkResponse(String jsonString, Object param) {
        boolean handled = false;
        if (param == null) {
            return false;
        }
        Integer reqType = (Integer) param;
        if (reqType.intValue() == 1) {
            MovieInfoData data = (MovieInfoData)
                    JsonParser.parseWithType(jsonString, (new MovieInfoTypeToken(this)).getType());
            if (data == null) {
                handled = false;
            } else {
                Integer responseCode = data.getCode();
                YunNanTV yunNanApp = (YunNanTV) getApplication();
                // The two free-time values, when present, are copied onto the application object
                // as selectedIndex and selectedPage.
                Integer vipPage = data.getVfreeTime();
                if (vipPage != null) {
                    yunNanApp.selectedIndex = vipPage;
                }
                Integer freePage = data.getMfreeTime();
                if (freePage != null) {
                    yunNanApp.selectedPage = freePage;
                }

                // Code 8 with no positive selectedPage sends 3001 and fails the request. With a
                // positive value it marks the entry VIP-limited, which disables seeking in
                // fetchPlayUrl, and starts the toast and AdWaitThread.
                if (responseCode != null && responseCode.intValue() == 8) {
                    if (yunNanApp == null || yunNanApp.selectedPage <= 0) {
                        uiHandler.sendEmptyMessage(3001);
                        return false;
                    }
                    vipRequired = true;
                    runOnUiThread(new VipToastRunnable(this, yunNanApp));
                    (new AdWaitThread(this, yunNanApp)).start();
                }

                Integer columns = data.getColumn();
                // Only 3, 4 and 5 are accepted, for example 6 or 2 both become -1.
                if (columns != null && columns.intValue() > 2 && columns.intValue() < 6) {
                    columnType = columns.intValue();
                } else {
                    columnType = -1;
                }

                movieInfo = data.getMovie();
                videos = data.getVideos();
                // A reply with no movie sends 7002 and reports failure, so onResult is not reached
                // with a null movieInfo from this path.
                if (movieInfo == null) {
                    uiHandler.sendEmptyMessage(7002);
                    return false;
                }

                Page<Comments> commentPage = data.getComments();
                // Comments come from the paged form when present and otherwise from the plain
                // list.
                if (commentPage == null) {
                    comments = data.getComment();
                } else {
                    comments = commentPage.getResult();
                }

                // The launch Movie takes the server name and icon, so the history calls in playUrl
                // record current values.
                if (movie != null) {
                    movie.setName(movieInfo.getName());
                    movie.setIcon(movieInfo.getIcon());
                }
                handled = true;
            }
        } else if (reqType.intValue() == 2) {
            comments = (List) JsonParser.parseWithType(jsonString,
                    (new CommentListTypeToken(this)).getType());
            handled = true;
        } else {
            handled = true;
        }
        return handled;
    }

    @Override
    public void finish() {
        // finishing and playing are cleared before the base finish so the other threads can see
        // the screen is closing.
        playing = false;
        finishing = true;
        // The position is saved once and videoView is set to null, so the save in onStop, which
        // checks videoView, does not repeat it.
        if (videoView != null) {
            PlayTimeDao.savePlayTime(movieId, videoId, startPosition, playPosition);
            videoView = null;
        }
        (new VtmShareStopThread(this)).start();
        super.finish();
    }

    @Override
    public void httpError(int statusCode, String content, Object param) {
        // Tag 1 errors show a fixed message. Every other tag, including a null tag, goes to
        // uiHandler as 7001 with the response body.
        if (param != null && 1 == ((Integer) param).intValue()) {
            showMessage("\u670D\u52A1\u5668\u94FE\u63A5\u5931\u8D25,\u8BF7\u7A0D\u5019\u518D\u8BD5");
        } else {
            Message message = new Message();
            message.what = 7001;
            message.obj = content;
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the played episode ids before closing, only after the info loaded and at least
        // one episode was played.
        if (movieInfo != null && playedIds != null && playedIds.size() > 0) {
            StringBuilder idsBuilder = new StringBuilder();
            Iterator<Long> idIterator = playedIds.iterator();
            while (idIterator.hasNext()) {
                Long itemId = idIterator.next();
                idsBuilder.append((new StringBuilder(String.valueOf(itemId))).append(",").toString());
            }
            if (idsBuilder.length() > 0) {
                // The trailing comma is removed, so ids [5, 9] are sent as "5,9".
                idsBuilder = idsBuilder.deleteCharAt(idsBuilder.length() - 1);
            }
            if (idsBuilder.length() > 0) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("ids", idsBuilder.toString()));
                params.add(new BasicNameValuePair("id", (new StringBuilder()).append(movieInfo.getId()).toString()));
                // Sent with a null tag and no result handling here; finish follows at once.
                HttpUtils.postWithStatus("play!movie", params, null);
            }
        }
        finish();
    }

    @Override
    public void onBuffer(int percent) {
        // More than 98 percent counts as ready. Each such report refreshes the position and
        // controls, but the poll thread is created only while progressThread is null, and it is
        // not cleared anywhere in this class.
        if (percent > 98) {
            playing = true;
            loadingView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            showControlsTemporarily();
            playPosition = videoView.getPlayPosition();
            String timeText = formatTime(playPosition);
            this.timeText.setText(timeText);
            if (progressThread == null) {
                progressThread = new MVtmPlayerProgressPollThread(this);
                progressThread.start();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Layout changes are skipped while the loading view is visible; rotating during loading
        // leaves the previous layout in place.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Orientation 2 is landscape: the info area is hidden, the video container fills its
        // parent, and the window goes fullscreen.
        if (getResources().getConfiguration().orientation == 2) {
            portrait = false;
            contentView.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            if (controlBar != null) {
                controlBar.setVisibility(View.GONE);
            }
            if (lockButton != null) {
                lockButton.setVisibility(View.GONE);
            }
            if (extraBar != null) {
                extraBar.setVisibility(View.GONE);
            }
            if (videoContainer != null) {
                videoContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, -1));
            }
            if (videoView != null) {
                videoView.setPortraitMode(portrait);
                videoView.invalidate();
            }
            if (adVideoView != null) {
                adVideoView.setShowBanner(portrait);
                adVideoView.invalidate();
            }
            // Flag 2048 is FLAG_FORCE_NOT_FULLSCREEN. It is cleared here before FLAG_FULLSCREEN is
            // set, and the portrait branch does the reverse.
            getWindow().clearFlags(2048);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }
        // Orientation 1 is portrait: the info area comes back, the video returns to 240 dp, and
        // the lock state is cleared.
        if (getResources().getConfiguration().orientation == 1) {
            portrait = true;
            locked = false;
            contentView.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
            if (controlBar != null) {
                controlBar.setVisibility(View.VISIBLE);
            }
            if (lockButton != null) {
                lockButton.setVisibility(View.GONE);
            }
            if (extraBar != null) {
                extraBar.setVisibility(View.VISIBLE);
            }
            if (videoContainer != null) {
                int videoHeight = AppNavigator.dpToPx(this, 240F);
                videoContainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(-1, videoHeight));
            }
            if (videoView != null) {
                videoView.setPortraitMode(portrait);
                videoView.invalidate();
            }
            if (adVideoView != null) {
                adVideoView.setShowBanner(portrait);
                adVideoView.invalidate();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(2048, 2048);
            // The tab indicator is placed again because column widths depend on the new screen
            // width.
            moveTabIndicator(tabIndex);
        }
    }

    /**
     * Sets up the window and views, reads the entry from the intent, wires the player listeners,
     * and starts request tag 1. The screen is closed early on a layout failure, a bad id or no
     * network.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flag 128 is FLAG_KEEP_SCREEN_ON, and 2048 keeps the status bar while in portrait.
        getWindow().setFlags(128, 128);
        getWindow().setFlags(2048, 2048);
        Runtime.getRuntime().runFinalization();
        System.gc();

        try {
            setContentView(2130903161);
        } catch (Exception ex) {
            finish();
            Runtime.getRuntime().runFinalization();
            System.gc();
            return;
        } catch (Error err) {
            finish();
            Runtime.getRuntime().runFinalization();
            System.gc();
            return;
        }
        AppNavigator.trackActivity(this);
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            // A serialized Movie extra is used when given; otherwise a Movie is built from the
            // "id", "name" and "icon" extras.
            movie = (Movie) launchIntent.getSerializableExtra("movie");
            if (movie != null) {
                movieId = movie.getId();
            } else {
                movie = new Movie();
                movieId = Long.valueOf(launchIntent.getLongExtra("id", -1L));
                String movieName = launchIntent.getStringExtra("name");
                String movieIcon = launchIntent.getStringExtra("icon");
                movie.setName(movieName);
                movie.setIcon(movieIcon);
            }
            // A missing "id" extra defaults to -1, which fails this check.
            if (movieId.longValue() < 1L) {
                finish();
                return;
            }
            HistoryUtils.logMovieShow(movie);
            int netState = WifiNetworkUtils.getNetworkType();
            if (netState == -1) {
                DialogUtils.netConnLocalFail(getResources().getString(2131165196));
                finish();
                return;
            }
            // The orientation listener is only created here; onResume registers it and onPause
            // unregisters it.
            orientationListener = new MVtmPlayerOrientationListener(this, (byte) 0);
            sensorManager = (SensorManager) getSystemService("sensor");

            tabIndicator = (TextView) findViewById(2131296679);
            moveTabIndicator(0);

            tabInfoButton = (Button) findViewById(2131296680);
            tabEpisodeButton = (Button) findViewById(2131296681);
            tabCommentButton = (Button) findViewById(2131296682);

            videoContainer = (FrameLayout) findViewById(2131296661);
            infoContainer = (LinearLayout) findViewById(2131296678);
            topBar = findViewById(2131296667);
            orientationIcon = (ImageView) topBar.findViewById(2131296670);
            contentView = findViewById(2131296674);
            extraBar = findViewById(2131296281);
            infoView = findViewById(2131296683);
            if (infoView != null) {
                nameText = (TextView) infoView.findViewById(2131296684);
                actorLabel = (TextView) infoView.findViewById(2131296686);
                actorText = (TextView) infoView.findViewById(2131296687);
                directorLayout = infoView.findViewById(2131296688);
                directorText = (TextView) infoView.findViewById(2131296689);
                areaText = (TextView) infoView.findViewById(2131296690);
                yearText = (TextView) infoView.findViewById(2131296691);
                coverImage = (ImageView) infoView.findViewById(2131296685);
                introLabel = (TextView) infoView.findViewById(2131296693);
                remarkText = (TextView) infoView.findViewById(2131296694);
                hitText = (TextView) infoView.findViewById(2131296692);
            }

            episodeGrid = (GridView) findViewById(2131296282);
            int widthPx = AppNavigator.getScreenWidth();
            // Narrow screens below 500 px get 4 episode columns until the episode tab sets its own
            // count.
            if (widthPx < 500) {
                episodeGrid.setNumColumns(4);
            }

            commentPanel = findViewById(2131296695);
            if (commentPanel != null) {
                commentList = (ListView) commentPanel.findViewById(2131296414);
                emptyCommentText = (TextView) commentPanel.findViewById(2131296283);
                commentInput = (EditText) commentPanel.findViewById(2131296412);
                commentInput.setOnEditorActionListener(new InputEditorActionListener(this));
            }
            loadingView = findViewById(2131296660);

            videoView = (MVideoView) findViewById(2131296444);
            if (videoView == null) {
                finish();
            } else {
                videoView.setBufferListener(this);
                videoView.setPlayFailListener(new PlaybackFailListener(this));
                videoView.setPlayCompleteListener(new VideoCompletionListener(this));
                videoView.setOnTouchListener(new MVtmPlayerTouchToggleListener(this));
                // The ad view, label and button are looked up only when the player view exists.
                // playWithAd then uses the ad view, and switchEpisode removes it.
                adVideoView = (ADVideoView) findViewById(2131296659);
                adLabel = (TextView) findViewById(2131296662);
                adButton = (Button) findViewById(2131296663);
            }
            if (movie.getName() != null) {
                nameText.setText(movie.getName());
            }
            // Tag 1 sends the reply to the entry-info branches of checkResponse and onResult.
            super.startRequest((new StringBuilder("api?reqNo=880103")).append("&id=").append(movieId).toString(),
                    null, Integer.valueOf(1));
            return;
        } else {
            finish();
            return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(orientationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor type 1 is the accelerometer, and rate 1 is SENSOR_DELAY_GAME.
        Sensor accelerometer = sensorManager.getDefaultSensor(1);
        sensorManager.registerListener(orientationListener, accelerometer, 1);
        AppNavigator.trackActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            // The saved position survives the screen going to the background; finish nulls
            // videoView so this does not save again after finishing.
            PlayTimeDao.savePlayTime(movieId, videoId, startPosition, playPosition);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touches to videoView's own listener.
        return false;
    }

    /**
     * Handles clicks not consumed by the base class and returns true in every case.
     */
    @Override
    public boolean viewOnClick(View view) {
        if (!super.viewOnClick(view)) {
            int id = view.getId();
            if (id == 2131296445) {
                onBackPressed();
            } else if (id == 2131296663) {
                if (adInfo != null) {
                    AppNavigator.openAdvertise(adInfo.toAdImg(), false);
                }
            } else if (id == 2131296671) {
                if (locked) {
                    locked = false;
                    lockButton.setImageResource(2130837588);
                } else {
                    locked = true;
                    lockButton.setImageResource(2130837594);
                }
            } else if (id == 2131296668) {
                locked = false;
                orientationListener.lockPortrait();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (id == 2131296285) {
                postComment(view);
            } else if (id == 2131296675) {
                orientationListener.lockLandscape();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (id == 2131296670 || id == 2131296669) {
                if (currentTab == 2) {
                    currentTab = 1;
                    orientationIcon.setImageResource(2130838050);
                    videoView.setStretchMode(true);
                    AppNavigator.getScreenSize();
                    resizeVideo();
                } else {
                    currentTab = 2;
                    orientationIcon.setImageResource(2130838051);
                    videoView.setStretchMode(false);
                    AppNavigator.getScreenSize();
                    resizeVideo();
                }
            } else if (id == 2131296442) {
                // Toggles playback and records whether the pause came from the user through
                // pausedByUser.
                if (playing) {
                    playing = false;
                    pausedByUser = true;
                    playButton.setImageResource(2130837889);
                    videoView.pausePlayback();
                } else {
                    playing = true;
                    pausedByUser = false;
                    playButton.setImageResource(2130837892);
                    videoView.resumePlayback();
                }
            } else if (id == 2131296680) {
                infoView.setVisibility(View.VISIBLE);
                episodeGrid.setVisibility(View.GONE);
                commentPanel.setVisibility(View.GONE);
                int normalColor = getBaseContext().getResources().getColor(2131361841);
                tabInfoButton.setTextColor(getBaseContext().getResources().getColor(2131361810));
                tabEpisodeButton.setTextColor(normalColor);
                tabCommentButton.setTextColor(normalColor);
                moveTabIndicator(0);
            } else if (id == 2131296681) {
                infoView.setVisibility(View.GONE);
                episodeGrid.setVisibility(View.VISIBLE);
                commentPanel.setVisibility(View.GONE);
                int normalColor = getBaseContext().getResources().getColor(2131361841);
                tabInfoButton.setTextColor(normalColor);
                tabEpisodeButton.setTextColor(getBaseContext().getResources().getColor(2131361810));
                tabCommentButton.setTextColor(normalColor);
                // The adapter is created on the first visit and updated with the current videos on
                // later visits.
                if (episodeAdapter == null) {
                    episodeAdapter = new MVideoAdapter(this, videos);
                    if (movieInfo != null) {
                        episodeAdapter.setViewType(movieInfo.getType());
                    }
                    episodeAdapter.setColumns(columnType);
                    // Fewer than 3 episodes gives 3 columns. Otherwise a server columnType of 3 to
                    // 5 is used, then 4 for screens under 500 px, then 5; for example, 20 episodes
                    // with columnType -1 on a 720 px screen gives 5.
                    if (videos != null && videos.size() < 3) {
                        episodeGrid.setNumColumns(3);
                    } else if (columnType > 1) {
                        episodeGrid.setNumColumns(columnType);
                    } else if (AppNavigator.getScreenWidth() < 500) {
                        episodeGrid.setNumColumns(4);
                    } else {
                        episodeGrid.setNumColumns(5);
                    }
                    episodeGrid.setAdapter(episodeAdapter);
                    episodeGrid.setOnItemClickListener(new MVtmPlayerEpisodeClickListener(this));
                } else {
                    if (movieInfo != null) {
                        episodeAdapter.setViewType(movieInfo.getType());
                    }
                    episodeAdapter.setColumns(columnType);
                    if (videos != null && videos.size() < 3) {
                        episodeGrid.setNumColumns(3);
                    } else if (columnType > 1) {
                        episodeGrid.setNumColumns(columnType);
                    } else if (AppNavigator.getScreenWidth() < 500) {
                        episodeGrid.setNumColumns(4);
                    } else {
                        episodeGrid.setNumColumns(5);
                    }
                    episodeAdapter.setVideos(videos);
                }
                // The playing episode is marked in the grid on every visit to this tab.
                episodeAdapter.setSelectedId(videoId);
                moveTabIndicator(1);
            } else if (id == 2131296682) {
                infoView.setVisibility(View.GONE);
                episodeGrid.setVisibility(View.GONE);
                commentPanel.setVisibility(View.VISIBLE);
                int normalColor = getBaseContext().getResources().getColor(2131361841);
                tabInfoButton.setTextColor(normalColor);
                tabEpisodeButton.setTextColor(normalColor);
                tabCommentButton.setTextColor(getBaseContext().getResources().getColor(2131361810));
                // An empty or null comment list shows the empty text instead of the list.
                if (comments != null && comments.size() != 0) {
                    emptyCommentText.setVisibility(View.GONE);
                    commentList.setVisibility(View.VISIBLE);
                } else {
                    emptyCommentText.setVisibility(View.VISIBLE);
                    commentList.setVisibility(View.GONE);
                }
                if (commentAdapter == null) {
                    commentAdapter = new CommentAdapter(this, comments);
                } else {
                    commentAdapter.setComments(comments);
                }
                commentList.setAdapter(commentAdapter);
                moveTabIndicator(2);
            } else if (id == 2131296647 && movieInfo != null) {
                // A false result from CollectDao shows the already-collected toast instead of the
                // success toast.
                boolean collected = CollectDao.addMovieCollect(movieInfo);
                if (collected) {
                    DialogUtils.showToast("\u6536\u85CF\u6210\u529F");
                } else {
                    DialogUtils.showToast("\u60A8\u5DF2\u7ECF\u6536\u85CF\u8FC7\u6B64\u5F71\u89C6\u4E86");
                }
            }

            return true;
        }
        return true;
    }
}
