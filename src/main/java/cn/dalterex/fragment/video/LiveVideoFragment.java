/*
 * Shows a grid of live videos that the parent supplies through setVideos. initView creates the
 * SimpleVideoAdapter or swaps its list, then attaches it to the grid once the grid is bound, along
 * with a VideoItemClickListener for taps.
 */
package cn.dalterex.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.SimpleVideoAdapter;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.fragment.BaseFragment;

import java.util.List;

public class LiveVideoFragment extends BaseFragment {
    private SimpleVideoAdapter adapter;
    private GridView gridView;
    /**
     * Set by setVideos and read only in initView, so a new list appears on the next initView call.
     */
    List<VideoInfo> videos;

    private void bindViews(View view) {
        if(view == null){
            view = getView();
        }
        if(view == null){
            return;
        }
        gridView = (GridView) view.findViewById(R.id.video_index_grid);
    }

    @Override
    public String topBlannerTitle() {
        return null;
    }

    @Override
    public int topBlannerDisplay() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void setVideos(List<VideoInfo> videos){
        this.videos = videos;
    }

    @Override
    public void initView(boolean refresh, Object data) {
        // The adapter may be made before the grid exists; it is attached once the grid is bound.
        if(adapter == null){
            adapter = new SimpleVideoAdapter(getContext(), videos);
        }else {
            // A reused adapter only receives the new list.
            adapter.setVideos(videos);
        }
        if(gridView == null){
            bindViews(getView());
        }
        if(gridView == null){
            return;
        }
        // Compared by identity so the adapter and click listener are set once per grid, not on
        // every refresh.
        if(gridView.getAdapter() != adapter){
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new VideoItemClickListener(this));
        }
        gridView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.live_video, null);
        bindViews(rootView);
        initView(true,null);
        return rootView;
    }
}
