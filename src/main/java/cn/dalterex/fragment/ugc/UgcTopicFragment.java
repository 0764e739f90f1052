/*
 * Lists community topics below a header of switching focus images and pages through them with
 * pull-to-load-more. On creation it shows any cached request-3201 data at once, and it requests
 * page 1 only when nothing is cached or the cache is invalid. httpJsonParse stores the focus
 * images and the topic page, and it caches only page 1 when that page comes from the server.
 * initView then replaces the list for page 1 and appends later pages. onActivityResult forwards a
 * captured photo or video to page 90014.
 */
package cn.dalterex.fragment.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.adapter.list2.TopicListAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UgcTopic;
import cn.dalterex.bean.UgcTopicData;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.ImageSwitcherWidget;
import cn.dalterex.widget.PageSelectListener;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

public class UgcTopicFragment extends BaseFragment implements ViewSwitcher.ViewFactory,PageSelectListener,OnLoadMoreListener{
	
	private XListView listView;
	private View headerView;
	private TopicListAdapter listAdapter;
	
	/**
	 * Holds the latest page received. Its pageNo decides whether the list is replaced or appended
	 * to, and which page loads next.
	 */
	private Page<UgcTopic> topicPage;
	
	private List<AdvertiseImg> focusImages;
	
	private ProgressBar progressBar;
	
	/**
	 * Pages below 2 omit pageNo; for example, loadPage(3) sends api?reqNo=3201&pageNo=3.
	 */
	private void loadPage(int pageNo){
		if(pageNo<2){
			doPost("api?reqNo=3201",null);
		}else{
			doPost("api?reqNo=3201&pageNo="+pageNo, null);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ugc_topic_list, null);
		progressBar = (ProgressBar)view.findViewById(R.id.progress);
		listView=(XListView)view.findViewById(R.id.list);
		// Load-more stays off until initView sees a page that has more results.
		listView.setPullLoadEnable(false);
		listView.setOnLoadMoreListener(this);
		headerView= View.inflate(getContext(), R.layout.main_frame_header,null);
		focusSwitcher=(ImageSwitcherWidget)headerView.findViewById(R.id.focus_images);
		focusSwitcher.setFactory(this);
		focusSwitcher.setPageSelectListener(this);
		listView.addHeaderView(headerView);
		// Cached data is shown before any request, and while that cache is still valid no request
		// is made.
		CacheData cache=DataTmpDao.getCacheData(3201);
		if(cache!=null){
			// Passing fromServer as false means the cache is not rewritten and a parse failure
			// posts no -99 message.
			httpJsonParse(cache.getData(),false,null);
			initView(false, null);
			if(!cache.isInvalid()){
				return view;
			}
		}else{
			showProgress=false;
		}
		loadPage(1);
		return view;
	}

	@Override
	public int topBlannerDisplay() {
		return 12;
	}

	@Override
	public String topBlannerTitle() {
		return "互动社区";
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean httpJsonParse(String objStr, boolean fromServer,Object tag) {
		// A null parse posts -99 to the handler only for server responses; cached data fails
		// silently.
		UgcTopicData datas = (UgcTopicData)JsonParser.parseWithType(objStr, new  UgcTopicDataToken(this).getType());
		if(datas==null){
			if(fromServer)
				handler.sendEmptyMessage(-99);
			return false;
		}else{
			int msgCode = datas.getCode();
			String info = datas.getInfo();
			// checkAppVerByCode can reject the response by its code and info, which leaves the
			// previous focus images and page in place.
			if(!checkAppVerByCode(msgCode, info)){
				return false;
			}
			focusImages =datas.getFocus();
			Page<UgcTopic> coments = (Page<UgcTopic>)datas.getPage();
			// A response without a page keeps the previous topicPage.
			if(coments!=null){
				topicPage =coments;
			}
			// Only page 1 from the server is written to the cache; later pages are never cached
			// here.
			if(coments!=null && coments.getPageNo()==1 && fromServer){
				DataTmpDao.saveCacheData(3201, objStr);
			}
		}
		return true;
	}

	@Override
	public void initView(boolean progDialog,Object tag) {
		// The progress bar is removed from its parent on the first call only; nulling the field
		// makes later calls skip this step.
		if(progressBar!=null){
			((ViewGroup)progressBar.getParent()).removeView(progressBar);
			progressBar = null;
		}
		listView.setPullLoadEnable(false);
		listView.setVisibility(View.VISIBLE);
		if(topicPage==null) return;
		// Load-more is enabled only while the page reports more results.
		if(topicPage.hasMore()){
			listView.setPullLoadEnable(true);
		}else{
			listView.setPullLoadEnable(false);
		}
		focusSwitcher.setImages(focusImages,-1);
		// The first data creates the adapter. After that, page 1 replaces the topics and later
		// pages are appended. For example, a cached page 1 builds the adapter, and the server's
		// page 1 then replaces its rows. stopLoadMore ends the footer's loading state.
		if(listAdapter==null){
			listAdapter = new TopicListAdapter(getContext(),topicPage.getResult());
			listView.setAdapter(listAdapter);
		}else if(topicPage.getPageNo()==1){
			listView.stopLoadMore();
			listAdapter.setTopics(topicPage.getResult());
		}else{
			listView.stopLoadMore();
			listAdapter.appendTopics(topicPage.getResult());
		}
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(this.getContext());
		AppNavigator.setViewBackground(iv,null);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each switcher image spans the screen width and the container's full height, stretched
		// with FIT_XY.
		iv.setLayoutParams(new FrameLayout.LayoutParams(AppNavigator.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		return iv;
	}

	@Override
	public String getBtnText() {
		return "上传";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UgcSelPhotosVo selPhotos = null;
		String imgPath=null;
		// Request code 1 is a captured photo (type 0) and 2 a recorded video (type 1). Each result
		// is sent to page 90014 as a one-item list; a cancelled capture opens nothing.
		if (resultCode != android.app.Activity.RESULT_OK) return;
		switch (requestCode) {
			case 1:
				imgPath = ImageFileUtils.getImageFileName(0);
				selPhotos=new UgcSelPhotosVo();
				selPhotos.setType(0);
				ArrayList<String> photos = new ArrayList<String>();
				photos.add(imgPath);
				selPhotos.setPhotos(photos);
				AppNavigator.navigateTo(90014,selPhotos);
				break;
			case 2:
				imgPath = ImageFileUtils.getVideoFileName();
				selPhotos=new UgcSelPhotosVo();
				selPhotos.setType(1);
				ArrayList<String> photos1 = new ArrayList<String>();
				photos1.add(imgPath);
				selPhotos.setPhotos(photos1);
				AppNavigator.navigateTo(90014,selPhotos);
				break;
		}
	}

	@Override
	public void onPageSelected(int pos) {
	}

	@Override
	public void onLoadMore() {
		// While a request is already in flight, the pull state is ended without queueing another
		// request.
		if(isloading){
			listView.stopLoadMore();
			return;
		}
		// The next page number follows the last page received, so after page 2 it loads page 3.
		if(topicPage !=null){
			this.showProgress=false;
			loadPage(topicPage.getPageNo()+1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
