/*
 * Shows the video home tab: a focus image switcher with a title and page dots, above three
 * horizontal galleries for updated, column and special videos. All of it is fed by the VideoData
 * passed to setData. The fragment is its own ViewFactory, making the switcher's full-width
 * ImageViews, and its own PageSelectListener, keeping the title and dots in step with the shown
 * image. initView binds views lazily and rebuilds all three gallery adapters from the current
 * lists on every call.
 */
package cn.dalterex.fragment.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.adapter.holder.GridVideoAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.Video;
import cn.dalterex.bean.VideoData;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.widget.ImageSwitcherWidget;
import cn.dalterex.widget.MyGallery;
import cn.dalterex.widget.PageControlView;
import cn.dalterex.widget.PageSelectListener;

import java.util.List;

public class VideoFragment extends BaseFragment implements ViewSwitcher.ViewFactory, PageSelectListener {

    private List<AdvertiseImg> focusImages = null;

    List<Video> updates = null;
    List<Video> columns = null;
    List<Video> specials = null;

    private MyGallery updateGallery = null;

    private MyGallery columnGallery = null;

    private MyGallery specialGallery = null;

    private PageControlView pageControl;

    private TextView titleView;
    private int itemWidth;
    private void bindViews(View view) {
        if(view == null){
            view = getView();
        }
        if(view == null){
            return;
        }
        // Read on each binding in pixels and truncated to int; initView applies it to each
        // gallery.
        itemWidth = (int) getResources().getDimension(R.dimen.grid_video_item_width);
        focusSwitcher = (ImageSwitcherWidget) view.findViewById(R.id.focus_img_switcher);
        focusSwitcher.init();
        focusSwitcher.setFactory(this);
        focusSwitcher.setPageSelectListener(this);
        pageControl = (PageControlView) view.findViewById(R.id.index_page_control);
        titleView = (TextView) view.findViewById(R.id.tv_pic_name);
        updateGallery = (MyGallery) view.findViewById(R.id.gallery_video_update);
        columnGallery = (MyGallery) view.findViewById(R.id.gallery_video_column);
        specialGallery = (MyGallery) view.findViewById(R.id.gallery_video_special);
    }

    @Override
    public String topBlannerTitle() {
        return null;
    }

    @Override
    public int topBlannerDisplay() {
        return 13;
    }
    /**
     * Only stores the lists, which appear on the next initView; data must not be null.
     */
    public final void setData(VideoData data) {
        this.updates = data.getUpdates();
        this.columns = data.getColumns();
        this.specials = data.getSpecials();
        this.focusImages = data.getFocus();
    }

    @Override
    public final void onPageSelected(int index) {
        // Switcher indices can run past the image count, so they wrap: with 3 images, index 7
        // shows image 1. With fewer than 2 images, the title and dots are left unchanged.
        if (focusImages == null) return;
        int size = focusImages.size();
        if (size >= 2) {
            index = index % size;
            titleView.setText(focusImages.get(index).getName());
            pageControl.selectPage(index);
        }
    }

    @Override
    public void initView(boolean refresh, Object data) {
        int size = 0;
        if (focusImages != null) {
            size = focusImages.size();
        }
        // Binds lazily when initView runs before views are bound; without an attached view it
        // returns early.
        if (updateGallery == null) {
            bindViews(null);
        }
        if (updateGallery == null) {
            return;
        }
        // With no focus images, the switcher, dots and title are left as they were.
        if (size > 0) {
            pageControl.setPageCount(size);
            pageControl.selectPage(0);
            titleView.setText(focusImages.get(0).getName());
            focusSwitcher.setImages(focusImages,-1);
        }

        // A new adapter is built on every call. Updates use mode 0, while columns and specials use
        // mode 1. Each gallery gets its own listener: VideoPlayClickListener, VideoOpenListener or
        // VideoShareListener.
        GridVideoAdapter adapter = new GridVideoAdapter(getContext(), updates);
        adapter.setMode(0);
        updateGallery.setAdapter(adapter);
        updateGallery.setItemWidth(itemWidth);
        updateGallery.setOnIndexSelectionListener(new VideoPlayClickListener(this));
        updateGallery.setPadding(0, 0, 2, 0);

        adapter = new GridVideoAdapter(getContext(), columns);
        adapter.setMode(1);
        columnGallery.setAdapter(adapter);
        columnGallery.setOnIndexSelectionListener(new VideoOpenListener(this));
        columnGallery.setItemWidth(itemWidth);
        columnGallery.setPadding(0, 0, 2, 0);

        adapter = new GridVideoAdapter(getContext(), specials);
        adapter.setMode(1);
        specialGallery.setAdapter(adapter);
        specialGallery.setItemWidth(itemWidth);
        specialGallery.setPadding(0, 0, 2, 0);
        specialGallery.setOnIndexSelectionListener(new VideoShareListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate a view to show
        View rootView = inflater.inflate(R.layout.video_index, null);
        bindViews(rootView);

        initView(false, null);
        return rootView;
    }

    @Override
    public View makeView() {
        // Each image view spans the screen width and the parent's height, stretched with FIT_XY.
        ImageView view = new ImageView(getContext());
        AppNavigator.setViewBackground(view, null);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new FrameLayout.LayoutParams(AppNavigator.getScreenWidth(),
                FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
