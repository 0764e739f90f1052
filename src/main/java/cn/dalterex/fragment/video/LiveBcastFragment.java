/*
 * Displays a paged audio live list in an XListView. The parent passes the first page through
 * setPage, and initView builds or updates the adapter from it. Each load-more posts request 3011
 * for the next page, and httpJsonParse stores that response's blive page back into page. That one
 * field drives the list: its pageNo decides whether rows replace the list (page 1) or are
 * appended, and its hasMore flag decides whether pull-to-load stays enabled.
 */
package cn.dalterex.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.VideoListAdapter;
import cn.dalterex.bean.LiveIndexData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

/**
 * Shows the audio live list from a page handed in by the parent; load-more fetches the next page
 * of the same index request.
 */
public class LiveBcastFragment extends BaseFragment implements OnLoadMoreListener {

    private XListView listView;

    private Page<VideoInfo> page;

    private VideoListAdapter adapter;

    /**
     * Uses the given view or, when it is null, the fragment's attached view; does nothing if
     * neither exists yet.
     */
    private void bindViews(View view) {
        if(view == null){
            view = getView();
        }
        if(view == null){
            return;
        }
        listView = (XListView) view.findViewById(R.id.video_list);
        // Load-more stays off until initView finds a page with more results.
        listView.setPullLoadEnable(false);
        listView.setOnLoadMoreListener(this);
    }
    @Override
    public String topBlannerTitle() {
        return null;
    }

    @Override
    public int topBlannerDisplay() {
        return 0;
    }

    public final void setPage(Page<VideoInfo> page){
        this.page = page;
    }

    @Override
    public final void onLoadMore() {
        // Sends no request before a page exists; with page 3 shown, this asks for pageNo=4.
        if (page != null) {
            showProgress = false;
            doPost("api?reqNo=3011&pageNo=" + (page.getPageNo() + 1), null, Integer.valueOf(1));
        }
    }

    @Override
    public boolean httpJsonParse(String result, boolean isCache, Object attach) {
        LiveIndexData data = JsonParser.parseLiveIndexData(result);
        // A response without a blive page is rejected and the current page is kept.
        if (data == null || data.getBlive() == null) {
            return false;
        }
        page = data.getBlive();
        return true;
    }

    @Override
    public void initView(boolean refresh, Object data) {
        if (listView == null) {
            bindViews(null);
        }
        if (listView == null) {
            return;
        }
        // Disabled first so that a null page leaves load-more off.
        listView.setPullLoadEnable(false);
        listView.setVisibility(View.VISIBLE);
        if(page == null)
        {return;  }
        if (page.hasMore()) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        if (adapter == null) {
            adapter = new VideoListAdapter(getContext(), page.getResult());
            listView.setAdapter(adapter);
        } else {
            // Page 1 replaces the adapter's rows; later pages are appended.
            if (page.getPageNo() == 1) {
                listView.stopLoadMore();
                adapter.setVideos(page.getResult());
            } else {
                listView.stopLoadMore();
                adapter.appendVideos(page.getResult());
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_live_bcast, null);
        bindViews(rootView);
        initView(false, null);
        return rootView;
    }
}
