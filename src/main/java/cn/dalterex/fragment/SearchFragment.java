/*
 * Runs the search screen: a grid of hot keywords, three per row, colored in turn from twelve
 * colors, with a top ad switcher and a bottom ad image, which is swapped for a paged result list
 * after a search. Keywords come from a cached hot-word response parsed through httpJsonParse, else
 * from the comma-separated "search_keys" preference, else from a built-in list; a hot-word request
 * is posted only when that preference is empty. Hot-word requests are posted with tag 0 and
 * searches with tag 1, and httpJsonParse branches on the same tag. initView fills the ads, the
 * autocomplete history and the result adapter, then switchMode picks the keyword panel or the
 * result list and records the mode in atHome.
 */
package cn.dalterex.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.SearchResultAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.CacheData;
import cn.dalterex.bean.Page;
import cn.dalterex.bean.SearchData;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.dao.DataTmpDao;
import cn.dalterex.dao.SearchLogDao;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.widget.AdsSwitcherFrame;
import cn.dalterex.widget.list.OnLoadMoreListener;
import cn.dalterex.widget.list.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *	<p>搜索主界面 </p>
 */
public class SearchFragment extends BaseFragment implements OnLoadMoreListener{
	
	/**
	 * Root of the search area; the hint, keyword panel and result list are all looked up inside
	 * it.
	 */
	private LinearLayout container = null;
        //搜索提示文字
	TextView hintView = null;
	AutoCompleteTextView searchInput ;
        //底部广告
	AdvertiseImg bottomAd = null; 
	/**
	 * True while the keyword panel is shown; backHandle returns true only in this state.
	 */
	private boolean atHome = true;
	private XListView resultList ;
	private TableLayout keywordTable ;
	/**
	 * Static, so it is shared by every instance; layoutKeywords resets it to 0 so the first cell
	 * always gets the first color.
	 */
	static int colorIndex = 0;
	/**
	 * Filled in onCreateView; cells take colors in turn by colorIndex modulo 12.
	 */
	private int[] keywordColors = new int[12];
	private AdsSwitcherFrame adsSwitcher ;
	private SearchResultAdapter resultAdapter ;
	private List<String> historyWords ;    //历史记录
	private ScrollView keywordScroll ;
	/**
	 * One params object is set on every keyword cell, so a change to it reaches all cells.
	 */
	TableRow.LayoutParams keywordParams = new TableRow.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) ;
	
        //搜索关键字
	private List<String> keywords = new ArrayList<String>() ;
	/**
	 * Latest parsed page; onLoadMore asks for its page number plus one.
	 */
	private Page<VideoInfo> searchPage ;
	private String		keyword ;
	private List<AdvertiseImg> topAds ; //顶部广告
	/**
	 * Pixel heights from dimens, used for the top layout on screens whose second size value is
	 * 1800 or less.
	 */
	private int adsHeight;
	private int noAdsHeight;

        /**
         * 按每行3个排列搜索关键字
         */
	private void layoutKeywords(){
		// keywordTable stays null until switchMode(false) looks it up, so calls made before that
		// lay nothing out.
		if(keywordTable == null || keywordTable.getVisibility() == View.GONE){
			return ;
		}
		colorIndex = 0 ;
		keywordTable.removeAllViews();
		int keySize =  keywords != null ? keywords.size() : 0;
		// Ceiling division by 3; for example 7 keywords give (7 + 2) / 3 = 3 rows, and 0 keywords
		// give no rows.
		final int row = (keySize + 3 -1) / 3 ;
		int cellHeight = AppNavigator.dpToPx(getContext(), 35);
		int topHeight = AppNavigator.dpToPx(getContext(), 10) ;
		// When the second screen-size value exceeds 1800, cells are 40 dp high with a 15 dp top
		// margin instead of 35 dp and 10 dp.
		if (AppNavigator.getScreenSize()[1] > 1800) {
			cellHeight = AppNavigator.dpToPx(getContext(), 40);
			topHeight = AppNavigator.dpToPx(getContext(), 15);
		}
		TableLayout.LayoutParams tabLayout = 
				new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, cellHeight);
		tabLayout.topMargin = topHeight;
		for(int i = 0 ; i < row ; ++i ){
			TableRow tableRow = new TableRow(getContext() );
			tableRow.setLayoutParams(tabLayout);
			if(i == 0){
				List<String> firstWords = keywords.size() < 3 ? keywords : keywords.subList(0, 3) ;
				for(int j = 0 ; j < firstWords.size() ; ++j ){
					tableRow.addView(createKeywordView(firstWords.get(j)));
				}
			}else{
				// With 7 keywords, row 2 gets subList(6, 7) because 7 - 6 < 3; full rows take the
				// next three words.
				List<String> subWords = keySize - 3 * i < 3 ? keywords.subList(3 * i, keySize) : keywords.subList(3 * i, 3 * i + 3 );
				for(int j = 0 ; j < subWords.size() ; ++j ){
					tableRow.addView(createKeywordView(subWords.get(j)));
				}
			}
			keywordTable.addView(tableRow);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; inflated itself is returned even when view falls back to
		// getView().
		View inflated = inflater.inflate(R.layout.search_view, null);
		View view = inflated;
		if(view == null)
			view = getView();
		if(view != null){
			adsHeight = (int) getContext().getResources().getDimension(R.dimen.ads_height) ;
			noAdsHeight = (int) getContext().getResources().getDimension(R.dimen.no_ads_height) ;
			
			this.container = (LinearLayout) view.findViewById(R.id.search_container); 
			hintView = (TextView) this.container.findViewById(R.id.ad_title);
			searchInput = (AutoCompleteTextView) view.findViewById(R.id.input);

			int[] size = AppNavigator.getScreenSize() ;
			if(size[1] > 1800){
				View topLayout = view.findViewById(R.id.top_layout) ;
				if(topLayout != null){
					int height = AppNavigator.dpToPx(getContext(), 110);
					topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
				}
				
				View titleLayout = view.findViewById(R.id.top_title_layout) ;
				if(titleLayout != null){
					int height = AppNavigator.dpToPx(getContext(), 50);
					titleLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
				}
				
			}
			
			adsSwitcher = (AdsSwitcherFrame) view.findViewById(R.id.ads_switcher);
			// Prepares the switcher before initView hands it the ads.
			adsSwitcher.initLayout();
			keywordScroll = (ScrollView) this.container.findViewById(R.id.keywords_panel) ;
			resultList = (XListView) this.container.findViewById(R.id.video_list) ;
			if(resultList != null){
				// Load-more stays off until a result page reports hasMore.
				resultList.setPullLoadEnable(false);
				resultList.setOnLoadMoreListener(this);
			}
			keywordColors[0] = getResources().getColor(R.color.keyword_color_1);
			keywordColors[1] = getResources().getColor(R.color.keyword_color_2);
			keywordColors[2] = getResources().getColor(R.color.keyword_color_3);
			keywordColors[3] = getResources().getColor(R.color.keyword_color_4);
			keywordColors[4] = getResources().getColor(R.color.keyword_color_5);
			keywordColors[5] = getResources().getColor(R.color.keyword_color_6);
			keywordColors[6] = getResources().getColor(R.color.keyword_color_7);
			keywordColors[7] = getResources().getColor(R.color.keyword_color_8);
			keywordColors[8] = getResources().getColor(R.color.keyword_color_9);
			keywordColors[9] = getResources().getColor(R.color.keyword_color_10);
			keywordColors[10] = getResources().getColor(R.color.keyword_color_11);
			keywordColors[11] = getResources().getColor(R.color.keyword_color_12);

			String preKeys =  PrefUtils.getString(getContext(), "search_keys") ;
			// The layout done inside loadKeywords returns early because keywordTable is still
			// null; the switchMode(false) call below does the first layout.
			loadKeywords(preKeys) ;
			
			switchMode(false) ;
			if(preKeys == null || preKeys.length() <= 0){
				// The hot-word request goes out only when no keywords were saved in preferences.
				doPost("api?reqNo=5001", null, 0);
			}
		}
		return inflated;
	}
	
	private void loadKeywords(String preKeys) {
		CacheData cache = DataTmpDao.getCacheData(4, -1L);
		// A cached hot-word response is parsed with tag 0; on success a message with what = 1 goes
		// to the handler and none of the fallbacks below run.
		if(cache != null && httpJsonParse(cache.getData(), false, 0) ){
			Message message = new Message();
			message.what = 1 ;
			handler.sendMessage(message);
		}else{
			keywords = new ArrayList<String>() ;
			if(preKeys != null && preKeys.length() > 0){
				// Blank tokens are skipped, so "a,,b" yields [a, b].
				String[] existKeys = preKeys.split(",") ;
				for(String key: existKeys){
					if(key.trim().length() == 0)
						continue ;
					keywords.add(key);
				}
			}else{
				// Twelve built-in words, one for each keyword color.
				keywords.add("云南卫视") ;
				keywords.add("都市条形码") ;
				keywords.add("经典人文地理") ;
				keywords.add("都市频道") ;
				keywords.add("大口马牙") ;
				keywords.add("自然密码") ;
				keywords.add("你是我的旅伴") ;
				keywords.add("完美声音") ;
				keywords.add("士兵突击") ;
				keywords.add("娱乐现场") ;
				keywords.add("娱乐频道") ;
				keywords.add("民生热线") ;
			}
			
			initView(false, null) ;
			
			// History is queried after initView, so the autocomplete adapter is not set during
			// this call.
			historyWords = SearchLogDao.queryKeywords() ;
		}
	}

	@Override
	public boolean backHandle() {
		if(atHome){ //当前操作主页
			return true ;
		}
		// Outside the home state, the input and hint are reset and the keyword panel comes back.
		searchInput.setText("");
		hintView.setText("亲，请输入搜索关键词");
		switchMode(false);
		return false ;
	}
	
	/**
	 * keyMode true shows the result list; false shows the keyword panel, reapplies the bottom ad
	 * and lays the keywords out again.
	 */
	private void switchMode(boolean keyMode){
		if(keyMode){ //搜索结果
			keywordScroll.setVisibility(View.GONE) ;
			
			resultList.setVisibility(View.VISIBLE) ;
			atHome = false ;
		}else{
			atHome = true ;
			keywordScroll.setVisibility(View.VISIBLE) ;
			
			resultList.setVisibility(View.GONE) ;
			// Dropping the adapter makes the next result page build a fresh SearchResultAdapter
			// instead of appending.
			resultAdapter = null ;
			keywordTable = (TableLayout) keywordScroll.findViewById(R.id.announce_table);
			keywordTable.setStretchAllColumns(true);
			View bottomImg = keywordScroll.findViewById(R.id.top_ads) ;
			bottomImg.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) ;
			
			// With no bottomAd the image keeps its current visibility; a blank URL hides it.
			if(bottomAd != null){
				String imgUrl = bottomAd.getImg() ;
				if(imgUrl ==null || imgUrl.trim().length() == 0){
					bottomImg.setVisibility(View.GONE) ;
				}else{
					bottomImg.setVisibility(View.VISIBLE) ;
					BitmapHelper.displayNoConfig(bottomAd.getImg(), bottomImg);
				}
			}
			
			bottomImg.setOnClickListener(new SearchClearClickListener(this)); 
			layoutKeywords() ;
		}
	}
	
	
	private TextView createKeywordView(String word ){
		TextView tableView = (TextView) View.inflate(getContext(), R.layout.search_keyword_cell, null);
		tableView.setOnClickListener(new SearchHintClickListener(this, word));
		keywordParams.leftMargin = 10;
		// The post-increment moves colorIndex on for each cell, so the 13th cell wraps back to the
		// first color.
		tableView.setTextColor(keywordColors[(colorIndex++ % keywordColors.length)]);
		tableView.setLayoutParams(keywordParams);
		tableView.setText(word);
		return tableView;
	}

        /**
         * 按关键字搜索第一页结果
         * @param key 搜索关键字
         */
	final void search(String key) {
		// Stored so onLoadMore can request later pages for the same key; key+"" turns a null key
		// into "null".
		keyword = key;
		List<NameValuePair> params = new ArrayList<NameValuePair>(4);
		params.add(new BasicNameValuePair("key", key+""));
		params.add(new BasicNameValuePair("pageNo", "1"));
		params.add(new BasicNameValuePair("reqNo", "5002"));
		
		doPost("api", params, 1);
	}

	@Override
	public boolean httpJsonParse(String response, boolean isFile, Object tag) {
		// Tag 0 parses hot words; any other value parses a result page.
		if((Integer) tag == 0){ //热搜词解析
			 
			SearchData searchData = JsonParser.parseSearchData(response) ;
			if(searchData == null)
				return false ;
			// topAds is replaced even when the word check below then returns false.
			topAds = searchData.getTopads() ;
			
			//搜索关键字
			List<String> words = searchData.getWords() ;
			if(words == null || words.size() == 0)
				return false ;
			// Fewer than 12 server words are put in front of the existing list, then the list is
			// cut to at most 12, and the result is a view of
			// the old list.
			if(words.size() < 12){
				keywords.addAll(0,words);
				keywords = keywords.subList(0, Math.min(12, keywords.size())) ;
			}else{
				// Twelve or more server words replace the list outright with their first 12.
				keywords = words.subList(0, 12) ;
			}
			
			//底部图片广告
			AdvertiseImg adImg = searchData.getBottomAdv() ;
			// A missing bottom ad keeps the previous one.
			if(adImg != null)
				bottomAd = adImg;
			
		}else{ //搜索结果解析
			// Always reports success, even if parsePage returns null.
			searchPage = JsonParser.parsePage(response); 
		}
		
		return true;
	}

	@Override
	public void initView(boolean httpSuccess, Object extraParam) {
		
		// Without top ads the switcher is hidden and the top layout grows to 160 dp on tall
		// screens, or takes noAdsHeight otherwise.
		if(topAds == null || topAds.size() == 0){
			adsSwitcher.setVisibility(View.GONE) ;
			
			View titleLayout = getView() ;
			if(titleLayout != null){
				int[] size = AppNavigator.getScreenSize() ;
				if(size[1] > 1800){
					View topLayout = titleLayout.findViewById(R.id.top_layout) ;
					if(topLayout != null){
						int height = AppNavigator.dpToPx(getContext(), 160);
						topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
					}
					
					View titleBarLayout = titleLayout.findViewById(R.id.top_title_layout) ;
					if(titleBarLayout != null){
						int height = AppNavigator.dpToPx(getContext(), 50);
						titleBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
					}
					
				}else{
					View topLayout = titleLayout.findViewById(R.id.top_layout) ;
					if(topLayout != null){
						topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, noAdsHeight)) ;
					}
				}
			}
		}else{
			// With ads the top layout is 110 dp on tall screens, or adsHeight otherwise.
			adsSwitcher.setVisibility(View.VISIBLE) ;
			adsSwitcher.setAds(topAds) ;
			
			View titleLayout = getView() ;
			if(titleLayout != null){
				int[] size = AppNavigator.getScreenSize() ;
				if(size[1] > 1800){
					View topLayout = titleLayout.findViewById(R.id.top_layout) ;
					if(topLayout != null){
						int height = AppNavigator.dpToPx(getContext(), 110);
						topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
					}
					
					View titleBarLayout = titleLayout.findViewById(R.id.top_title_layout) ;
					if(titleBarLayout != null){
						int height = AppNavigator.dpToPx(getContext(), 50);
						titleBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)) ;
					}
					
				}else{
					View topLayout = titleLayout.findViewById(R.id.top_layout) ;
					if(topLayout != null){
						topLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, adsHeight)) ;
					}
				}
			}
		}
		
		if(historyWords != null && historyWords.size() > 0){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.text_item_layout,historyWords);
			searchInput.setAdapter(adapter) ;
		}
		
		layoutKeywords();
		
		// Initialization from cached or local keywords stops here; the result steps below need a
		// completed request.
		if(!httpSuccess)
			return ;
		
		// True only when the page has a positive total, so an empty page sends the screen back to
		// the keyword panel.
		boolean result2 = false ;
		if(searchPage != null &&  searchPage.getTotalCount() > 0){
			String format = getResources().getString(R.string.search_hint) ;
			// The search_hint string is formatted with the total count.
			String hint = String.format(format, searchPage.getTotalCount()) ;
			hintView.setText(hint);
			result2 = true ;
		}else if(keyword != null && keyword.trim().length() > 0){ //hint搜索结果
			hintView.setText(getResources().getString(R.string.search_failed) );
		}
		
		if(searchPage != null){
			if(searchPage.hasMore()) //判断是否还有更多
				resultList.setPullLoadEnable(true) ;
			else
				resultList.setPullLoadEnable(false);
			
			resultList.setVisibility(View.VISIBLE) ;
			List<VideoInfo> videos = searchPage.getResult() ;
			// After switchMode(false) the adapter is null, so the first page builds a new one;
			// later page 1 results replace the list and higher pages append.
			if(resultAdapter == null){
				resultAdapter =new SearchResultAdapter(getContext(), searchPage.getResult()) ;
				resultList.setAdapter(resultAdapter) ;
			}else if(searchPage.getPageNo() == 1){
				resultList.stopLoadMore();
				resultAdapter.setVideos(videos);
			}else{
				resultList.stopLoadMore();
				resultAdapter.appendVideos(videos);
			}
		}
		
		switchMode(result2) ;
	}

	@Override
	public boolean viewOnClick(View v) {
	    if(super.viewOnClick(v))
	    	return true ;
		int id = v.getId();
		switch(id){
		case R.id.btn_search:
			// Surrounding spaces are trimmed, so an input of only spaces counts as empty.
			String key = searchInput.getText().toString().trim();
			if(key.length() == 0){
				DialogUtils.showToast("请输入搜索关键词");
				return true;
			}
			hintView.setText("正在搜索...");
			search(key);
			// History is re-read only when saveKeyword reports that it saved.
			if( SearchLogDao.saveKeyword(key) )
				historyWords = SearchLogDao.queryKeywords() ;
			break;
		}
		return true;
	}

	@Override
	public String topBlannerTitle() {
		return "搜索";
	}
	
	@Override 
	public int topBlannerDisplay(){
		return 13;
	}

	@Override
	public void onLoadMore() {
		// While a request is running, the load-more footer is just stopped.
		if(isloading){
			resultList.stopLoadMore();
		}else if(searchPage != null){
			List<NameValuePair> params = new ArrayList<NameValuePair>(4);
			params.add(new BasicNameValuePair("key", keyword+""));
			// For example, after page 2 the request asks for page 3 with the same keyword.
			params.add(new BasicNameValuePair("pageNo", (searchPage.getPageNo()+1)+""));
			params.add(new BasicNameValuePair("reqNo", "5002"));
			showProgress = false ;
			doPost("api", params, 1);
		}
	}
	
}
