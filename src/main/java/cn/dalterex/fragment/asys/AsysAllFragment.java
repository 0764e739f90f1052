/*
 * Shows the full movie library as a paged grid, with a search box and filter rows above it, and
 * loads each page by posting the filter key, the page number and any keyword. loadPage builds the
 * request. Each reply is parsed by httpJsonParse, which stores the page, and drawn by initView,
 * which fills or extends the adapter and decides on load-more, the empty footer and the header
 * refresh. onLoadMore, the search button and the radio listeners call loadPage again, and the key
 * is read from the id fields at the moment of each call.
 */
package cn.dalterex.fragment.asys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.adapter.episode.DetailMovieAdapter;
import cn.dalterex.bean.Movie;
import cn.dalterex.bean.Page;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.JsonParser;
import cn.dalterex.widget.list.LoadMoreListener;
import cn.dalterex.widget.list.XGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 影视-- 片库
 */
public class AsysAllFragment extends BaseFragment implements LoadMoreListener
{
	/**
	 * Visible from creation until the first page is drawn; initView removes it from its parent and
	 * nulls it, so later pages skip that step.
	 */
	private ProgressBar progressBar;
	private View listHeader;
	private View searchHeader;
	EditText searchInput;
	private XGridView gridView;
	private TextView emptyView;
	TextView emptyText;
	LinearLayout categoryLayout;
	DetailMovieAdapter movieAdapter;
	private RadioGroup sortGroup; //排序
	private RadioGroup areaGroup; //地区
	private RadioGroup yearGroup; //年份
	RadioGroup typeGroup; //分类
	View sortRow; //排序
	View areaRow; //地区
	View yearRow; //年份
	View typeRow; //分类
	View statusRow; //状态
	/**
	 * Display texts of the chosen filters, kept next to the ids below; CategoryCheckListener sets
	 * typeValue and typeId together.
	 */
	String sortValue = "最新";
	String areaValue = "全部";
	String yearValue = "全部";
	String typeValue = "全部";
	
	/**
	 * Joined by loadPage into the request key; with these defaults the key is "0:::".
	 */
	String sortId = "0";
	String areaId = "";
	String yearId = "";
	String typeId = "";

	/**
	 * Last page parsed from a reply; null before any reply parses and after one that fails, which
	 * makes onLoadMore do nothing and httpError pick its first-load message.
	 */
	private Page<Movie> page;
	private int pageNo = 1;

	boolean hasMore = true;
	/**
	 * Checked by CategoryCheckListener before it reloads; every reply, parsed or failed, sets it
	 * back to true.
	 */
	boolean loading = true;
	
	/**
	 * 搜索框输入的关键字
	 */
	private String keyword = "";
	
	private boolean refreshData = true; //是否重新加载搜索数据

	/**
	 * A call that shows progress or asks for a later page clears refreshData. Only a quiet
	 * first-page load, such as the one at creation or one after setKeyword, keeps it set for
	 * initView's short-result header refresh.
	 */
	final void loadPage(boolean showProgress, int pageNo)
	{
		this.showProgress = showProgress;
		if(showProgress || pageNo>1)
		{
			this.refreshData = false;
		}
		try
		{
			// Example: ids "1", "", "2" and "3" give "1::2:3"; empty ids keep their colons, so
			// each part stays at a fixed position.
			String key = sortId+":"+areaId+":"+yearId+":"+typeId;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("pageNo", ""+pageNo));
			// Once the search box exists, its text replaces any keyword given by setKeyword, and
			// the keyword is sent only when non-empty.
			if(searchInput!=null)
			{
				keyword = searchInput.getText().toString();
			}
			if(!TextUtils.isEmpty(keyword))
			{
				params.add(new BasicNameValuePair("content", keyword));
			}
			this.doPost("api?reqNo=880102", params);
		}
		catch (Exception e)
		{
			// A failure while building the request is only printed, and no post is made.
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoadMore()
	{
		if (page != null)
		{
			// Asks for the page after the last one parsed, e.g. page 3 after page 2, without the
			// progress indicator.
			pageNo = page.getPageNo() + 1;
			showProgress = false;
			loadPage(false, pageNo);
		}
	}
	
	public final void setKeyword(String key)
	{
		// Marks the next quiet first-page load as a fresh search, so initView may refresh the
		// search header; the search box text overrides this keyword once the box exists.
		this.keyword = key;
		this.refreshData = true;
	}
	
	@Override
	public void httpError(int errCode, String errMsg, Object ctx)
	{
		// Reset even on failure, so the type filter can start another load.
		loading = true;
		// The same text goes out under one message code when a page is already shown and under
		// another on the first load.
		if(page != null)
		{
			this.sendMsg(989897, "服务器链接失败,请稍候再试");
		}
		else
		{
			this.sendMsg(4, "服务器链接失败,请稍候再试");
		}
	}
	
	/**
	 * 分类条件点击事件处理
	 */
	RadioGroup.OnCheckedChangeListener categoryListener =  new CategoryCheckListener(this);

	@Override
	public boolean httpJsonParse(String json, boolean fromCache, Object ctx)
	{
		loading = true;
		// A failed parse leaves page null and returns false.
		page = (Page<Movie>) JsonParser.parseWithType(json, new MoviePageToken(this).getType());
		if (page == null)
		{
			return false;
		}
		else
		{
			pageNo = page.getPageNo();
		}
		
		return true;
	}

	@Override
	public void initView(boolean fromCache, Object ctx)
	{
		// A null page here means nothing parsed, so only the empty footer is shown.
		if(page==null)
		{
			showEmptyView();
		}
		else
		{
			hasMore = true;
			if(progressBar != null)
			{
				ViewGroup vg = (ViewGroup) progressBar.getParent();
				vg.removeView(progressBar);
				progressBar = null;
			}
			
			// Drops an empty footer left by an earlier empty result before new rows are shown.
			gridView.removeFooter(emptyView);
			
			if(page.hasMore())
			{
				gridView.setLoadMoreEnabled(true);
			}
			else
			{
				gridView.setLoadMoreEnabled(false);
			}
			// The first result creates the adapter and attaches the click and scroll listeners
			// once. Later results replace the rows for page 1 and append them for page 2 and
			// above.
			if(movieAdapter==null)
			{
				movieAdapter = new DetailMovieAdapter(getContext(), page.getResult());
				gridView.setAdapter(movieAdapter);
				gridView.setOnItemClickListener(new AsysAllItemClickListener(this));
				gridView.setOnScrollListener(new AsysAllScrollListener(this));
			}
			else
			{
				if(page.getPageNo()<2)
				{
					movieAdapter.setMovies(page.getResult());
				}
				else
				{
					movieAdapter.appendMovies(page.getResult());
				}
			}
			pageNo = page.getPageNo();
			// Only a first page that is also the last one is checked. No rows shows the empty
			// footer, while a fresh search with fewer than 7 results, e.g. 5 after setKeyword,
			// clears hasMore and refreshes the search header.
			if(page.getTotalPages() <= pageNo && pageNo==1)
			{
				if(this.page.isEmpty())
				{
					showEmptyView();
				}
				else if(this.refreshData && page.getTotalCount() < 7)
				{
					hasMore = false;
					gridView.refreshHeader(searchHeader);
				}
			}
		}
	}

	/**
	 * Inflates the footer once and reuses it, adds it under the grid and turns off load-more; any
	 * error is only printed.
	 */
	private void showEmptyView() 
	{
		try
		{
			gridView.setLoadMoreEnabled(false);
			if(emptyView == null)
			{
				emptyView = (TextView) View.inflate(getContext(), R.layout.v_layout_emptyview2, null);
			}
			gridView.addFooter(emptyView);
			emptyView.setText("未找到相关影视信息");
			emptyView.setClickable(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int topBlannerDisplay()
	{
		return 14;
	}

	@Override
	public String topBlannerTitle()
	{
		return "爱上影视";
	}

	@Override
	public boolean viewOnClick(View view)
	{
		// The base class gets the first chance to handle the click.
		if (super.viewOnClick(view))
		{
			return true;
		}
		else if (view.getId() == R.id.btn_search)
		{
			// Restarts at page 1 with progress shown, which reads the current box text and clears
			// refreshData.
			loadPage(true, 1);
			return true;
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// listHeader is the fragment's root layout and holds the progress bar, the grid and the
		// empty text.
		listHeader = inflater.inflate(R.layout.v_asys_vlist, null);
		progressBar = (ProgressBar) listHeader.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);

		gridView = (XGridView) listHeader.findViewById(R.id.listView);
		gridView.setLoadMoreEnabled(false);
		gridView.setLoadMoreListener(this);
		
		emptyText = (TextView) listHeader.findViewById(R.id.emptyText);
		emptyText.setVisibility(View.GONE);
		
		searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_search, null);
		searchInput = (EditText) searchHeader.findViewById(R.id.inbox);
		// Puts a keyword given by setKeyword before the view existed into the new search box.
		if(searchInput!=null && keyword!=null)
		{
			searchInput.setText(keyword);
		}
		gridView.addHeader(searchHeader);
		sortGroup = (RadioGroup) searchHeader.findViewById(R.id.sort_group);
		sortGroup.setOnCheckedChangeListener(new SortOrderCheckListener(this));
		areaGroup = (RadioGroup) searchHeader.findViewById(R.id.area_group);
		areaGroup.setOnCheckedChangeListener(new AreaCheckListener(this));
		yearGroup = (RadioGroup) searchHeader.findViewById(R.id.year_group);
		categoryLayout = (LinearLayout) searchHeader.findViewById(R.id.category_layout);

		sortRow = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_sort, null);
		areaRow = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_area, null);
		yearRow = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_year, null);
		typeRow = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_type, null);
		statusRow = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_status, null);
		
		// Only the sort row is attached; typeGroup is therefore searched for inside the category
		// layout after it is added.
		categoryLayout.addView(sortRow);
		typeGroup = (RadioGroup) categoryLayout.findViewById(R.id.typeGroup);
		typeGroup.setOnCheckedChangeListener(this.categoryListener);
		
		yearGroup.setOnCheckedChangeListener(new RegionCheckListener(this));
		//首次加载
		loadPage(false, 1);

		return listHeader;
	}
}
