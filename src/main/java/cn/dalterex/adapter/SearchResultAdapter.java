/*
 * Binds VideoInfo search results to home_list_item rows and opens the page for a tapped result.
 * getView reuses rows through an ItemViewHolder and, from the item's type, shows a text or icon
 * entry, a carousel built from the remark, or a video row with a paid marker, play or favourite
 * button, source and time, attaching click listeners built from the adapter, type and video.
 * startByType maps types 6, 7, 8, 9, 3201 and 801 to a HomeActivity page or the movie player. Rows
 * come from the videos field, which setVideos and appendVideos change.
 */
package cn.dalterex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.adapter.list.ImageGalleryAdapter;
import cn.dalterex.bean.Movie;
import cn.dalterex.bean.VideoInfo;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.BitmapHelper;
import cn.dalterex.utils.IntentRouter;
import cn.dalterex.widget.MyGallery;

import java.util.List;

/**
 * List adapter for search results. Types below 6 and type 801 render as regular video rows, types 6
 * and up render as text or icon entries, and type 9 renders as an image carousel.
 */
public final class SearchResultAdapter extends ArrayAdapter {
	/**
	 * The list that getCount, getItem and getView read; setVideos replaces only this field, not
	 * the list ArrayAdapter was constructed with.
	 */
	private List<VideoInfo> videos;
	Context context;
	/**
	 * Prefixes from R.string.source and R.string.time, placed before the source and the create
	 * time in video rows.
	 */
	private String sourceLabel;
	private String timeLabel;

	/**
	 * Pixel sizes read once from dimension resources and truncated to int, e.g. 9.6 becomes 9.
	 */
	private int defaultTopMargin;
	private int typeNineTopMargin;
	private int galleryItemHeight;
	private int playButtonWidth;
	private int playButtonHeight;
	private int iconButtonSize;
	
	public SearchResultAdapter(Context context, List<VideoInfo> objects) {
		super(context, 0, objects);
		this.videos = objects;
		this.context = context;
		if(sourceLabel ==null) sourceLabel = context.getResources().getString(R.string.source);
		if(timeLabel ==null) timeLabel = context.getResources().getString(R.string.time);
		defaultTopMargin = (int)context.getResources().getDimension(R.dimen.default_9pixel_theme);
		typeNineTopMargin = (int)context.getResources().getDimension(R.dimen.default_15pixel_theme);
		galleryItemHeight = (int)context.getResources().getDimension(R.dimen.rolling_picture_default_height);
		playButtonWidth = (int)context.getResources().getDimension(R.dimen.home_play_button_width);
		playButtonHeight = (int)context.getResources().getDimension(R.dimen.home_play_button_height);
		iconButtonSize = (int)context.getResources().getDimension(R.dimen.filter_nav_height);
	}

	/**
	 * 按类型打开对应页面，已处理时返回true
	 */
	static boolean startByType(SearchResultAdapter adapter, int type, VideoInfo video) {
		// Each handled type starts HomeActivity with its own to_activity code, e.g. type 6 gives
		// 90002 and type 3201 gives 90013; any other type opens nothing and returns false.
		boolean isHandled = false;
		if (type==6) {
			final Intent i = new Intent(adapter.context, HomeActivity.class);
			i.putExtra("type", type);
			i.putExtra("id", video.getId());
			i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
			i.putExtra("remark", video.getRemark());
			i.putExtra("icon", video.getIcon());
			i.putExtra("url", video.getUrl());
			i.putExtra("hit", video.getHit());
			i.putExtra("createTime", video.getCreateTime());
			i.putExtra("to_activity", 90002);
			
			AppNavigator.startIntent(i);
			isHandled = true;
		} else if (type==7) {
			final Intent i = new Intent(adapter.context, HomeActivity.class);
			i.putExtra("id", video.getId());
			i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
			i.putExtra("remark", video.getRemark());
			i.putExtra("icon", video.getIcon());
			i.putExtra("createTime", video.getCreateTime());
			i.putExtra("hide_top_banner", true);
			i.putExtra("to_activity", 90005);
			
			AppNavigator.startIntent(i);
			isHandled = true;
		} else if (type==8) {
			final Intent i = new Intent(adapter.context, HomeActivity.class);
			i.putExtra("type", type);
			i.putExtra("id", video.getId());
			i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
			i.putExtra("remark", video.getRemark());
			i.putExtra("icon", video.getIcon());
			i.putExtra("url", video.getUrl());
			i.putExtra("hit", video.getHit());
			i.putExtra("createTime", video.getCreateTime());
			i.putExtra("hide_top_banner", true);
			i.putExtra("to_activity", 90003);
			
			AppNavigator.startIntent(i);
			isHandled = true;
		} else if (type==9) {
			final Intent i = new Intent(adapter.context, HomeActivity.class);
			i.putExtra("type", type);
			i.putExtra("id", video.getId());
			i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
			i.putExtra("remark", video.getRemark());
			i.putExtra("icon", video.getIcon());
			i.putExtra("hit", video.getHit());
			i.putExtra("createTime", video.getCreateTime());
			i.putExtra("to_activity", 90004);
			
			AppNavigator.startIntent(i);
			isHandled = true;
		} else if (type==3201) {
			final Intent i = new Intent(adapter.context, HomeActivity.class);
			i.putExtra("type", type);
			i.putExtra("id", video.getId());
			i.putExtra("title", IntentRouter.stripRedFont(video.getName()));
			i.putExtra("remark", video.getRemark());
			i.putExtra("icon", video.getIcon());
			i.putExtra("hit", video.getHit());
			i.putExtra("createTime", video.getCreateTime());
			i.putExtra("to_activity", 90013);
			
			AppNavigator.startIntent(i);
			isHandled = true;
		} else if (type==801) {
			// Type 801 opens the movie player directly, copying only the id, the stripped name and
			// the icon into a Movie.
			final Movie movie = new Movie();
			movie.setId(video.getId());
			movie.setName(IntentRouter.stripRedFont(video.getName()));
			movie.setIcon(video.getIcon());
			
			IntentRouter.startMoviePlay(movie);
			isHandled = true;
		}
		return isHandled;
	}
	
	/**
	 * A null list is allowed, since getCount then reports 0.
	 */
	public void setVideos(List<VideoInfo> videos) {
		this.videos = videos;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input changes nothing. A non-empty current list grows in place, e.g. 10 plus 3
	 * gives 13; otherwise the given list itself takes over, so later appends go into the caller's
	 * list.
	 */
	public void appendVideos(List<VideoInfo> videos) {
		if (videos != null&&videos.size()!=0) {
			if (this.videos != null&&this.videos.size()!=0) {
				this.videos.addAll(videos);
			} else {
				this.videos = videos;
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return videos==null?0:videos.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null when the list is null; an index past the end throws from List.get.
		return videos==null?null:videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the current list returns the recycled view unchanged.
		if(position>=videos.size()) return convertView;//防止java.lang.IndexOutOfBoundsException
		final VideoInfo video = videos.get(position);
		
		ItemViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in its tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home_list_item, null);
			viewHolder = new ItemViewHolder();
			viewHolder.container = (ViewGroup) convertView.findViewById(R.id.iconTextContainer);
			viewHolder.title  = (TextView) convertView.findViewById(R.id.textViewTitle);
			viewHolder.source  = (TextView) convertView.findViewById(R.id.textViewSource);
			viewHolder.time = (TextView) convertView.findViewById(R.id.textViewTime);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
			viewHolder.favButton = (Button) convertView.findViewById(R.id.btnFav);
			viewHolder.extraText = (TextView) convertView.findViewById(R.id.extraText);
			viewHolder.gallery = (MyGallery) convertView.findViewById(R.id.my_gallery);
			viewHolder.root = convertView.findViewById(R.id.root);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		
		// The name from getName(false) is parsed as HTML, so markup in it renders as styled text.
		viewHolder.title.setText(Html.fromHtml(video.getName(false)));
		// These params are edited in place, so each branch sets both margins again; a recycled row
		// would otherwise keep those of its previous type.
		LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) viewHolder.title.getLayoutParams();
		
		int videoType = video.getType();
		// Types 6 and up, except 801, take the entry layout; everything else, including 801 and
		// negatives, gets the video row.
		if (videoType>=6 && videoType!=801) {
			viewHolder.gallery.setVisibility(View.GONE);
			viewHolder.root.setVisibility(View.GONE);
			if (tlp!=null) {
				// A raw pixel value, not scaled by density.
				tlp.leftMargin = 10;
				if (videoType==9) {
					tlp.topMargin = typeNineTopMargin;
				} else {
					tlp.topMargin = defaultTopMargin;
				}
			}
			viewHolder.title.setLayoutParams(tlp);
			viewHolder.source.setVisibility(View.GONE);
			viewHolder.time.setVisibility(View.GONE);
			viewHolder.favButton.setVisibility(View.GONE);
			//类型9以图片轮播显示，设置完直接返回
			if(videoType == 9) {
				// Clears any row listener left from a previous use of this recycled view.
				convertView.setOnClickListener(null);
				convertView.setClickable(false);
				viewHolder.container.setVisibility(View.GONE);
				viewHolder.extraText.setVisibility(View.GONE);
				// The remark holds image sources separated by semicolons, e.g. "a.jpg;b.jpg" gives
				// two images; a null remark or one shorter than 4 characters after trimming leaves
				// the gallery hidden, as set above.
				String iconSrcs = video.getRemark();
				if (iconSrcs==null) {
				} else {
					iconSrcs = iconSrcs.trim();
					if(iconSrcs.length()<4) {
					} else {
						String[] iconSrc = null;
						int index = iconSrcs.indexOf(";");
						// Without a semicolon, the whole remark is the single source; split would
						// also yield one element here.
						if(index == -1) {
							iconSrc = new String[] {iconSrcs};
						} else {
							iconSrc = iconSrcs.split(";");
						}
						viewHolder.container.setVisibility(View.GONE);
						viewHolder.extraText.setVisibility(View.GONE);
						viewHolder.gallery.setVisibility(View.VISIBLE);
						// A new ImageGalleryAdapter is built on each bind, so a recycled row never
						// shows another item's images.
						ImageGalleryAdapter galleryAdapter = new ImageGalleryAdapter(context, iconSrc);
						viewHolder.gallery.setAdapter(galleryAdapter);
						viewHolder.gallery.setItemHeight(galleryItemHeight);
						final int actionType = videoType;
						final VideoInfo video_ = video;
						viewHolder.gallery.setOnIndexSelectionListener(new VideoGalleryListener(this, actionType, video_));
						viewHolder.gallery.refresh();
					}
				}
				// Returns early, so the button, icon and time code below never runs for type 9.
				return convertView;
			}
			//设置普通的列表图标
			else {
				// The icon and its container show only when the icon path is non-blank.
				final String videoIcon = video.getIcon();
				if (videoIcon!=null&&videoIcon.trim().length()!=0) {
					viewHolder.container.setVisibility(View.VISIBLE);
					viewHolder.icon.setVisibility(View.VISIBLE);
				}else{
					viewHolder.container.setVisibility(View.GONE);
					viewHolder.icon.setVisibility(View.GONE);
				}
				viewHolder.extraText.setVisibility(View.VISIBLE);
				String remark = video.getRemark();
				if (remark==null) remark="";
				viewHolder.extraText.setText(remark);
				final int actionType = videoType;
				final VideoInfo video_ = video;
				convertView.setOnClickListener(new VideoActionClickListener(this, actionType, video_));
			}
		} 
		else {
			//隐藏
			viewHolder.extraText.setVisibility(View.GONE);
			viewHolder.gallery.setVisibility(View.GONE);
			// The root view shows only for a fee above 0; a null or 0 fee hides it.
			if(video.getFee()!=null&& video.getFee()>0) viewHolder.root.setVisibility(View.VISIBLE);
			else viewHolder.root.setVisibility(View.GONE);
			if (tlp!=null) {
				tlp.leftMargin = 0;
				tlp.topMargin = defaultTopMargin;
			}
			viewHolder.title.setLayoutParams(tlp);
			viewHolder.source.setVisibility(View.VISIBLE);
			viewHolder.time.setVisibility(View.VISIBLE);
			//显示
			viewHolder.container.setVisibility(View.VISIBLE);
		    viewHolder.icon.setVisibility(View.VISIBLE);
		    viewHolder.favButton.setVisibility(View.VISIBLE);
		    final int actionType = videoType;
		    final VideoInfo video_ = video;
		    convertView.setOnClickListener(new VideoClickListener(this, actionType, video_));
		}
		
		final int actionType = videoType;
		final VideoInfo video_ = video;
		// Reached by every type except 9.
		viewHolder.favButton.setOnClickListener(new VideoPlayClickListener(this, actionType, video_));
		
		//设置播放按钮的图标和尺寸
		if (videoType==2) {
			//播放图标  和播放按钮
			viewHolder.favButton.setBackgroundResource(R.drawable.play);
			Object obj = viewHolder.favButton.getLayoutParams();
			RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) obj;
			// Type 2 gets a fixed play-button size and a top margin a third of its right margin,
			// e.g. 30 gives 10 by integer division.
			rll.topMargin = rll.rightMargin/3;
			rll.width = playButtonWidth;
			rll.height = playButtonHeight;
		}
		//设置收藏取消的按钮
		else {
			viewHolder.favButton.setBackgroundResource(R.drawable.btn_fav_gray2);
			viewHolder.favButton.setText("");
			Object obj = viewHolder.favButton.getLayoutParams();
			RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) obj;
			// Every other type gets the gray favourite drawable, square at iconButtonSize, with
			// any text cleared.
			rll.width = iconButtonSize;
			rll.height = iconButtonSize;
		}
		
		if (viewHolder.icon!=null) {
			// Uses the actionType and video_ declared just above for the button.
			viewHolder.icon.setOnClickListener(new VideoCollectClickListener(this, actionType, video_));
		}

		//时间显示跟来源
		if (videoType<6) {
			// Only types below 6 show source and time; 801 and types 6 and up hide both.
			viewHolder.time.setVisibility(View.VISIBLE);
			viewHolder.source.setText(timeLabel+video.getCreateTime());
			String source = video.getSource();
			if (source!=null&&source.trim().length()>0) {
				viewHolder.time.setText(sourceLabel+source);
			} else {
				// A blank or missing source falls back to the app name.
				viewHolder.time.setText(sourceLabel+YunNanTV.appName);
			}
		} else {
			viewHolder.time.setVisibility(View.GONE);
			viewHolder.source.setVisibility(View.GONE);
		}
		//显示图
		if (viewHolder.icon.getVisibility()==View.VISIBLE) {
			// Only rows whose icon is visible load an image; the tag records the URL the view was
			// bound to.
			viewHolder.icon.setTag(video.getIcon());
			BitmapHelper.displaySmall(video.getIcon(), viewHolder.icon);
		}
		return convertView;
	}
}
