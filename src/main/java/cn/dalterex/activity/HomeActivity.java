/*
 * Hosts every in-app page as a fragment on one screen, keeping fragmentStack as the back stack
 * that mirrors what is added to the content container. navigateTo turns a numeric page id, plus an
 * optional argument or an Intent's "to_activity" extra, into a fragment, and pushFragment places
 * it on the stack, reusing a page of the same class when that page asks to be single-instance. The
 * top fragment controls the title banner through its display code, and clicks, activity results
 * and the back key go to it. The class also binds the FM player and download services, listens for
 * chat message broadcasts to post a ticker, and hosts a right-side sliding menu whose buttons are
 * routed through viewOnClick.
 */
package cn.dalterex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalterex.R;
import cn.dalterex.YunNanTV;
import cn.dalterex.bean.News;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UgcSelPhotosVo;
import cn.dalterex.bean.UgcSelVo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.bean.WjsjActVo;
import cn.dalterex.bean.wjsj.WjsjFrd;
import cn.dalterex.bean.wjsj.WjsjUser;
import cn.dalterex.bean.wjsj.WjsjUserListInput;
import cn.dalterex.dao.FriendManager;
import cn.dalterex.fragment.BaseFragment;
import cn.dalterex.fragment.CopyrightFragment;
import cn.dalterex.fragment.FeedbackFragment;
import cn.dalterex.fragment.MoreFragment;
import cn.dalterex.fragment.SearchFragment;
import cn.dalterex.fragment.TvMsgIndexFragment;
import cn.dalterex.fragment.asys.AsysAllFragment;
import cn.dalterex.fragment.asys.AsysIndexFragment;
import cn.dalterex.fragment.news.CommentsFragment;
import cn.dalterex.fragment.news.NewsHtmlFragment;
import cn.dalterex.fragment.news.NewsHtmlVideoFragment;
import cn.dalterex.fragment.news.NewsImageShowFragment;
import cn.dalterex.fragment.news.NewsIndexFragment;
import cn.dalterex.fragment.news.NewsShowFragment;
import cn.dalterex.fragment.news.NewsTopicFragment;
import cn.dalterex.fragment.news.NewsVideoShowFragment;
import cn.dalterex.fragment.ugc.PicAlbumPhotosFragment;
import cn.dalterex.fragment.ugc.PicAlbumSelFragment;
import cn.dalterex.fragment.ugc.UgcAddFragment;
import cn.dalterex.fragment.ugc.UgcEditFragment;
import cn.dalterex.fragment.ugc.UgcListFragment;
import cn.dalterex.fragment.ugc.UgcMyFragment;
import cn.dalterex.fragment.ugc.UgcShowFragment;
import cn.dalterex.fragment.ugc.UgcTopicFragment;
import cn.dalterex.fragment.video.LiveIndexFragment;
import cn.dalterex.fragment.video.VideoIndexFragment;
import cn.dalterex.fragment.video.VideoListFragment;
import cn.dalterex.fragment.video.fm.BPlayerFragment;
import cn.dalterex.fragment.video.fm.BVitamioPlayerFragment;
import cn.dalterex.fragment.video.fm.FMPlayService;
import cn.dalterex.fragment.wjsj.WjsjActCreateFragment;
import cn.dalterex.fragment.wjsj.WjsjActDetailFragment;
import cn.dalterex.fragment.wjsj.WjsjActListFragment;
import cn.dalterex.fragment.wjsj.WjsjIndexFragment;
import cn.dalterex.fragment.wjsj.WjsjMyInfoEditFragment;
import cn.dalterex.fragment.wjsj.WjsjUserInfoFragment;
import cn.dalterex.fragment.wjsj.WjsjUserListFragment;
import cn.dalterex.fragment.wjsj.WjsjUserSearchFragment;
import cn.dalterex.image.MediaCapture;
import cn.dalterex.service.DownApkService;
import cn.dalterex.utils.AppNavigator;
import cn.dalterex.utils.DialogUtils;
import cn.dalterex.utils.DictUtils;
import cn.dalterex.utils.ImageFileUtils;
import cn.dalterex.utils.NewsConverter;
import cn.dalterex.utils.PrefUtils;
import cn.dalterex.utils.chat.CommonUtils;
import cn.dalterex.widget.AdaptiveLinearLayout;
import cn.dalterex.widget.ChoiceCallback;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Stack;

import org.video.stream.CoreLib;

public class HomeActivity extends FragmentActivity implements ChoiceCallback {
	
	/**
	 * Set in onCreate and used by notifyNewMessage to post and cancel the chat ticker.
	 */
	protected NotificationManager notificationManager;
	private SlidingMenu slidingMenu;
	/**
	 * Registered in onCreate for chat new-message broadcasts and unregistered in finish.
	 */
	private ChatMessageReceiver newMessageReceiver;
	
	
	/**
	 * Taken from the support library in onCreate; it must be set before the first navigateTo,
	 * because pushFragment begins transactions on it.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Reused as scratch for each separate begin/commit; no transaction stays open between calls.
	 */
	private FragmentTransaction fragmentTransaction;
	/**
	 * The last element is the visible page. Each entry pushed here is also added to R.id.content,
	 * so the stack and the container change together.
	 */
	private Stack<BaseFragment> fragmentStack = new Stack<BaseFragment>();

	/**
	 * Tries a normal commit first and falls back to commitAllowingStateLoss if that throws, for
	 * example after state has been saved. Returns true when either commit succeeds, and false for
	 * a null transaction or when both attempts throw.
	 */
	private static boolean commitTransaction(FragmentTransaction ft) {
		boolean ret = false;
		if (ft != null) {
			try {
				ft.commit();
			} catch (Exception e) {
				try {
					ft.commitAllowingStateLoss();
				} catch (Exception ex) {
					return ret;
				}
			}
			ret = true;
		}
		return ret;
	}
	

	/**
	 * Shows the given fragment, reusing an existing single-instance page of the same class.
	 * 
	 * @param fragment
	 */
	private void pushFragment(BaseFragment fragment) {
		// The loop finds the lowest index whose entry has the exact class of the new fragment. If
		// none matches, i stays equal to size and becomes -1 below, so control falls through to a
		// plain push.
		int i, size = fragmentStack.size();
		BaseFragment tFragment;
		Fragment fragment2 = null;
		if (size > 0) {
			for (i = 0; i < size; i++) {
				tFragment = fragmentStack.get(i);
				if (tFragment.getClass() == fragment.getClass()) {
					break;
				}
			}
			// i now counts how many entries sit above the match. Example: stack [A, B, C] with a
			// new A gives a match at index 0, and 3-0-1 = 2.
			i = size - i - 1;
			if (i > 0) {
				// A page that is not single-instance is simply stacked again, even though an older
				// one of its class is still lower in the stack.
				if (!fragment.singleeInstance()) {
					fragmentStack.add(fragment);
					
					fragmentTransaction = fragmentManager.beginTransaction();
					commitTransaction(fragmentTransaction.add(R.id.content, fragment));
					updateTopBanner(fragment);
					return;
				}
				// For a single-instance page, all i entries above the match are removed from both
				// the manager and the stack. Afterwards fragment2 holds the last one removed,
				// which sat directly over the match.
				fragment2 = fragmentStack.peek();
				for (int ii = 0; ii < i; ii++) {
					fragment2 = fragmentStack.peek();
					fragmentTransaction = fragmentManager.beginTransaction();
					commitTransaction(fragmentTransaction.remove(fragment2));
					fragmentStack.pop();
				}
				tFragment = fragmentStack.peek();
				// The existing page is kept and refreshed from the new fragment's data through
				// reloadPage. The new fragment itself is never added.
				tFragment.reloadPage(fragment);
				
				fragmentTransaction = fragmentManager.beginTransaction();
				
				// A page that is not yet attached to the manager is added again, and a page that
				// is still attached is only shown. viewVisible is called only in the
				// show-with-hide path.
				if (tFragment.isAdded() == false) {
					if (fragment2 == null) {
						commitTransaction(fragmentTransaction.add(R.id.content, tFragment));
					} else {
						commitTransaction(fragmentTransaction.hide(fragment2).add(R.id.content, tFragment));
					}
				} else {
					if (fragment2 == null) {
						commitTransaction(fragmentTransaction.show(tFragment));
					} else {
						commitTransaction(fragmentTransaction.hide(fragment2).show(tFragment));
						tFragment.viewVisible();
					}
				}
				slidingMenu.showContent(true);
				updateTopBanner(tFragment);
				return;
			} else if (i == 0) {
				fragment2 = fragmentStack.peek();
				if (fragment2.getClass() == fragment.getClass()) {
					fragmentTransaction = fragmentManager.beginTransaction();
					commitTransaction(fragmentTransaction.remove(fragment2));
					fragmentStack.pop();
				}
			}
		}
		
		// Opening the album selector replaces the current top page when that page reports
		// needPopFragment, so going back does not return to it.
		if (fragmentStack.size() > 0 && fragment instanceof PicAlbumSelFragment) {
			fragment2 = fragmentStack.peek();
			if (((BaseFragment)fragment2).needPopFragment()) {
				fragmentTransaction = fragmentManager.beginTransaction();
				commitTransaction(fragmentTransaction.remove(fragment2));
				fragmentStack.pop();
			}
		}
		
		fragmentStack.add(fragment);
		fragmentTransaction = fragmentManager.beginTransaction();
		commitTransaction(fragmentTransaction.add(R.id.content, fragment));
		slidingMenu.showContent(true);
		updateTopBanner(fragment);
	}
	
	/**
	 * Handles a click on the top banner icon of the current page.
	 */
	private void onTopButtonClick() {
		// With no page open, a click on the banner icon opens the user screen. Otherwise the top
		// page's display code picks the action: 18 asks to confirm a call, 19 opens a list of help
		// pages handled by WebNavigationListener, and any other code opens the user screen.
		if (fragmentStack.size() == 0) {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			return;
		}
		BaseFragment tFragment = fragmentStack.peek();
		int res = tFragment.topBlannerDisplay();
		if (res == 18) {
			DialogUtils.showDialog("操作提示", "确定要拨打客服电话吗?", "拨打客服号码", "取消", new DialCallRunnable(this));
		} else if (res == 19) {
			DialogUtils.actionSheet(null, new String[] {
					 "视频包月订购详情",
					 "影视包月订购详情",
					 "视频包月订购常见问题",
					 "影视包月订购常见问题",
					 "注册验证邮件未收到"
			}, new WebNavigationListener(this));
		} else {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Shorthand for navigating to a page that needs no argument.
	 */
	private void navigateToPage(int id) {
		navigateTo(id, null);
	}
	
	/**
	 * Returns the top of the stack like peek does, but returns null instead of throwing when the
	 * stack is empty.
	 */
	public final Fragment getCurrentFragment() {
		Fragment fragment = null;
		if (fragmentStack != null) {
			int size = fragmentStack.size();
			if (size > 0) {
				fragment = fragmentStack.get(size - 1);
			}
		}
		return fragment;
	}

	/**
	 * The null check allows calls before onCreate has looked up the banner views.
	 */
	public final void setTopButtonVisibility(int vis) {
		if (topButton != null) {
			topButton.setVisibility(vis);
		}
	}
	
	/**
	 * 页面跳转
	 * 
	 * @param id
	 * @param object id大于0时只根据id值判断跳转的fragment和传递的数据类型;<br>
	 *               id不大于0时，object是Intent实例，会从此Intent中获取intent extras中的to_activity值来判断需要跳转到的fragment页面,<br>
	 *                     若此值不符合预期，默认跳转到首页fragment
	 */
	public final void navigateTo(int id, Object object) {
		// An id of zero or less is resolved from an Intent. A null object means the activity's own
		// Intent, an Intent object is used as given, and any other object type leads to the news
		// index. Example: id 0 with an Intent carrying to_activity 90028 opens the social index
		// page, and a missing or non-positive extra gives 90001.
		if (id <= 0) {
			// 如果没有需要跳转的页面，默认跳转到首页
    		Intent intent = null;
    		if (object == null) {
    			intent = getIntent();
    		} else if (object instanceof Intent) {
    			intent = (Intent)object;
    		}
    		if (intent == null) {
    			id = 90001;
    		} else {
    			int tid = intent.getIntExtra("to_activity", -1);
    			if (tid <= 0) {
    				tid = 90001;
    			}
    			id = tid;
    		}
		}
		
		// Branches that push and return handle pages that need no argument. The other branches
		// build a fragment here, return without navigating when the argument is null or its setter
		// returns false, and reach the single push at the end.
		Fragment fragment;
		if (id == 90001) {
			pushFragment(new NewsIndexFragment());
			return;
		} else if (id == 90007) {
			pushFragment(new LiveIndexFragment());
			return;
		} else if (id == 90004) {
			if (object == null) {
				return;
			}
			fragment = new NewsImageShowFragment();
			if (((NewsImageShowFragment)fragment).setArgument(object) == false) {
				return;
			}
		} else if (id == 90003) {
			if (object == null) {
				return;
			}
			fragment = new NewsVideoShowFragment();
			if (((NewsVideoShowFragment)fragment).loadArguments(object) == false) {
				return;
			}
		} else if (id == 90005) {
			if (object == null) {
				return;
			}
			fragment = new NewsTopicFragment();
			if (((NewsTopicFragment)fragment).applyArguments(object) == false) {
				return;
			}
		} else if (id == 90002) {
			// Picks the detail page from the news fields. A null type counts as 6, and type 7
			// opens a topic. Types 601 and 11 open the video page when a URL is present, and the
			// HTML video page otherwise. When the html flag is 1, v picks plain HTML (null or 0)
			// or HTML video. Otherwise content, or detail when content is null, containing "<img "
			// gets the HTML page, and anything else gets plain text. Example: type 3, html null,
			// content with an img tag gives NewsHtmlFragment.
			News news = NewsConverter.toNews(object);
			if (news == null) {
				return;
			}
			Integer type = news.getType();
			if (type == null) {
				type = 6;
			}
			if (type == 7) {
				fragment = new NewsTopicFragment();
				if (((NewsTopicFragment)fragment).applyArguments(news) == false) {
					return;
				}
			} else {
				Integer h = news.getHtml();
				Integer v = news.getV();
				if (type == 601 || type == 11) {
					if (news.getUrl() != null && news.getUrl().length() > 0) {
						fragment = new NewsVideoShowFragment();
						((NewsVideoShowFragment)fragment).loadArguments(news);
					} else {
						fragment = new NewsHtmlVideoFragment();
						((NewsHtmlVideoFragment)fragment).setNews(news);
					}
				} else {
					if (h != null && h.intValue() == 1) {
						if (v == null || v.intValue() == 0) {
							fragment = new NewsHtmlFragment();
							((NewsHtmlFragment)fragment).setNews(news);
						} else {
							fragment = new NewsHtmlVideoFragment();
							((NewsHtmlVideoFragment)fragment).setNews(news);
						}
					} else {
						String detail = news.getContent();
						if (detail == null) {
							detail = news.getDetail();
						}
						if (detail != null && detail.indexOf("<img ") != -1) {
							fragment = new NewsHtmlFragment();
							((NewsHtmlFragment)fragment).setNews(news);
						} else {
							fragment = new NewsShowFragment();
							((NewsShowFragment)fragment).setNews(news);
						}
					}
				}
			}
		} else if (id == 90023) {
			if (object == null) {
				return;
			}
			fragment = new CommentsFragment();
			if (((CommentsFragment) fragment).bindData(object) == false) {
				return;
			}
		} else if (id == 90006) {
			pushFragment(new VideoIndexFragment());
			return;
		} else if (id == 90008) {
			if (object == null) {
				return;
			}
			fragment = new VideoListFragment();
			if (((VideoListFragment)fragment).applyArguments(object) == false) {
				return;
			}
		} else if (id == 90009) {
			if (object == null) {
				return;
			} else {
				fragment = getCurrentFragment();
				// A player already on top is left as it is, so a second play request does not
				// stack another player.
				if (fragment != null && fragment instanceof BPlayerFragment) {
					// need to do nothing.
					return;
				}
			}
			// The saved "bplayer_lib" preference chooses the player fragment; 0, also the default,
			// selects BPlayerFragment.
			if (PrefUtils.getInt("bplayer_lib", 0) == 0) {
				fragment = new BPlayerFragment();
				if (((BPlayerFragment)fragment).setData(object) == false) {
					return;
				}
			} else {
				fragment = new BVitamioPlayerFragment();
				if (((BVitamioPlayerFragment)fragment).setData(object) == false) {
					return;
				}
			}
		} else if (id == 90020) {
			pushFragment(new SearchFragment());
			return;
		} else if (id == 90019) {
			pushFragment(new MoreFragment());
			return;
		} else if (id == 90021) {
			pushFragment(new FeedbackFragment());
			return;
		} else if (id == 90024) {
			pushFragment(new CopyrightFragment());
			return;
		} else if (id == 90022) {
			pushFragment(new TvMsgIndexFragment());
			return;
		} else if (id == 90010) {
			pushFragment(new UgcTopicFragment());
			return;
		} else if (id == 90011) {
			if (object == null) {
				return;
			}
			fragment = new UgcListFragment();
			if (((UgcListFragment)fragment).bindSource(object) == false) {
				return;
			}
		} else if (id == 90013) {
			if (object == null) {
				return;
			}
			fragment = new UgcShowFragment();
			if (((UgcShowFragment)fragment).loadFromArguments(object) == false) {
				return;
			}
		} else if (id == 90012) {
			pushFragment(new UgcMyFragment());
			return;
		} else if (id == 90015) {
			if (object == null) {
				return;
			}
			// The cast has no type check, so this branch requires a UgcInfo; any other type throws
			// ClassCastException.
			UgcInfo ugcInfo = (UgcInfo)object;
			fragment = new UgcEditFragment();
			((UgcEditFragment)fragment).setUgcInfo(ugcInfo);
		} else if (id == 90014) {
			if (object == null || !(object instanceof UgcSelPhotosVo)) {
				return;
			}
			UgcSelPhotosVo selPhotos = (UgcSelPhotosVo)object;
			fragment = new UgcAddFragment();
			((UgcAddFragment)fragment).loadArguments(selPhotos);
		} else if (id == 90016) {
			if (object == null) {
				return;
			}
			// An Integer argument is passed on as maxSelect with no selection object. A UgcSelVo
			// is passed with maxSelect 0. Any other type opens nothing.
			int maxSelect = 0;
			UgcSelVo selVo = null;
			if (object instanceof Integer) {
				maxSelect = (Integer)object;
			} else if (object instanceof UgcSelVo) {
				selVo = (UgcSelVo)object;
			} else {
				return;
			}
			fragment = new PicAlbumSelFragment();
			((PicAlbumSelFragment)fragment).applySelection(maxSelect, selVo);
		} else if (id == 90017) {
			if (object == null || !(object instanceof UgcSelPhotosVo)) {
				return;
			}
			UgcSelPhotosVo photosVo = (UgcSelPhotosVo)object;
			fragment = new PicAlbumPhotosFragment();
			((PicAlbumPhotosFragment)fragment).loadArguments(photosVo);
		} else if (id == 90025) {
			pushFragment(new AsysIndexFragment());
			return;
		} else if (id == 90026) {
			fragment = new AsysAllFragment();
			// A blank or whitespace-only string becomes a null keyword. A missing or non-string
			// argument leaves the keyword unset, but the page still opens.
			if (object != null && object instanceof String) {
				String value = object.toString().trim();
				if (value.length() == 0) {
					value = null;
				}
				((AsysAllFragment)fragment).setKeyword(value);
			}
			pushFragment((BaseFragment)fragment);
			return;
		} else if (id == 90028) {
			pushFragment(new WjsjIndexFragment());
			return;
		} else if (id == 90033) {
			pushFragment(new WjsjUserSearchFragment());
			return;
		} else if (id == 90034) {
			if (object == null) {
				return;
			}
			WjsjUser user = null;
			// A bare Long id is wrapped in a new WjsjUser that carries only the id. Ids of zero or
			// below are ignored.
			if (object instanceof Long) {
				Long userId = (Long)object;
				if (userId <= 0) {
					return;
				}
				user = new WjsjUser();
				user.setId(userId);
			} else if (object instanceof WjsjUser) {
				user = (WjsjUser)object;
			} else {
				return;
			}
			fragment = new WjsjUserInfoFragment();
			((WjsjUserInfoFragment)fragment).setUser(user);
		} else if (id == 90035) {
			// Opens even without an argument; a UgcSelPhotosVo argument is passed along as the
			// selected photo.
			fragment = new WjsjMyInfoEditFragment();
			if (object != null && object instanceof UgcSelPhotosVo) {
				((WjsjMyInfoEditFragment)fragment).setSelectedPhoto((UgcSelPhotosVo)object);
			}
		} else if (id == 90031) {
			pushFragment(new WjsjActCreateFragment());
			return;
		} else if (id == 90032) {
			if (object == null || !(object instanceof WjsjActVo)) {
				return;
			}
			WjsjActVo actVo = (WjsjActVo)object;
			fragment = new WjsjActListFragment();
			((WjsjActListFragment)fragment).setQuery(actVo);
			pushFragment((BaseFragment)fragment);
			return;
		} else if (id == 90030) {
			if (object == null) {
				return;
			}
			fragment = new WjsjActDetailFragment();
			if (((WjsjActDetailFragment)fragment).bindArgument(object) == false) {
				return;
			}
		} else if (id == 90038) {
			if (object == null || !(object instanceof WjsjUserListInput)) {
				return;
			}
			WjsjUserListInput input = (WjsjUserListInput)object;
			fragment = new WjsjUserListFragment();
			((WjsjUserListFragment)fragment).setListInput(input);
			pushFragment((BaseFragment)fragment);
			return;
		} else {
			pushFragment(new NewsIndexFragment());
			return;
		}
		
		pushFragment((BaseFragment)fragment);
	}

	/**
	 * 拍摄视频和图片或者从本应用内或手机中选择图片或视频的回调函数
	 */
	@Override
	public final void onChoice(int position, String item) {
		// The position is the index in the four-item type sheet shown for the upload button in
		// viewOnClick. Positions 0 and 2 open the album selector for images or videos, and 1 and 3
		// launch the camera for a JPG file or "0.mp4".
		if (position == 0) {
			if (fragmentStack != null && fragmentStack.size() > 0) {
				Fragment fragment = fragmentStack.peek();
				// On a topic list page the selection carries that topic's id and name, so the
				// upload is tied to it. Images allow up to 5 picks here, and videos in position 2
				// allow 1.
				if (fragment instanceof UgcListFragment) {
					UgcListFragment sup = (UgcListFragment)fragment;
					UgcSelVo vo = new UgcSelVo();
					vo.setType(0);
					vo.setMaxSel(5);
					vo.setTopicId(sup.getTopicId());
					vo.setTopicName(sup.getTitle());
					navigateTo(90016, vo);
					return;
				}
			}
			// Outside a topic list, the Integer 0 goes to navigateTo's 90016 branch as maxSelect.
			navigateTo(90016, 0);
		} else if (position == 1) {
			MediaCapture.launchCapture(0, ImageFileUtils.getJpgFileName(0));
		} else if (position == 2) {
			if (fragmentStack != null && fragmentStack.size() > 0) {
				Fragment fragment = fragmentStack.peek();
				if (fragment instanceof UgcListFragment) {
					UgcListFragment sup = (UgcListFragment)fragment;
					UgcSelVo vo = new UgcSelVo();
					vo.setType(1);
					vo.setMaxSel(1);
					vo.setTopicId(sup.getTopicId());
					vo.setTopicName(sup.getTitle());
					navigateTo(90016, vo);
					return;
				}
			}
			
			navigateTo(90016, 1);
		} else if (position == 3) {
			MediaCapture.launchCapture(1, "0.mp4");
		}
	}

	
	// =============================================================================
	// =============================================================================
	// ------ Facilitate the player -------

	private ServiceConnection playerConnection = null;
	/**
	 * Package-visible and never assigned in this class. bindFmPlayer only reuses the service when
	 * something else has set it.
	 */
	FMPlayService fmPlayService = null;
	/**
	 * Acts only when the top page is a BPlayerFragment. If a connection and the service are both
	 * present, the new Intent and the page's surface are handed to the running service. Otherwise
	 * a new FMPlayerServiceConnection is made for this page, the service is bound with
	 * BIND_AUTO_CREATE and also started, and any failure is only printed.
	 */
	public final void bindFmPlayer(Intent intent) {
		Fragment fragment = null;
		BPlayerFragment bPlayerFragment = null;
		if (fragmentStack != null && fragmentStack.size() != 0) {
			fragment = fragmentStack.peek();
			if (fragment instanceof BPlayerFragment) {
				bPlayerFragment = (BPlayerFragment)fragment;
			}
		}
		if (bPlayerFragment != null) {
			if (playerConnection != null && fmPlayService != null) {
				fmPlayService.setSurfaceView(bPlayerFragment.getSurfaceView(), intent);
			} else {
				playerConnection = new FMPlayerServiceConnection(this, bPlayerFragment);
				try {
					bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
					startService(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// ------ Downloading the Service ------
	
	DownApkService downApkService = null;
	/**
	 * Like downApkService, this field is read by releaseApkService and finish but never assigned
	 * in this class.
	 */
	ServiceConnection downApkConnection = null;
	boolean playerReady = false;
	
	/**
	 * Releases the binding of an earlier download before a new one is bound.
	 */
	final void releaseApkService() {
		// Cancels the download, then unbinds, ignoring failures in each step. The fields are not
		// cleared, so a later call repeats both steps on the same objects.
		if (downApkService != null) {
			try {
				downApkService.cancel();
			} catch (Exception ex) {}
		}
		if (downApkConnection != null) {
			try {
				unbindService(downApkConnection);
			} catch (Exception ex) {}
		}
	}
	
	
	
	/**
	 * Top view.
	 */
	private View topBanner;
	
	/**
	 * Looked up from the banner in onCreate. updateTopBanner and viewOnClick depend on them, so
	 * neither may run before onCreate.
	 */
	private TextView titleText;
	private ImageView topIcon;
	private Button topButton;
	
	/**
	 * Updates the top banner for the given fragment.
	 * 
	 * @param fragment
	 */
	public final void updateTopBanner(BaseFragment fragment) {
		// The page's display code chooses the layout. 11 hides the banner. 14 shows neither icon
		// nor button. 16 and 17 show a fixed text button. 15 shows a button labelled by
		// getBtnText, with a default. 13, 18 and 19 show an icon. Any other code shows an upload
		// button whose label getBtnText can override.
		int res = fragment.topBlannerDisplay();
		if (res == 11) {
			topBanner.setVisibility(View.GONE);
			return;
		}
		topBanner.setVisibility(View.VISIBLE);
		String title = fragment.topBlannerTitle();
		// A blank title leaves the previous page's title on screen.
		if (title != null && title.trim().length() != 0) {
			titleText.setText(title);
		}
		if (res == 14) {
			topIcon.setVisibility(View.GONE);
			topButton.setVisibility(View.GONE);
		} else if (res == 16) {
			topIcon.setVisibility(View.GONE);
			topButton.setVisibility(View.VISIBLE);
			topButton.setText("全部");
			// The tag repeats the label because viewOnClick reads the tag, not the text, to decide
			// what a click does.
			topButton.setTag("全部");
		} else if (res == 17) {
			topIcon.setVisibility(View.GONE);
			topButton.setVisibility(View.VISIBLE);
			topButton.setText("查找");
			topButton.setTag("查找");
		} else if (res == 15) {
			topIcon.setVisibility(View.GONE);
			String text = "提交";
			String text2 = fragment.getBtnText();
			if (!TextUtils.isEmpty(text2)) {
				text = text2;
			}
			topButton.setText(text);
			topButton.setTag(text);
			topButton.setVisibility(View.VISIBLE);
		} else if (res == 13) {
			topIcon.setImageResource(R.drawable.top_icon_btn);
			topIcon.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.GONE);
		} else if (res == 18) {
			topIcon.setImageResource(R.drawable.main_tvtm_btn);
			topIcon.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.GONE);
		} else if (res == 19) {
			topIcon.setImageResource(R.drawable.ic_main_order);
			topIcon.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.GONE);
		} else {
			topIcon.setVisibility(View.GONE);
			String text = "上传";
			String title2 = fragment.getBtnText();
			if (title2 != null && title2.trim().length() != 0) {
				text = title2;
			}
			topButton.setText(text);
			topButton.setTag(text);
			topButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows a short ticker notification for a new chat message while the app is in the foreground.
	 */
	protected final void notifyNewMessage(EMMessage message) {
		// Does nothing when the app is not in the foreground.
		if (EasyUtils.isAppRunningForeground(this)) {
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setSmallIcon(getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
			String digest = CommonUtils.getMessageDigest(message, this);
			String expression = getResources().getString(R.string.expression);
			if (message.getType() == EMMessage.Type.TXT) {
				// In text messages, each bracketed token of two or three characters, such as an
				// emoticon code, is replaced by the expression string.
				digest = digest.replaceAll("\\[.{2,3}\\]", expression);
			}
			Intent intent = new Intent(this, HomeActivity.class);
			String from = message.getFrom();
			WjsjFrd friend = FriendManager.getFriend(from);
			// An unknown sender is shown by raw id. A known friend is shown by nickname, and both
			// users' photo URLs go into the Intent as "uhead" and "mhead".
			if (friend == null) {
				builder.setTicker("微聚号(" + from + "): " + digest);
			} else {
				builder.setTicker(friend.getNickname() + ": " + digest);
				intent.putExtra("uhead", DictUtils.getPhotoUrl(friend.getUid()));
				YunNanTV app = (YunNanTV) getApplication();
				if (app != null) {
					UserInfo user = app.getCurrentUser();
					if (user != null) {
						intent.putExtra("mhead", DictUtils.getPhotoUrl(user.getUid()));
					}
				}
			}
			// Tapping opens this activity with to_activity 90028, which navigateTo, reached
			// through onNewIntent or onCreate, turns into the social index page.
			intent.putExtra("to_activity", 90028);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			builder.setContentIntent(PendingIntent.getActivity(this, 11, intent, PendingIntent.FLAG_ONE_SHOT));
			Notification notification = builder.build();
			// Posting and then at once cancelling request id 11 keeps no entry in the tray. Each
			// call reuses the same id.
			notificationManager.notify(11, notification);
			notificationManager.cancel(11);
		}
	}

	public final void setTitleText(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}
	
	/**
	 * Has no effect until fmPlayService has been set.
	 */
	public final void setFmPlaying(boolean play) {
		if (fmPlayService != null) {
			if (play) {
				fmPlayService.onPlayFM();
			} else {
				fmPlayService.onPauseFM();
			}
		}
	}
	
	/**
	 * Releases the player and then unbinds, ignoring failures. Both fields keep their values
	 * afterwards.
	 */
	public final void releaseFmPlayer() {
		if (fmPlayService != null) {
			try {
				fmPlayService.release();
			} catch (Exception ex) {}
		}
		if (playerConnection != null) {
			try {
				unbindService(playerConnection);
			} catch (Exception ex) {}
		}
	}
	
	/**
	 * The error code reaches the page only when a BPlayerFragment is on top; otherwise it is
	 * dropped.
	 */
	public final void updatePlayerLoading(int errorCode) {
		if (fragmentStack != null && fragmentStack.size() != 0) {
			Fragment fragment = fragmentStack.peek();
			if (!(fragment instanceof BPlayerFragment)) {
				fragment = null;
			}
			if (fragment != null) {
				((BPlayerFragment)fragment).updateLoading(errorCode);
			}
		}
	}
	
	/**
	 * app-side version update.
	 * 
	 */
	public final void showUpgradeDialog(final String url) {
		// Asks the user to confirm the upgrade and passes url to HomeApkDownloadTask as the
		// dialog's action.
		DialogUtils.showDialog("升级提示", "您有新版本需要更新", "更新", "稍候再说",
		    new HomeApkDownloadTask(this, url));
	}

	
	/**
	 * Clears the stack, stops the chat receiver and the download before the activity closes. Each
	 * release step swallows its own failure so the rest still run.
	 */
	@Override
	public void finish() {
		if (fragmentStack != null) {
			fragmentStack.clear();
		}
		if (newMessageReceiver != null) {
			try {
				unregisterReceiver(newMessageReceiver);
			} catch (Exception ex) {
			} catch (Error ex) {
			}
		}
		
		if (downApkService != null) {
			try {
				downApkService.cancel();
			} catch (Exception ex) {}
		}
		if (downApkConnection != null) {
			try {
				unbindService(downApkConnection);
			} catch (Exception ex) {}
		}
		super.finish();
	}
	
	/**
	 * While UgcMyFragment is on top, a successful capture opens the add page with one file.
	 * Request code 2 gives the video path as type 1, and any other code gives the first image path
	 * as type 0. Cancelled results do nothing, and none of these results reach that page itself.
	 * Results for any other BaseFragment on top are forwarded to it.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (fragmentStack != null && fragmentStack.size() > 0) {
			Fragment fragment = fragmentStack.peek();
			if (fragment instanceof UgcMyFragment) {
				String path = null;
				// A cancelled capture opens nothing.
				if (resultCode != RESULT_OK) {
					return;
				}
				if (requestCode == 2) {
					path = ImageFileUtils.getVideoFileName();
					UgcSelPhotosVo vo = new UgcSelPhotosVo();
					vo.setType(1);
					ArrayList<String> paths = new ArrayList<String>();
					paths.add(path);
					vo.setPhotos(paths);
					AppNavigator.navigateTo(90014, vo);
				} else {
					path = ImageFileUtils.getImageFileName(0);
					
					UgcSelPhotosVo vo = new UgcSelPhotosVo();
					vo.setType(0);
					ArrayList<String> paths = new ArrayList<String>();
					paths.add(path);
					vo.setPhotos(paths);
					AppNavigator.navigateTo(90014, vo);
				}
			} else if (fragment instanceof BaseFragment) {
				((BaseFragment)fragment).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * The popped page's backHandle is called first. On the last page, true closes the activity;
	 * false keeps a SearchFragment on the stack and removes any other page. When the stack is
	 * empty, the activity closes. Any exception or error is only printed.
	 */
	@Override
    public void onBackPressed() {
    	try {
    		int size = fragmentStack.size();
    		if (size == 1) {
    			BaseFragment fragment = fragmentStack.pop();
    			if (fragment.backHandle()) {
    				finish();
    			} else {
    				if (fragment instanceof SearchFragment) {
        				fragmentStack.push(fragment);
    				} else {
        				fragmentTransaction = fragmentManager.beginTransaction();
        				commitTransaction(fragmentTransaction.remove(fragment));
    				}
    			}
    		} else if (size > 1) {
    			BaseFragment fragment = fragmentStack.peek();
    			fragmentStack.pop();
    			// A SearchFragment that refuses the back key stays on top. Any other page is
    			// dropped after backHandle is called.
    			if (!fragment.backHandle() && fragment instanceof SearchFragment) {
        			fragmentStack.push(fragment);
    			} else {
        			if (fragmentStack.size() != 0) {
        				BaseFragment tFragment = fragmentStack.peek();
        				// Album pages beneath the closed page are removed as well. Example: with
        				// [UgcList, PicAlbumSel, PicAlbumPhotos, UgcAdd], back from UgcAdd pops
        				// the photos page and then the selector, and UgcList becomes visible.
        				if (tFragment instanceof PicAlbumPhotosFragment) {
        					fragmentStack.pop();
        					fragmentTransaction = fragmentManager.beginTransaction();
        					commitTransaction(fragmentTransaction.remove(tFragment));
        					
        					tFragment = fragmentStack.peek();
        					if (tFragment instanceof PicAlbumSelFragment) {
        						fragmentStack.pop();
        						fragmentTransaction = fragmentManager.beginTransaction();
            					commitTransaction(fragmentTransaction.remove(tFragment));
            					
                				tFragment = fragmentStack.peek();
        					}
        				} else if (tFragment instanceof PicAlbumSelFragment) {
        					fragmentStack.pop();
        					fragmentTransaction = fragmentManager.beginTransaction();
        					commitTransaction(fragmentTransaction.remove(tFragment));
        					tFragment = fragmentStack.peek();
        				} else if (fragment instanceof PicAlbumSelFragment) {
        					UgcSelVo vo = ((PicAlbumSelFragment)fragment).getSelection();
        					if (vo != null && vo.getFromPage() == 90014) {
            					if (vo != null && vo.getPhotos() != null && vo.getPhotos().size() > 0) {
                    				fragmentTransaction = fragmentManager.beginTransaction();
                    				commitTransaction(fragmentTransaction.remove(fragment));
                    				
                    				UgcSelPhotosVo vo2 = new UgcSelPhotosVo();
                    				vo2.setType(vo.getType());
                    				vo2.setTitle(vo.getTitle());
                    				vo2.setTopicId(vo.getTopicId());
                    				vo2.setTopicName(vo.getTopicName());
                    				vo2.setContact(vo.getContact());
                    				vo2.setRemark(vo.getRemark());
                    				vo2.setPhotos(vo.getPhotos());
                    				vo2.setTag(vo.getTag());
                    				
                    				UgcAddFragment addFragment = new UgcAddFragment();
                    				addFragment.loadArguments(vo2);
                    				
                    				pushFragment(addFragment);
                    				return;
            					}
        					}
        				}
        				
        				fragmentTransaction = fragmentManager.beginTransaction();
        				// The banner is switched to the newly revealed page before the
        				// transaction. A page that is not attached to the manager is added again,
        				// and an attached one is shown.
        				updateTopBanner(tFragment);
        				if (tFragment.isAdded() == false) {
        					try {
        						commitTransaction(fragmentTransaction.remove(fragment).add(R.id.content, tFragment));
        					} catch (Exception ex) {
        					} catch (Error ex) {
        					}
        				} else {
        					commitTransaction(fragmentTransaction.remove(fragment).show(tFragment));
        					tFragment.viewVisible();
        				}
        			}
    			}
    		} else {
    			finish();
    		}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} catch (Error ex) {
    		ex.printStackTrace();
    	}
    }


    /**
     * The order matters. Banner views come first for updateTopBanner, then the fragment manager
     * for pushFragment, and navigateTo runs last to open the first page.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 调整键盘模式, 避免键盘弹起挤压布局.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.home);
		
		topBanner = findViewById(R.id.layout_top);
		titleText = (TextView)topBanner.findViewById(R.id.text_title);
		topIcon = (ImageView)topBanner.findViewById(R.id.icon_item);
		topButton = (Button)topBanner.findViewById(R.id.btn_item);
		
		// The tag image starts hidden and is handed to the application's showAd.
		ImageView imageTag = (ImageView)topBanner.findViewById(R.id.text_tag);
		imageTag.setVisibility(View.GONE);
		AppNavigator.trackActivity(this);

		((YunNanTV)getApplication()).showAd(imageTag);
		
		// slide menu.
		slidingMenu = new SlidingMenu(this);
		// The menu slides in from the right and can be dragged only from a 20-pixel edge margin.
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setTouchmodeMarginThreshold(20);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		AdaptiveLinearLayout ll = new AdaptiveLinearLayout(this);
		slidingMenu.setMenu(ll);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		
		fragmentManager = getSupportFragmentManager();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		newMessageReceiver = new ChatMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				EMChatManager.getInstance().getNewMessageBroadcastAction());
		// The receiver is registered with priority 3 for the chat library's new-message broadcast
		// action.
		intentFilter.setPriority(3);
		registerReceiver(newMessageReceiver, intentFilter);
		
    	navigateTo(0, getIntent());
	}
    
    @Override
    public void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		AppNavigator.trackActivity(this);
    	// A new Intent, such as one from the chat ticker, is routed to a page through its
    	// to_activity extra on the same page stack.
    	navigateTo(0, intent);
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		AppNavigator.trackActivity(this);
		// Returning to the activity closes an open side menu.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(false);
		}

    	YunNanTV app = (YunNanTV)getApplication();
    	// When ads are switched off, this turns them back on and releases the stream core library
    	// on a background thread. If that setup throws, the activity is finished.
    	if (!app.isAdsEnabled()) {
        	app.setAdsEnabled(true);
	        try {
	            CoreLib coreLib = CoreLib.getInstance();
	            if (coreLib != null) {
	            	coreLib.setNeedRelease();
	            	new ReleaseCoreLibThread(this, coreLib).start();
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	finish();
	        } catch (Error e) {
	        	finish();
	        }
    	}
	}
	
	// =============================================================================
	// =============================================================================
	// Global Click Event Handling.

	public boolean viewOnClick(View view) {
		// Hides the keyboard and then handles banner and menu clicks here. Any other view goes to
		// the top page. The return value is the top page's result where it handled the click, and
		// true otherwise.
		boolean flag = true;
		AppNavigator.hideKeyboard(view);
		switch (view.getId()) {
		// section - top banner.
		case R.id.btn_first: {
			this.onBackPressed();
			break;
		}
		case R.id.layout_item:
		case R.id.btn_item:
			// A visible icon means the banner is in icon mode, so the click does the same as
			// tapping the icon.
			if (topIcon.getVisibility() == View.VISIBLE) {
				onTopButtonClick();
			} else {
				Object tag = topButton.getTag();
				if (tag == null) {
					break;
				}
				YunNanTV app = (YunNanTV) getApplication();
				// Every button action except "全部" requires a logged-in user, and a missing one
				// opens the login screen. The check runs before the button's visibility is tested.
				if (!"全部".equals(tag) && (app == null || app.getCurrentUser() == null)) {
					AppNavigator.openActivity(LoginActivity.class);
					break;
				}
				if (topButton.getVisibility() == View.VISIBLE) {
					// The upload label opens the four-item type sheet with this activity as
					// callback, which leads to onChoice. Any other label is passed to the top page
					// along with the button.
					if ("上传".equals(tag.toString())) {
						DialogUtils.actionSheet("类型选择",
								new String[] { "个人相册", "用户拍照", "本地视频", "视频拍摄" },
								this);
					} else if (this.fragmentStack != null
							&& this.fragmentStack.size() > 0) {
						Fragment fragment = this.fragmentStack.peek();
						if (fragment instanceof BaseFragment) {
							flag = ((BaseFragment) fragment).viewOnClick(topButton);
						}
					}
				}
			}
			break;
		case R.id.icon_item:
			onTopButtonClick();
			break;
		case R.id.btn_menu:
			slidingMenu.showMenu();
			break;
		
		// section - menu buttons.
		case R.id.nav_news: {
			this.navigateToPage(90001);
			break;
		}
		case R.id.nav_live: {
			this.navigateToPage(90007);
			break;
		}
		case R.id.nav_video: {
			this.navigateToPage(90006);
			break;
		}
		case R.id.nav_asys: {
			this.navigateToPage(90025);
			break;
		}
		case R.id.nav_tv_msg: {
			this.navigateToPage(90022);
			break;
		}
		case R.id.nav_ugc: {
			this.navigateToPage(90010);
			break;
		}
		case R.id.nav_ugc_my: {
			this.navigateToPage(90012);
			break;
		}
		case R.id.nav_wjsj: {
			YunNanTV app = (YunNanTV) getApplication();
			if (app == null) {
				break;
			}
			UserInfo user = app.getCurrentUser();
			Integer type = null;
			// With no user, login is required unless the "wjsj_login_limit" preference is 1. In
			// that case type stays null and the checks below still run.
			if (user == null) {
				if(PrefUtils.getInt("wjsj_login_limit")!=1){
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("from", "wjsj");
					startActivity(intent);
					break;
				}
			} else {
				type = user.getLoginType();
			}
			// A logged-in user with a non-zero login type gets a notice dialog instead of the
			// page.
			if (type != null && type.intValue() != 0) {
				DialogUtils.showDialog("微聚社交暂不支持第3方登录", new HomeUserActivityLauncher(this));
				break;
			}
			
			int completeInfo = PrefUtils.getInt("yrt_wjsj_complete_info");
			// A "yrt_wjsj_complete_info" value of 0 sends the user to complete their profile
			// first. Any other value opens the social index page.
			if (completeInfo == 0) {
				startActivity(new Intent(this, UserInfoCompleteActivity.class));
			} else {
				this.navigateToPage(90028);
			}
			break;
		}
		case R.id.nav_more: {
			this.navigateTo(90019, null);
			break;
		}
		case R.id.nav_search: {
			this.navigateToPage(90020);
			break;
		}
		case R.id.nav_user: {
			Intent intent = new Intent(this, UserActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.nav_vod: {
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			// Switching to the other main screen also finishes this activity, which clears its
			// page stack.
			finish();
			break;
		}
		default: {
			// Clicks not handled above, including those from views inside pages, go to the top
			// page's viewOnClick.
			if (this.fragmentStack != null && this.fragmentStack.size() > 0) {
				Fragment fragment = this.fragmentStack.peek();
				if (fragment instanceof BaseFragment) {
					flag = ((BaseFragment)fragment).viewOnClick(view);
				}
			}
		}
		}
		return flag;
	}
	
}
