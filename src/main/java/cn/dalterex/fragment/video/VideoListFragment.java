/*
 * Shows a paged list of fee videos for one id. applyArguments or reloadPage sets id and name;
 * onCreateView posts request 2003 for the first page, and onLoadMore posts for each following
 * page. httpJsonParse replaces page with each parsed response. initView acts only when refresh is
 * true: it uses the page number to replace or append adapter rows and the hasMore flag to enable
 * pull-to-load. An empty first page swaps the list for the empty view, and name becomes the top
 * banner title.
 */
package cn.dalterex.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.FeeVideoListAdapter;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.TopicInfo;
import cn.dalterex.bean.Video;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VideoListFragment extends BaseFragment implements OnLoadMoreListener {

    private LinearLayout container;

    private ProgressBar progressBar;

    private XListView listView;

    private TextView emptyView;

    private Page<VideoInfo> page;

    private FeeVideoListAdapter adapter;

    /**
     * -1 means no id was found; the id is sent as the type parameter of each request.
     */
    private long id = -1;
    private String name = null;

    /**
     * For null or any type not listed, returns false and leaves id and name untouched.
     */
    public final boolean applyArguments(Object attach) {
        boolean isSet = true;
        if (attach instanceof Intent) {
            Intent intent = (Intent) attach;
            // Tries the long extra "id", then a long "type", then an int "type"; getLongExtra
            // returns the default when the extra was stored as an int, which is why the last
            // lookup is needed.
            id = intent.getLongExtra("id", -1);
            if (id == -1) {
                id = intent.getLongExtra("type", -1);
            }
            if (id == -1) {
                id = intent.getIntExtra("type", -1);
            }
            name = intent.getStringExtra("name");
            // A missing or empty name falls back to the "title" extra.
            if(name == null || name.length() == 0){
                name = intent.getStringExtra("title");
            }
        } else if (attach instanceof TopicInfo) {
            TopicInfo info = (TopicInfo) attach;
            this.id = info.getId();
            this.name = info.getName();
        } else if (attach instanceof VideoInfo) {
            VideoInfo info = (VideoInfo) attach;
            this.id = info.getId();
            this.name = info.getName();
        } else if (attach instanceof Video) {
            Video video = (Video) attach;
            this.id = video.getId();
            this.name = video.getName();
        } else if (attach instanceof Long) {
            this.id = (Long) attach;
            // Bare ids get the fixed title "视频专题" (video topic).
            this.name = "视频专题";
        } else if (attach instanceof Integer) {
            this.id = ((Integer) attach).intValue();
            this.name = "视频专题";
        }else{
            isSet = false;
        }
        return isSet;
    }

    @Override
    public final void onLoadMore() {
        // While a request is in flight, only the load-more footer is reset.
        if (isloading) {
            listView.stopLoadMore();
            return;
        }
        List<NameValuePair> postParams = new ArrayList<NameValuePair>(4);
        postParams.add(new BasicNameValuePair("type", "" + id));
        // pageNo is one past the current page, for example 2 after the first page. page is
        // non-null here because pull-to-load is enabled only in initView after a page has loaded.
        postParams.add(new BasicNameValuePair("pageNo", "" + (page.getPageNo() + 1)));
        showProgress = false;
        doPost("api?reqNo=2003", postParams);
    }

    @Override
    public void httpError(int errCode, String errMessage, Object attach) {
        // The message code depends on whether a page has already loaded; both carry the same
        // "server connection failed, try again later" text.
        if (page != null) {
            sendMsg(989897, "服务器链接失败,请稍候再试");
        } else {
            sendMsg(4, "服务器链接失败,请稍候再试");
        }
    }

    @Override
    public boolean httpJsonParse(String result, boolean isCache, Object attach) {
        // Returns false and keeps the previous page when parsing yields null.
        Page<VideoInfo> parsed = (Page) JsonParser.parseWithType(result, new VideoListTypeToken(this).getType());
        if (parsed == null) {
            return false;
        }
        page = parsed;
        return true;
    }

    @Override
    public void initView(boolean refresh, Object data) {
        // Calls with refresh false change nothing.
        if (refresh) {
            progressBar.setVisibility(View.GONE);
            if (page.hasMore()) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            List<VideoInfo> videoInfos = page.getResult();
            // An empty result hides the list only on page 1; on later pages it goes on to the
            // adapter.
            if (videoInfos == null || videoInfos.size() == 0) {
                if (page.getPageNo() == 1) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            listView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new FeeVideoListAdapter(getContext(), videoInfos);
                listView.setAdapter(adapter);
            } else {
                // Page 1 replaces the rows and later pages append them; stopLoadMore resets the
                // footer either way.
                if (page.getPageNo() == 1) {
                    listView.stopLoadMore();
                    adapter.setVideos(videoInfos);
                } else {
                    listView.stopLoadMore();
                    adapter.appendVideos(videoInfos);
                }
            }
        }
    }

    @Override
    public String topBlannerTitle() {
        return name;
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_list, null);
        this.container = (LinearLayout) rootView.findViewById(R.id.container);
        this.progressBar = (ProgressBar) this.container.findViewById(R.id.progress_bar);
        listView = (XListView) this.container.findViewById(R.id.video_list);
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
        emptyView = (TextView) rootView.findViewById(R.id.emptyView);

        initView(false, null);

        showProgress = false;
        // The first request puts type in the query string and omits pageNo, unlike the form
        // parameters used by onLoadMore.
        doPost("api?reqNo=2003&type=" + id, null);

        return rootView;
    }

    @Override
    public void reloadPage(BaseFragment fragment) {
        // Copies only id and name; the cast throws ClassCastException for any other fragment type.
        VideoListFragment other = (VideoListFragment) fragment;
        this.id = other.id;
        this.name = other.name;
    }
}
