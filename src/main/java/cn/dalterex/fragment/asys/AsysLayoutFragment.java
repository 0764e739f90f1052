/*
 * Shows one category of the video home data as a grid, with sort, area and year filter rows in a
 * header. It starts from the page handed over by setData and fetches further pages itself. setData
 * must come first, because its type picks the header layout and year group in bindViews and
 * becomes yearId in the request key. initView fills the adapter and sets load-more from the
 * current page, binding the views first if needed. httpJsonParse stores each fetched page for
 * initView, and refresh redraws after the parent passes in new data.
 */
package cn.dalterex.fragment.asys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AsysLayoutFragment extends BaseFragment implements LoadMoreListener
{
	private XGridView gridView;
	TextView emptyText;
	DetailMovieAdapter movieAdapter;
	private RadioGroup sortGroup;
	private RadioGroup areaGroup;
	private RadioGroup yearGroup;
	String sortValue = "最新";
	String areaValue = "全部";
	String yearValue = "全部";
	String sortId = "0";
	String areaId = "";
	/**
	 * Overwritten by setData with the type number, so for type 1 with default filters the key is
	 * "0::1:".
	 */
	private String yearId = "0";
	String typeId = "";
	private TextView emptyView;
	private Page<Movie> page;
	private int pageNo = 1;
	/**
	 * Expected to be 0 to 3; each value picks its own header layout and year group in bindViews.
	 */
	private int type = 0;
	/**
	 * Radio ids checked in each group whenever the header is built, so a rebuilt header shows
	 * these choices.
	 */
	int sortGroupId = R.id.sort_value;
	int areaGroupId = R.id.area_value;
	int yearGroupId = R.id.year_value;

	/**
	 * Unlike AsysAllFragment, this sends reqNo as a parameter and sends no search keyword.
	 */
	void loadPage(boolean showProgress, int pageNo)
	{
		this.showProgress = showProgress;
		String key = sortId+":"+areaId+":"+yearId+":"+typeId;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("key", key));
		params.add(new BasicNameValuePair("pageNo", ""+pageNo));
		params.add(new BasicNameValuePair("reqNo", "880102"));
		
		this.doPost("api", params);
	}

	/**
	 * Inflates one footer and reuses it, and turns off load-more; errors are not caught here.
	 */
	private void showEmptyView() 
	{
		gridView.setLoadMoreEnabled(false);
		if(emptyView == null)
		{
			emptyView = (TextView) View.inflate(getContext(), R.layout.v_layout_emptyview2, null);
		}
		gridView.addFooter(emptyView);
		emptyView.setText("未找到相关影视信息");
	}

	@Override
	public final void onLoadMore()
	{
		if (page != null)
		{
			showProgress = false;
			// Requests the page after the last one parsed, e.g. page 2 after page 1.
			pageNo = page.getPageNo() + 1;
			loadPage(false, pageNo);
		}
	}
	
	public final void setData(int type, Page<Movie> page)
	{
		this.type = type;
		// Example: setData(2, p) makes yearId "2" and resets the year choice to R.id.year_value.
		this.yearId = type+"";
		this.page = page;
		this.yearGroupId = R.id.year_value;
	}
	
	public final void refresh()
	{
		// Binds the view only when not bound yet: binding adds the filter header to the grid.
		if (this.gridView == null) {
			this.bindViews(this.getView());
		}
		this.initView(false, null);
		try
		{
			if(page!=null && gridView!=null)
			{
				// Builds a fresh adapter from the page's rows, which replaces the one initView
				// attached.
				movieAdapter = new DetailMovieAdapter(getContext(), page.getResult());
				gridView.setAdapter(movieAdapter);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean httpJsonParse(String json, boolean fromCache, Object ctx)
	{
		page = (Page<Movie>) JsonParser.parseWithType(json, new LayoutMoviePageToken(this).getType());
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
		// Before onCreateView, getView() is null, so bindViews binds nothing, the grid stays null
		// and the data waits in page.
		if(this.gridView==null)
		{
			this.bindViews(null);
		}
		if(this.gridView!=null)
		{
			if(page==null)
			{
				showEmptyView();
			}
			else
			{
				// The first result creates the adapter; a later page 1 replaces the rows and
				// higher pages append to them.
				if(movieAdapter==null)
				{
					movieAdapter = new DetailMovieAdapter(getContext(), page.getResult());
				}
				else if(page.getPageNo() == 1)
				{
					movieAdapter.setMovies(page.getResult());
				}
				else
				{
					movieAdapter.appendMovies(page.getResult());
				}
				// Listeners and adapter are set again on every call.
				this.gridView.setOnItemClickListener(new LayoutItemClickListener(this));
				this.gridView.setOnScrollListener(new LayoutScrollListener(this));
				
				this.gridView.setAdapter(movieAdapter);
				// After appending, the grid scrolls near the start of the new rows. With 40 rows
				// and a page size of 20, end is 20 and row 18 is selected; if end is 2 or less, no
				// selection is made.
				if(page.getPageNo() >1)
				{
					int end = movieAdapter.getCount() - page.getPageSize();
					
					if(end>2)
					{
						this.gridView.setSelection(end - 2);
					}
				}
				
				this.gridView.removeFooter(emptyView);
				
				if(page.hasMore())
				{
					this.gridView.setLoadMoreEnabled(true);
				}
				else
				{
					this.gridView.setLoadMoreEnabled(false);
				}
				
				pageNo = page.getPageNo();
				// The empty footer is shown only for an empty first page.
				if(pageNo==1 && page.isEmpty())
				{
					showEmptyView();
				}
			}
		}
	}

	@Override
	public int topBlannerDisplay()
	{
		return 0;
	}

	@Override
	public String topBlannerTitle()
	{
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.v_asys_classic_layout, null);
		
		this.bindViews(view);
		this.initView(false, null);

		return view;
	}

	private void bindViews(View viewParent)
	{
		// Falls back to the fragment's current view; when there is none, nothing is bound.
		if(viewParent==null)
		{
			viewParent = this.getView();
		}
		if(viewParent!=null)
		{
			gridView = (XGridView) viewParent.findViewById(R.id.listView);
			gridView.setLoadMoreEnabled(false);
			gridView.setLoadMoreListener(this);
			
			emptyText = (TextView) viewParent.findViewById(R.id.emptyText);
			emptyText.setVisibility(View.GONE);
			
				// Each type from 0 to 3 picks a header layout, and the header is added to the grid
				// before its groups are looked up.
				View listHeader = null;
				if (type == 0)
				{
					listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_classic_search_cartoon, null);
				}
				else if (type == 1)
				{
					listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_classic_search_teleplay, null);
				}
				else if (type == 2)
				{
					listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search, null);
				}
				else if (type == 3)
				{
					listHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_asys_search_movie, null);
				}
				gridView.addHeader(listHeader);
				sortGroup = (RadioGroup) listHeader.findViewById(R.id.sort_group);
				sortGroup.check(sortGroupId);
				sortGroup.setOnCheckedChangeListener(new LayoutCategoryCheckListener(this));
				areaGroup = (RadioGroup) listHeader.findViewById(R.id.area_group);
				areaGroup.check(areaGroupId);
				areaGroup.setOnCheckedChangeListener(new LayoutSortCheckListener(this));
				// The year group id also depends on type, because each header layout has its own
				// year group.
				if(type==0)
				{
					yearGroup = (RadioGroup) listHeader.findViewById(R.id.year_group_cartoon);
				}
				else if(type==1)
				{
					yearGroup = (RadioGroup) listHeader.findViewById(R.id.year_group_teleplay);
				}
				else if(type==2)
				{
					yearGroup = (RadioGroup) listHeader.findViewById(R.id.year_group_anima);
				}
				else if(type==3)
				{
					yearGroup = (RadioGroup) listHeader.findViewById(R.id.year_group_movie);
				}
				yearGroup.check(yearGroupId);
				yearGroup.setOnCheckedChangeListener(new LayoutRegionCheckListener(this));
		}
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}
