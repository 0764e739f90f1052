/*
 * Shows one user-submitted item as a swipeable image pager with its title, uploader line and HTML
 * remark, plus comment, share, order and collect actions. loadFromArguments sets ugcInfo from an
 * Intent or a UgcInfo. onCreateView then calls loadContent, which builds the pages from the item's
 * ';'-separated url. When that url is missing, loadContent instead requests the detail with tag 1.
 * httpJsonParse replaces ugcInfo with that detail, and initView, seeing tag 1 and no pages yet,
 * calls loadContent again so the pages are built from the new url.
 */
package cn.dalterex.fragment.ugc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.dalterex.R;
import cn.dalterex.activity.CommentAddActivity;
import cn.dalterex.adapter.ImageShowAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.YrtAdInfo;
import cn.dalterex.dao.CollectDao;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.ShareUtils;

import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UgcShowFragment extends BaseFragment {
	
	/**
	 * Holds one page per image url plus an optional trailing ad page. It stays null until
	 * loadContent has a usable url.
	 */
	private List<AdvertiseImg> advertiseImages;
	private TextView titleView;
	private TextView authorView;
	TextView remarkView;
	
	ImageShowAdapter imageAdapter;
	ViewPager viewPager;
	
	PageIndicator pageIndicator;
	
	private UgcInfo ugcInfo;
	
	/**
	 * While true, any click that reaches past the base class shows a loading toast instead of
	 * acting.
	 */
	private boolean loadingNext=false;
	
	/**
	 * Returns false for null args and for an Intent with neither a serialized ugc nor a positive
	 * id. An Intent carrying only id and title yields a stub UgcInfo whose images loadContent
	 * fetches later. Any other argument type leaves ugcInfo as it was.
	 */
	public final boolean loadFromArguments(Object args) {
		if(args==null)
			return false;
		if(args instanceof Intent){
			Intent intent=(Intent)args;
			ugcInfo = (UgcInfo)intent.getSerializableExtra("ugc");
			if(ugcInfo==null){
				// An id of 0 or less, including the default when the extra is absent, rejects the
				// intent.
				long ugcId = intent.getLongExtra("id", 0);
				if(ugcId<=0) return false;
				String title = intent.getStringExtra("title");
				ugcInfo = new UgcInfo();
				ugcInfo.setId(ugcId);
				ugcInfo.setTitle(title);
			}
		}else if(args instanceof UgcInfo){
			ugcInfo = (UgcInfo)args;
		}
		if(ugcInfo==null) return false;
		//添加友盟统计
		UgcInfo ugc =  ugcInfo;
		if(ugc!=null){
			Map<String,String> m1 = new HashMap<String,String>();
			m1.put("oid",""+ugc.getId()); 
			m1.put("title",ugc.getName());
			MobclickAgent.onEventValue(AppNavigator.getContext(), "ugc_show", m1, 20*60*1000);
		}
		return true;
	}
	
	private void loadContent(){
		if(ugcInfo==null) return;
		String title = ugcInfo.getTitle();
		String name = ugcInfo.getName();
		String createTime = ugcInfo.getCreateTime();
		String img = ugcInfo.getUrl();
		// A url of four characters or fewer counts as having no images, so the detail is fetched
		// first with tag 1. httpJsonParse and initView then bring control back here.
		if(img==null || img.length()<=4){
			String reqUrl = "api?reqNo=3204&id="+ugcInfo.getId();
			doPost(reqUrl, null,1);
		}else{
			String[] urls=null;
			// Several images are joined by ';', so "a.jpg;b.jpg" gives two pages; a url without
			// ';' becomes a single page with no split.
			if(img.indexOf(";")==-1){
				urls = new String[]{img};
			}else{
				urls = img.split(";");
			}
			advertiseImages = new ArrayList<AdvertiseImg>(urls.length);
			for(String uu:urls){
				AdvertiseImg img_t = new  AdvertiseImg();
				img_t.setImg(uu);
				advertiseImages.add(img_t);
			}
			// A found ad is appended as the last page with isad set; initView checks that flag
			// before attaching the page-change listener.
			YrtAdInfo adImage = getApp().findAdInfo(5,0,-1);
			if(adImage!=null){
				AdvertiseImg imgt = new AdvertiseImg();
				imgt.setLink(adImage.getLink());
				imgt.setLinkType(adImage.getLinkType());
				imgt.setImg(adImage.getIcon());
				imgt.setIsad(true);
				imgt.setLocalPath(adImage.getLocalFilePath());
				advertiseImages.add(imgt);
			}
			titleView.setText(title);
			if(name==null) name="加载...";
			authorView.setText("上传人:"+name+"    "+createTime);
			
			// The pager is built right away. Request 3203 then follows without a progress display,
			// and httpJsonParse returns false for its tag 2.
			initView(false,2);
			showProgress=false;
			String reqUrl = "api?reqNo=3203&id="+ugcInfo.getId();
			doPost(reqUrl, null,2);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ugc_show_list, null);
		
		//引入ShareSDK
		ShareSDK.initSDK(this.getContext());
		
		viewPager = (ViewPager)rootView.findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator)rootView.findViewById(R.id.indicator);
		
		titleView = (TextView)rootView.findViewById(R.id.title);
		authorView = (TextView)rootView.findViewById(R.id.author);
		remarkView = (TextView)rootView.findViewById(R.id.content);
		remarkView.setMovementMethod(new ScrollingMovementMethod());
		
		// loadContent builds the pages first. initView with a null tag then rebuilds the pager if
		// pages exist and rewrites the title and author lines from ugcInfo.
		loadContent();
		initView(false,null);
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		FragmentActivity activity = this.getActivity();
		// ShareSDK is stopped through the activity when one is attached. Any exception from
		// stopping is swallowed, so super.onDestroy still runs.
		try {
			if (activity != null) {
				ShareSDK.stopSDK(activity);
			} else {
				ShareSDK.stopSDK();
			}
		} catch (Exception e) {
			// ignore
		}
		super.onDestroy();
	}
	
	@Override
	public boolean viewOnClick(View view) {
		// The base class handles the click first. A missing item or a pending next-image load then
		// consumes the click without acting.
		if(super.viewOnClick(view)) return true;
		if(ugcInfo==null) return true;
		if(loadingNext){
			DialogUtils.showToast("正在加载下一张...");
			return true;
		}
		switch (view.getId()) {
			case R.id.ly_comment:
				UserInfo user = AppNavigator.getUserInfo();
				if(user==null){
					super.gotoLogin();
					return true;
				}else if(user.getQquid()!=null && PrefUtils.getInt("qq_user_comment")!=0){
					DialogUtils.showDialog("操作提示", "第3方登录用户暂时不支持评论！");
					return true;
				}
				Intent intent= new Intent(getContext(),CommentAddActivity.class);
				intent.putExtra("id", ugcInfo.getId());
				intent.putExtra("type", 3);
				AppNavigator.startIntent(intent);
				return true;
			case R.id.share:
				String imgPath = ugcInfo.getUrl();
				if(imgPath!=null){
					// Only the first ';'-separated url is shared; a null url is passed on as null.
					String[] urls = imgPath.split(";");
					imgPath=urls[0];
				}
				ShareUtils.showShare(3, ugcInfo.getId(), ugcInfo.getTitle(), ugcInfo.getRemark(), imgPath);
				return true;
			case R.id.order:
				if(ugcInfo==null) return true;
				AppNavigator.navigateTo(90023,ugcInfo);
				return true;
			case R.id.collect:
				CollectDao.addUgcCollect(this.ugcInfo);
				return true;
		}
		return false;
	}

	@Override
	public int topBlannerDisplay() {
		return 11;
	}

	@Override
	public String topBlannerTitle() {
		return "爆料";
	}

	@Override
	public boolean httpJsonParse(String objStr, boolean cache,Object tag) {
		// Only tag 1, the detail request from loadContent, is parsed, and its result replaces
		// ugcInfo as a whole. A null parse leaves ugcInfo null, so initView returns early.
		int param = (Integer)tag;
		if(param==1){
			ugcInfo = (UgcInfo)JsonParser.parseWithType(objStr, new  UgcShowInfoToken(this).getType());
			return true;
		}
		return false;
	}

	@Override
	public void initView(boolean progDialog,Object tag) {
		if(ugcInfo==null) return;
		// An item opened by id gets its images with the detail (tag 1): the pages are built now.
		if(tag!=null && (Integer)tag==1 && advertiseImages==null
				&& ugcInfo.getUrl()!=null && ugcInfo.getUrl().length()>4){
			loadContent();
			return;
		}
		// Each call creates a new adapter. The page-change listener, given the page count, is
		// attached only when the last page is the ad.
		if(advertiseImages !=null && advertiseImages.size()>0){
			remarkView.setText(ugcInfo.getRemark()==null ? "" : Html.fromHtml(ugcInfo.getRemark()));
			int count = advertiseImages.size();
			if(count>0){
				imageAdapter = new  ImageShowAdapter(this.getChildFragmentManager(),advertiseImages);
				viewPager.setAdapter(imageAdapter);
				if(advertiseImages.get(count-1).isIsad()){
					viewPager.setOnPageChangeListener(new UgcShowPageChangeListener(this,count));
				}
				pageIndicator.setViewPager(viewPager);
			}
		}
		titleView.setText(ugcInfo.getTitle());
		authorView.setText("上传人:"+ugcInfo.getName()+"    "+ugcInfo.getCreateTime());
	}

	@Override
	public void reloadPage(BaseFragment newPage) {
		// Copies only ugcInfo from the new page, which must be a UgcShowFragment for the cast to
		// succeed.
		this.ugcInfo = ((UgcShowFragment)newPage).ugcInfo;
	}
}
