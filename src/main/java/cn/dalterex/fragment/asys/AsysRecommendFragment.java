/*
 * Shows the recommendation tab: a focus image switcher with a title and page dots, four horizontal
 * galleries of hot titles, and a search box. setData copies the lists out of the home data, and
 * initView binds them to the views. initViews finds those views only when given the inflated root,
 * so they exist after onCreateView. Searching from the keyboard or with the search button
 * navigates with the entered text, and the switcher calls makeView for image views and
 * onPageSelected to update the title and dots.
 */
package cn.dalterex.fragment.asys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.dalterex.R;
import cn.dalterex.adapter.episode.MovieAdapter;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.AsysIndexData;
import cn.dalterex.bean.Movie;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.widget.ImageSwitcherWidget;
import cn.dalterex.widget.MyGallery;
import cn.dalterex.widget.PageControlView;
import cn.dalterex.widget.PageSelectListener;

import java.util.List;

public class AsysRecommendFragment extends BaseFragment implements ViewSwitcher.ViewFactory, PageSelectListener
{
	private TextView titleView;
	private MyGallery movieGallery = null;
	private PageControlView pageControl;
	
	private int margin;
	/**
	 * Focus images for the switcher; their names give the title text.
	 */
	private List<AdvertiseImg> focusList = null;
	private List<Movie> hotMovies = null;
	private List<Movie> hotTvs  = null;
	private List<Movie> hotAnimas  = null;
	private List<Movie> hotArts  = null;
	private MyGallery tvGallery = null;
	private MyGallery animeGallery = null;
	private MyGallery artGallery = null;
	EditText searchInput;

	@Override
	public final void onPageSelected(int position)
	{
		// With fewer than 2 focus items, the title and dots stay as initView set them. Positions
		// wrap by size, e.g. position 7 with 3 items selects item 1.
		if (focusList != null)
		{
			int size = focusList.size();
			if (size < 2)
				return;
			position = position % size;
			String title = focusList.get(position).getName();
			titleView.setText(title);
			
			pageControl.selectPage(position);
		}
	}
	/**
	 * Only stores the lists; the parent calls initView after this on later replies to update the
	 * views.
	 */
	public final void setData(AsysIndexData indexData)
	{
		hotMovies = indexData.getHotmovies();
		hotTvs = indexData.getHottvs();
		hotAnimas = indexData.getHotanimas();
		hotArts = indexData.getHotarts();

		focusList = indexData.getFocus();
	}
	
	@Override
	public void initView(boolean fromCache, Object ctx)
	{
		int size = 0;
		// size stays 0 when there are no focus items, which skips the switcher setup but still
		// binds the galleries.
		if(focusList!=null)
		{
			size = focusList.size();
		}
		// initViews does nothing with a null view, so before onCreateView movieGallery stays null
		// and nothing is bound.
		if(movieGallery == null)
		{
			initViews(null);
		}
		if(movieGallery != null)
		{
			if(size>0)
			{
				if (pageControl != null)
				{
					pageControl.setPageCount(size);
					pageControl.selectPage(0);
				}
				titleView.setText(focusList.get(0).getName());
				focusSwitcher.setImages(focusList, -1);
			}
			
			bindGallery(movieGallery, hotMovies);
			bindGallery(tvGallery, hotTvs);
			bindGallery(animeGallery, hotAnimas);
			bindGallery(artGallery, hotArts);
		}
	}
	
	private void initViews(View viewParent)
	{
		if(viewParent != null)
		{
			margin = (int) this.getResources().getDimension(R.dimen.margin_title_line_width);
			
			focusSwitcher = (ImageSwitcherWidget) viewParent.findViewById(R.id.focus_switcher);
			focusSwitcher.init();
			focusSwitcher.setFactory(this);
			focusSwitcher.setPageSelectListener(this);
			pageControl = (PageControlView) viewParent.findViewById(R.id.page_view);
			titleView = (TextView) viewParent.findViewById(R.id.textView);
			movieGallery = (MyGallery) viewParent.findViewById(R.id.movie_gallery);
			tvGallery = (MyGallery) viewParent.findViewById(R.id.tv_gallery);
			animeGallery = (MyGallery) viewParent.findViewById(R.id.anime_gallery);
			artGallery = (MyGallery) viewParent.findViewById(R.id.art_gallery);
			searchInput = (EditText) viewParent.findViewById(R.id.inbox);

			searchInput.setOnEditorActionListener(new RecommendEditorActionListener(this));
		}
	}

	/**
	 * 搜索输入框内容，为空时提示输入
	 */
	void search(View view)
	{
		String text = null;
		// Looks up the views from the fragment's view when they are not bound yet.
		if(searchInput == null)
		{
			this.initViews(this.getView());
		}
		if(searchInput != null)
		{
			text = searchInput.getText().toString();
		}
		// Empty text shows a prompt instead of navigating.
		if(TextUtils.isEmpty(text))
		{
			Toast.makeText(this.getContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
		}
		else
		{
			AppNavigator.navigateTo(90026, text);
			AppNavigator.hideKeyboard(view);
		}
	}

	private void bindGallery(MyGallery gallery, List<Movie> moviesList)
	{
		// A new adapter is made on each call; the click listener gets the same list, so a selected
		// index maps to its movie.
		MovieAdapter movieAdapter = new MovieAdapter(getContext(), moviesList);
		gallery.setOnIndexSelectionListener(new RecommendMovieClickListener(this, moviesList));
		// margin is read from a dimension resource in initViews.
		gallery.setItemSpacing(margin);
		gallery.setPadding(0, 0, 0, 0);
		gallery.setAdapter(movieAdapter);
	}
	
	@Override
	public View makeView()
	{
		// Builds the views for the focus switcher: screen width, parent height, image stretched to
		// fill.
		ImageView imageView = new ImageView(this.getContext());
		AppNavigator.setViewBackground(imageView, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 设置填充类型
		imageView.setLayoutParams(new FrameLayout.LayoutParams(AppNavigator.getScreenWidth(), ViewGroup.LayoutParams.FILL_PARENT));
		return imageView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.v_movie_recommend, null);
		this.initViews(rootView);
		this.initView(false, null);
		return rootView;
	}
	
	@Override
	public int topBlannerDisplay()
	{
		return 13;
	}

	@Override
	public String topBlannerTitle()
	{
		return null;
	}
	
	@Override
	public boolean viewOnClick(View view)
	{
		if (view.getId() == R.id.btn_search){
			if(searchInput == null)
			{
				this.initViews(this.getView());
			}
			String text = null;
			if(searchInput!=null)
			{
				text = searchInput.getText().toString();
			}
			// Unlike search(), blank or whitespace text still navigates, passing null instead of
			// the text.
			if(text == null || text.trim().length() == 0){
				text = null;
			}
			AppNavigator.navigateTo(90026, text);
			AppNavigator.hideKeyboard(view);
			return true;
		}
		else
		{
			// All other clicks are also reported as handled.
			return true;
		}
	}
}
