/*
 * Keeps static references to the activity in front, the home screen activity and a fallback
 * context, and uses them to start screens, read display and package details, and build a device
 * description string. trackActivity has to be called as each activity comes forward, because many
 * methods here read currentActivity, appContext or homeActivity, and several use currentActivity
 * without a null check. Messages, advertisements and headlines carry a numeric link type and a
 * link string whose fields are separated by ":::". The three routing methods split that string and
 * pick a target for each type: buildMessageIntent returns an Intent, while openAdvertise and
 * openHeadline start it at once. Home-screen calls go to the tracked HomeActivity when there is
 * one, and otherwise return false or start HomeActivity with a "to_activity" extra.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.dalterex.SplashActivity;
import cn.dalterex.YunNanTV;
import cn.dalterex.activity.HomeActivity;
import cn.dalterex.activity.IndexActivity;
import cn.dalterex.activity.MessageActivity;
import cn.dalterex.activity.VipApplyActivity;
import cn.dalterex.activity.WebActivity;
import cn.dalterex.bean.AdvertiseImg;
import cn.dalterex.bean.Headlines;
import cn.dalterex.bean.MessageInfo;
import cn.dalterex.bean.UgcInfo;
import cn.dalterex.bean.UserInfo;
import cn.dalterex.core.HttpUtils;

/** 导航工具
 */
public final class AppNavigator {
	/**
	 * The activity last passed to trackActivity. It serves as the context for starting activities,
	 * for finding the focused view and for reaching the application object.
	 */
	private static Activity currentActivity;
	/**
	 * Assigned the same activity as currentActivity in trackActivity and never cleared.
	 * getContext, getResources and the screen-size methods read it.
	 */
	private static Context appContext;
	/**
	 * Set when a HomeActivity is tracked and cleared when a SplashActivity or IndexActivity is
	 * tracked. The home forwarding methods return false or do nothing while it is null.
	 */
	private static HomeActivity homeActivity;
	/**
	 * Only markHomeReady changes this flag, and only to true.
	 */
	private static boolean homeReady = false;
	
	public static long lastClickTime = 0;
	public static long lastActionTime = 0;
	
	/**
	 * Computed once at class load from Build.MODEL, with underscores turned into hyphens and the
	 * result cut to 45 characters. Example: "AB_12" becomes "AB-12". A null model becomes empty.
	 * buildDeviceInfo joins its fields with '_', so the replacement keeps the model from adding
	 * separators.
	 */
	private static final String deviceModel;
	static {
		String m = Build.MODEL;
		if (m == null) {
			m = "";
		} else {
			m = m.replace("_", "-");
			if (m.length() > 45) {
				m = m.substring(0, 45);
			}
		}
		deviceModel = m;
	}
	public static int modeDefault = 2;
	public static int modeAlt = 1;
	public static int modeNone = 0;
	
	/**
	 * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel. Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
	 */
	public static int dpToPx(Context ctx, float dp) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public static int getDisplayWidth(Display display) {
		// Display.getSize was added in API 13, so older systems use the deprecated getWidth.
		if(Build.VERSION.SDK_INT < 13) {
			return display.getWidth();
		} else {
			Point size = new Point();
			display.getSize(size);
			return size.x;
		}
	}
	public static Activity getCurrentActivity() {
		return  currentActivity;
	}
	/** 根据消息生成对应跳转intent
	 */
	public static Intent buildMessageIntent(Context ctx, MessageInfo m) {
		// Returns null for a null message, for a blank link, and in most branches when the
		// required id does not parse. Show type 1 shows the message text directly; every other
		// message is routed by its link type. The returned intent is not started here.
		if(m == null) return null;
		Integer stype = m.getShowType();
		Intent intent = null;
		// stype is checked for null before the comparison unboxes it, so a message without a show
		// type falls through to link routing and does not throw.
		if(stype != null && stype==1 ) {
			intent = new Intent(ctx,MessageActivity.class);
			intent.putExtra("title", m.getTitle());
			intent.putExtra("img", m.getImg());
			intent.putExtra("content", m.getContent());
		} else {
			String link = m.getLink();
			if(link == null || link.trim().length() == 0) return null;
			
			int type = m.getLinkType();
			if(type == 2 || type == 1) {
				// Links of types 1 and 2 have the form id:::name:::image:::cert:::delay. Missing
				// trailing fields stay null and delay stays 0. String.split drops trailing empty
				// fields, so "123:::Title:::" gives two fields: vid 123 and vname "Title".
				String[] srr = link.split(":::");
				Long vid = null;
				try {
					// A non-numeric first field leaves vid null, and no intent is built below.
					vid = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				
				String vname = null;
				String vimg  = null;
				String cert  = null;
				Integer delay = 0;
				if(srr.length > 1) {
					vname = srr[1];
					if(srr.length > 2) {
						vimg  = srr[2];
						if(srr.length > 3) {
							cert  = srr[3];
							if(srr.length > 4) {
								try {
									delay = Integer.parseInt(srr[4]);
								} catch (Exception e) {}
							}
						}
					}
				}
				// A negative delay such as "-5" is clamped to 0 before it is passed on.
				if(delay == null || delay.intValue() < 0) delay = 0;
				if(vid != null) {
					intent = IntentRouter.buildPlayIntent(vid,vimg,vname,cert,type, delay, null);
				}
			} else if (type == 4 || type == 5) {
				// Types 4 and 5 put a compere field at index 4, which moves the delay to index 5.
				String[] srr = link.split(":::");
				Long vid = null;
				try {
					vid = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				
				String vname = null;
				String vimg  = null;
				String cert  = null;
				String compere = null;
				Integer delay = 0;
				if(srr.length > 1) {
					vname = srr[1];
					if(srr.length > 2) {
						vimg  = srr[2];
						if(srr.length > 3) {
							cert  = srr[3];
							if(srr.length > 4) {
								compere = srr[4];
								if(srr.length > 5) {
									try {
										delay = Integer.parseInt(srr[5]);
									} catch (Exception e) {}
								}
							}
						}
					}
				}
				if(delay == null || delay.intValue() < 0) delay = 0;
				if(vid != null) {
					intent = IntentRouter.buildPlayIntent(vid,vimg,vname,cert,type, delay, compere);
				}
			} else if(type == 3) {
				// For types 3 and 6 the whole link must be a single number. Both branches build
				// the same intent.
				Long rid = null;
				try {
					rid = Long.parseLong(link);
				} catch(Exception e) {}
				if(rid != null) {
					intent = new Intent(ctx,HomeActivity.class);
					intent.putExtra("id", rid);
					intent.putExtra("to_activity", 90008);
				}	
			} else if(type == 6) {
				Long rid = null;
				try {
					rid = Long.parseLong(link);
				} catch(Exception e) {}
				if(rid != null) {
					intent = new Intent(ctx,HomeActivity.class);
					intent.putExtra("id", rid);
					intent.putExtra("to_activity", 90008);
				}	
			} else if(type == 301) {
				// Type 301 needs at least two fields. The id and name are wrapped in a UgcInfo and
				// passed as one extra.
				String[] srr = link.split(":::");
				if(srr.length >= 2) {
					Long id = null;
					try {
						id = Long.parseLong(srr[0]);
					} catch(Exception e) {}
					String name = srr[1];
					if(id != null) {
						UgcInfo ugc = new UgcInfo();
						ugc.setId(id);
						ugc.setTitle(name);
						intent = new Intent(ctx,HomeActivity.class);
						intent.putExtra("ugc", ugc);
						intent.putExtra("to_activity", 90013);
					}
				}
			} else if(type == 302 || type == 3202) {
				// Types 302 and 3202 read up to four fields. The id is passed on as parsed,
				// without the null check the other branches make. The delay argument position
				// receives isnoAd, which is 0 here.
				String[] srr = link.split(":::");
				Long id = null;
				try {
					id = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				String name = null;
				Integer isnoAd = 0;
				String vimg  = null;
				String cert  = null;
				if(srr.length > 1) {
					name = srr[1];
					if(srr.length > 2) {
						vimg  = srr[2];
						if(srr.length > 3) {
							cert  = srr[3];
						}
					}
				}
				if(isnoAd == null || isnoAd.intValue() < 0) isnoAd = 0;
				intent = IntentRouter.buildPlayIntent(id,vimg,name,cert,type, isnoAd, null);
			} else if(type == 3201) {
				// Type 3201 takes id:::title and sends both as separate extras.
				String[] srr = link.split(":::");
				Long vid = null;
				try {
					vid = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				
				String vname = null;
				if(srr.length > 1) {
					vname  = srr[1];
				}
				if(vid != null) {
					intent = new Intent(ctx,HomeActivity.class);
					intent.putExtra("to_activity", 90013);
					intent.putExtra("id", vid);
					intent.putExtra("title", vname);
				}
			} else if(type == 300) {
				// Type 300 needs at least two fields, id:::title.
				String[] srr = link.split(":::");
				if(srr.length >= 2) {
					Long id = null;
					try {
						id = Long.parseLong(srr[0]);
					} catch(Exception e) {}
					String name = srr[1];
					if(id != null) {
						intent = new Intent(ctx,HomeActivity.class);
						intent.putExtra("to_activity", 90011);
						intent.putExtra("id", id);
						intent.putExtra("title", name);
					}
				}
			} else if(type == 8 || type == 80) {
				// Types 8 and 80 open the class returned by IntentRouter.getMoviePlayerClass and
				// need both the id and name fields.
				String[] srr = link.split(":::");
				if(srr.length >= 2) {
					Long id = null;
					try {
						id = Long.parseLong(srr[0]);
					} catch(Exception e) {}
					String name = srr[1];
					if(id != null) {
						intent = new Intent(ctx,IntentRouter.getMoviePlayerClass());
						intent.putExtra("id", id);
						intent.putExtra("name", name);
					}
				}
			} else if(type == 7) {
				String[] srr = link.split(":::");
				if(srr.length >= 2) {
					Long id = null;
					Integer ctype = null;
					// Both numbers are parsed inside one try block, so a non-numeric first field
					// also leaves id unparsed, and no intent is returned.
					try {
						ctype = Integer.parseInt(srr[0]);
						id = Long.parseLong(srr[1]);
					} catch(Exception e) {}
					if(id != null) {
						intent = new Intent(ctx,HomeActivity.class);
						if(ctype == null) {
							intent.putExtra("to_activity", 90002);
						} else if(ctype.intValue() == 8) {
							intent.putExtra("to_activity", 90003);
						} else if(ctype.intValue() == 7) {
							intent.putExtra("to_activity", 90005);
						} else if(ctype.intValue() == 9) {
							intent.putExtra("to_activity", 90004);
						} else {
							if(srr.length > 2) {
								Integer isHtml = 0;
								try {
									isHtml = Integer.parseInt(srr[2]);
								} catch (Exception e) {}

								if(isHtml != null && isHtml.intValue() == 1) {
									intent.putExtra("html", 1);
								}
							}
							intent.putExtra("to_activity", 90002);
						}
						intent.putExtra("type", ctype);
						intent.putExtra("id", id);
					}
				} else {
					// With fewer than two fields, a HomeActivity intent with code 90001 is
					// returned instead.
					intent = new Intent(ctx,HomeActivity.class);
					intent.putExtra("to_activity", 90001);
				}
			} else if(type == 601) {
				// Type 601 reads the url from the first field and the id from the last field, with
				// the id defaulting to 0, and it always sets html to 1. Example: "page:::17" gives
				// url "page" and id 17. A single field "page" gives url "page" and id 0, because
				// the field does not parse.
				intent = new Intent(ctx,HomeActivity.class);
				intent.putExtra("to_activity", 90002);
				
				String[] srr = link.split(":::");
				Long id = 0L;
				try {
					id = Long.parseLong(srr[srr.length - 1]);
				} catch(Exception e) {}
				intent.putExtra("id", id);
				
				String url = srr[0];
				if(url != null && url.length() > 0) {
					intent.putExtra("url", url);
				}

				intent.putExtra("html", 1);
				intent.putExtra("type", 601);
			} else if(type == 9) {
				// Type 9 and every unmatched type open WebActivity with the raw link.
				intent = new Intent(ctx,WebActivity.class);
				intent.putExtra("link", link);
			} else if(type == 41) {
				// Type 41 builds its intent even when the id does not parse, so the "id" extra can
				// be null.
				String[] srr = link.split(":::");
				Long id = null;
				try {
					id = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				String name = null;
				if(srr.length > 1) {
					name = srr[1];
				}
				intent = new Intent(ctx,HomeActivity.class);
				intent.putExtra("to_activity", 90030);
				intent.putExtra("id", id);
				intent.putExtra("name", name);
			} else {
				intent = new Intent(ctx,WebActivity.class);
				intent.putExtra("link", link);
			}
		}
		return intent;
	}
	
	/** 格式化距离
	 */
	public static String formatDistance(Integer distance) {
		String distanceReal = "未知";
		// Null, zero and negative distances give "未知". Results are grouped by the thresholds 10,
		// 100, 1000 and 10000. Example: 2500 is below 10000, and integer division gives 2500 /
		// 1000 = 2, so the result is "2公里外".
		if(distance != null && distance > 0) {
			if(distance < 10) {
				distanceReal = "10米内";
			} else if(distance < 100) {
				distanceReal = "100米内";
			} else if(distance < 1000) {
				distanceReal = "1公里内";
			} else if(distance < 10000) {
				distanceReal = (distance / 1000) + "公里外"; 
			} else {
				distanceReal = "10公里外";
			}
		}
		return distanceReal;
	}
	/** 格式化现在时间
	 *  minute: 单位分钟
	 */
	public static String formatTimeAgo(Long timeAgo) {
		String timeAgoReal = "刚刚";
		// Takes minutes. Values below 1 or null give "刚刚". Each boundary uses a strict
		// greater-than test: exactly 60 falls to the "30分钟前" branch, and exactly 1440 (one day)
		// gives 1440 / 60 = 24 hours. Example: 1500 minutes is over 1440, and 1500 / 1440 = 1, so
		// the result is "1天前".
		if(timeAgo != null && timeAgo >= 1) {
			if(timeAgo < 2) {
				timeAgoReal = "1分钟前";
			} else if(timeAgo < 2) {
				timeAgoReal = "2分钟前";
			} else if(timeAgo > 60 * 24 * 30) { // 1个月
				timeAgoReal = (int)(timeAgo / (60 * 24 * 30)) + "个月前";
			} else if(timeAgo > 60 * 24) {
				timeAgoReal = (int)(timeAgo / (60 * 24)) + "天前";
			} else if(timeAgo > 60) {
				timeAgoReal = (int)(timeAgo / 60) + "小时前";
			} else if(timeAgo > 30) {
				timeAgoReal = "30分钟前";
			} else if(timeAgo > 10) {
				timeAgoReal = "10分钟前";
			} else {
				timeAgoReal = "3分钟前";
			}
		}
		return timeAgoReal;
	}
	public static void navigateTo(int name) {
		navigateTo(name,null);
	}
	public static void navigateTo(int name,Object o) {
		// With no tracked home screen, this starts HomeActivity with the code in "to_activity",
		// and the argument o is dropped. That path needs currentActivity to be non-null. Otherwise
		// the call goes to the live HomeActivity.
		if(homeActivity == null) {
			Intent intent = new Intent(currentActivity,HomeActivity.class);
			intent.putExtra("to_activity", name);
			currentActivity.startActivity(intent);
			return;
		}
		homeActivity.navigateTo(name,o);
	}
	public static void trackActivity(Activity activity) {
		// Call this from each activity as it becomes current. The checks below compare the
		// incoming activity against the one tracked before it.
		appContext = activity;
		
		// 关闭
		if(currentActivity != null) {
			Class clz = currentActivity.getClass();
			// A splash screen is finished as soon as any other activity is tracked after it.
			if(clz == SplashActivity.class && activity.getClass() != SplashActivity.class) {
				currentActivity.finish();
			}
		}
		
		if(activity instanceof HomeActivity) {
			homeActivity = (HomeActivity) activity;
		}
		// Tracking a splash or index screen finishes any existing home screen and clears the
		// reference. After that, navigateTo starts a new HomeActivity instead of reusing the old
		// one.
		if((activity instanceof SplashActivity) 
				|| (activity instanceof IndexActivity) ) {
			if(homeActivity != null) {
				homeActivity.finish();
			}
			homeActivity = null;
		}
		// This is assigned last so the checks above still see the previously tracked activity.
		currentActivity = activity;
	}
	public static void startIntent(Intent intent) {
		// The intent is silently dropped when no activity has been tracked.
		if(currentActivity != null) {
			currentActivity.startActivity(intent);
		}
	}
	public static void hideKeyboard(View v) {
		// A null view means the currently focused view is used, and the method returns when
		// nothing has focus. Both this path and the lookup of InputMethodManager need
		// currentActivity.
		if(v == null) {
			v = currentActivity.getCurrentFocus();
			if(v == null) return;
		} 
		InputMethodManager imm = (InputMethodManager)currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View v,Drawable bg) {
		// View.setBackground only exists from API 16, so older systems use the deprecated setter.
		if(Build.VERSION.SDK_INT < 16) {
			v.setBackgroundDrawable(bg);
		} else {
			v.setBackground(bg);
		}
	}
	
	/** 打开广告对应链接
	 */
	public static void openAdvertise(final AdvertiseImg img) {
		// Uses true for testBalance. That flag only affects type-7 links, where it becomes the
		// "back_to_news_index" extra.
		openAdvertise(img, true);
	}
	
	public static void openAdvertise(final AdvertiseImg img, boolean testBalance) {
		// Routes like buildMessageIntent but starts the activity at once through the current
		// activity, and returns silently on a blank link. Unlike message routing it also handles
		// types 80 to 83, a VIP gate, type 91 as a plain view intent, and a browser fallback.
		String link = img.getLink();
		if(link == null || link.trim().length() == 0) return;
		
		final int type = img.getLinkType();
		if(type == 2 || type == 1){
			String[] srr = link.split(":::");
			Long vid = null;
			try {
				vid = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			
			String vname = null;
			String vimg  = null;
			String cert  = null;
			Integer delay = 0;
			if(srr.length > 1) {
				vname = srr[1];
				if(srr.length > 2) {
					vimg  = srr[2];
					if(srr.length > 3) {
						cert  = srr[3];
						if(srr.length > 4) {
							try {
								delay = Integer.parseInt(srr[4]);
							} catch (Exception e) {}
						}
					}
				}
			}
			if(delay == null || delay.intValue() < 0) delay = 0;
			
			// vid can still be null here. It is handed to IntentRouter.startPlay without a check.
			IntentRouter.startPlay(vid,vimg,vname,cert,type, delay, null);
		} else if(type == 4 || type == 5){ 
			String[] srr = link.split(":::");
			Long vid = null;
			try {
				vid = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			
			String vname = null;
			String vimg  = null;
			String cert  = null;
			Integer delay = 0;
			String compere = null;
			if(srr.length > 1) {
				vname = srr[1];
				if(srr.length > 2) {
					vimg  = srr[2];
					if(srr.length > 3) {
						cert  = srr[3];
						if(srr.length > 4) {
							compere = srr[4];
							
							if(srr.length > 5) {
								try {
									delay = Integer.parseInt(srr[5]);
								} catch (Exception e) {}
							}
						}
					}
				}
			}
			if(delay == null || delay.intValue() < 0) delay = 0;
			
			IntentRouter.startPlay(vid,vimg,vname,cert,type, delay, compere);
		} else if(type == 3) {
			Long rid = null;
			try {
				rid = Long.parseLong(link);
			} catch(Exception e) {}
			if(rid != null) {
				Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
				intent.putExtra("type", rid);
				intent.putExtra("to_activity", 90008);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 6) {
			Long rid = null;
			try {
				rid = Long.parseLong(link);
			} catch(Exception e) {}
			if(rid != null) {
				Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
				intent.putExtra("id", rid);
				intent.putExtra("to_activity", 90008);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 301) {
			String[] srr = link.split(":::");
			if(srr.length >= 2) {
				Long id = null;
				try {
					id = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				String name = srr[1];
				if(id != null) {
					UgcInfo ugc = new UgcInfo();
					ugc.setId(id);
					ugc.setTitle(name);
					Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
					intent.putExtra("ugc", ugc);
					intent.putExtra("to_activity", 90013);
					AppNavigator.getCurrentActivity().startActivity(intent);
				}
			}
		} else if(type == 302 || 3202 == type) {
			// Types 302 and 3202 read up to four fields and always pass 0 in the delay position.
			String[] srr = link.split(":::");
			Long id = null;
			try {
				id = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			String name = null;
			Integer isnoAd = 0;
			String vimg  = null;
			String cert  = null;
			if(srr.length > 1) {
				name = srr[1];
				if(srr.length > 2) {
					vimg  = srr[2];
					if(srr.length > 3) {
						cert  = srr[3];
					}
				}
			}
			
			IntentRouter.startPlay(id,vimg,name,cert,type, isnoAd, null);
		} else if(type == 3201) {
			String[] srr = link.split(":::");
			Long vid = null;
			try {
				vid = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			
			String vname  = null;
			if(srr.length > 1) {
				vname  = srr[1];
			}
			if(vid != null) {
				// The intent is created against appContext but started from the current activity.
				Intent intent = new Intent(appContext,HomeActivity.class);
				intent.putExtra("id", vid);
				intent.putExtra("title", vname);
				intent.putExtra("to_activity", 90013);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 300) {
			// Accepts either id:::title or a bare numeric id. Example: "88" gives id 88, and no
			// "title" extra is set.
			String[] srr = link.split(":::");
			Long id = null;
			String name = null;
			try {
				if(srr.length > 1) {
					id = Long.parseLong(srr[0]);
					name = srr[1];
				} else {
					id = Long.parseLong(link);
				}
			} catch(Exception e) {}
			if(id != null) {
				Intent intent = new Intent(appContext,HomeActivity.class);
				intent.putExtra("id", id);
				if(name != null) {
					intent.putExtra("title", name);
				}
				
				intent.putExtra("to_activity", 90011);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 8 || (type >= 80 && type <= 83)) {
			String[] srr = link.split(":::");
			if(srr.length >= 2) {
				Long id = null;
				try {
					id = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				String name = srr[1];
				
				// The VIP check runs only when there are exactly three fields. Example:
				// "12:::Film:::1" has a positive third field, so if the application's high
				// threshold has not been reached, VipApplyActivity opens with highThreshold as
				// "money" and playback is skipped.
				if(srr.length == 3) {
					Integer vip = null;
					try {
						vip = Integer.parseInt(srr[2]);
					} catch(Exception e) {}
					
					if(vip != null && vip.intValue() > 0) {
						YunNanTV app = AppNavigator.getApp();
						if(app != null && (!app.isHighThresholdReached())) {
							Intent intent = new Intent(AppNavigator.getContext(),VipApplyActivity.class);
							intent.putExtra("money",app.highThreshold);
							AppNavigator.getCurrentActivity().startActivity(intent);
							return;
						}
					}
				}
				
				if(id != null) {
					Intent intent = new Intent(appContext,IntentRouter.getMoviePlayerClass());
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					AppNavigator.getCurrentActivity().startActivity(intent);
				} else {
					return;
				}
			}
		} else if(type == 7) {
			// Same content-type mapping as in message routing, plus type 11, which forces html 1.
			// The testBalance argument travels as "back_to_news_index".
			String[] srr = link.split(":::");
			if(srr.length >= 2) {
				Integer t = null;
				Long id = null;
				try {
					t = Integer.parseInt(srr[0]);
					id = Long.parseLong(srr[1]);
				} catch(Exception e) {}
				if(id != null) {
					Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
					if(t == null) {
						intent.putExtra("to_activity", 90002);
					} else if(t.intValue() == 8) {
						intent.putExtra("to_activity", 90003);
					} else if(t.intValue() == 7) {
						intent.putExtra("to_activity", 90005);
					} else if(t.intValue() == 9) {
						intent.putExtra("to_activity", 90004);
					} else if(t.intValue() == 11) {
						intent.putExtra("html", 1);
						intent.putExtra("to_activity", 90002);
					} else {
						if(srr.length > 2) {
							try {
								Integer isHtml = Integer.parseInt(srr[2]);
								if(isHtml != null && isHtml.intValue() == 1) {
									intent.putExtra("html", 1);
								}
							} catch (Exception e) {}
						}
						intent.putExtra("to_activity", 90002);
					}
					intent.putExtra("type", t);
					intent.putExtra("id", id);
					intent.putExtra("back_to_news_index", testBalance);
					AppNavigator.getCurrentActivity().startActivity(intent);
					return;
				}
			}
		
			// Reached when there are fewer than two fields or when the numbers do not parse. It
			// opens the generic 90001 target.
			Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
			intent.putExtra("to_activity", 90001);
			AppNavigator.getCurrentActivity().startActivity(intent);
		} else if(type == 9) {
			Intent intent = new Intent(appContext,WebActivity.class);
			intent.putExtra("title", img.getName());
			intent.putExtra("link", link);
			AppNavigator.getCurrentActivity().startActivity(intent);
		} else if(type == 91) {
			// Type 91 hands the link, unchanged, to whatever app handles ACTION_VIEW for it.
			final Intent intent = new Intent();
	        intent.setAction("android.intent.action.VIEW");
	        intent.setData(Uri.parse(link));
	        AppNavigator.getCurrentActivity().startActivity(intent);
		} else if(type == 41) {
			// Type 41 starts its activity even when the id does not parse.
			String[] srr = link.split(":::");
			Long id = null;
			try {
				id = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			String name = null;
			if(srr.length > 1) {
				name = srr[1];
			}
			
			Intent intent = new Intent(appContext,HomeActivity.class);
			intent.putExtra("to_activity", 90030);
			intent.putExtra("id", id);
			intent.putExtra("name", name);
			AppNavigator.getCurrentActivity().startActivity(intent);
			return;
		} else {
			try{
				
				if(!link.startsWith("http")) {
					link = "http://" + link;
				}
				final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
				AppNavigator.getCurrentActivity().startActivity(intent);
			}catch (Exception e) {}
		}
	}
	
	/** 打开头条对应链接
	 */
	public static void openHeadline(final Headlines headline) {
		// Similar to openAdvertise, with some differences: types 302 and 3202 share the play
		// branch of types 1 and 2 and read a delay from field 4; there is no VIP gate; and types
		// 9, 91, 41, 301 and 3201 fall through to the browser fallback.
		String link = headline.getLink();
		if(link == null || link.trim().length() == 0) return;
		
		final int type = headline.getLinkType();
		if(type == 2 || type == 1 || type == 302 || type ==3202){
			String[] srr = link.split(":::");
			Long vid = null;
			try {
				vid = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			
			String vname = null;
			String vimg  = null;
			String cert  = null;
			Integer delay = 0;
			if(srr.length > 1) {
				vname = srr[1];
				if(srr.length > 2) {
					vimg  = srr[2];
					if(srr.length > 3) {
						cert  = srr[3];
						if(srr.length > 4) {
							try {
								delay = Integer.parseInt(srr[4]);
							} catch (Exception e) {}
						}
					}
				}
			}
			if(delay == null || delay.intValue() < 0) delay = 0;
			
			IntentRouter.startPlay(vid,vimg,vname,cert,type, delay, null);
		} else if(type == 4 || type == 5){
			String[] srr = link.split(":::");
			Long vid = null;
			try {
				vid = Long.parseLong(srr[0]);
			} catch(Exception e) {}
			
			String vname = null;
			String vimg  = null;
			String cert  = null;
			Integer delay = 0;
			String compere = null;
			if(srr.length > 1) {
				vname = srr[1];
				if(srr.length > 2) {
					vimg  = srr[2];
					if(srr.length > 3) {
						cert  = srr[3];
						if(srr.length > 4) {
							compere = srr[4];
							
							if(srr.length > 5) {
								try {
									delay = Integer.parseInt(srr[5]);
								} catch (Exception e) {}
							}
						}
					}
				}
			}
			if(delay == null || delay.intValue() < 0) delay = 0;
			
			IntentRouter.startPlay(vid,vimg,vname,cert,type, delay, compere);
		} else if(type == 3) {
			Long rid = null;
			try {
				rid = Long.parseLong(link);
			} catch(Exception e) {}
			if(rid != null) {
				Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
				intent.putExtra("id", rid);
				intent.putExtra("to_activity", 90008);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 6) {
			Long rid = null;
			try {
				rid = Long.parseLong(link);
			} catch(Exception e) {}
			if(rid != null) {
				Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
				intent.putExtra("id", rid);
				intent.putExtra("to_activity", 90008);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 300) {
			String[] srr = link.split(":::");
			Long id = null;
			String name = null;
			try {
				if(srr.length > 1) {
					id = Long.parseLong(srr[0]);
					name = srr[1];
				} else {
					id = Long.parseLong(link);
				}
			} catch(Exception e) {}
			if(id != null) {
				Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
				intent.putExtra("id", id);
				if(name != null) {
					intent.putExtra("title", name);
				}
				
				intent.putExtra("to_activity", 90011);
				AppNavigator.getCurrentActivity().startActivity(intent);
			} else {
				return;
			}
		} else if(type == 8 || (type >= 80 && type <= 83)) {
			String[] srr = link.split(":::");
			if(srr.length >= 2) {
				Long id = null;
				try {
					id = Long.parseLong(srr[0]);
				} catch(Exception e) {}
				String name = srr[1];
				
				if(id != null) {
					Intent intent = new Intent(appContext,IntentRouter.getMoviePlayerClass());
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					AppNavigator.getCurrentActivity().startActivity(intent);
				} else {
					return;
				}
			}
		} else if(type == 7 || type == 71) {
			String[] srr = link.split(":::");
			if(srr.length >= 2) {
				Integer t = null;
				Long id = null;
				try {
					t = Integer.parseInt(srr[0]);
					id = Long.parseLong(srr[1]);
				} catch(Exception e) {}
				if(id != null) {
					Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
					if(t == null) {
						intent.putExtra("to_activity", 90002);
					} else if(t.intValue() == 8) {
						intent.putExtra("to_activity", 90003);
					} else if(t.intValue() == 7) {
						intent.putExtra("to_activity", 90005);
					} else if(t.intValue() == 9) {
						intent.putExtra("to_activity", 90004);
					} else if(t.intValue() == 11) {
						intent.putExtra("html", 1);
						intent.putExtra("to_activity", 90002);
						if(t!=null){
							intent.putExtra("type", t);
						}
					}else if(t.intValue() == 71){
						intent.putExtra("to_activity", 90002);
						if(t!=null){
							intent.putExtra("html", 1);
						}
					}  else {
						if(srr.length > 2) {
							Integer isHtml = 0;
							try {
								isHtml = Integer.parseInt(srr[2]);
								if(isHtml != null && isHtml.intValue() == 1) {
									intent.putExtra("html", 1);
								}
							} catch (Exception e) {}
						}
						intent.putExtra("to_activity", 90002);
						if(t!=null){
							intent.putExtra("type", t);
						}
					}
					// The "type" extra is set only in the content-type-11 branch and the general
					// branch. The other branches send only the target code, the id and the title.
					intent.putExtra("id", id);
					intent.putExtra("title", headline.getTitle());
					AppNavigator.getCurrentActivity().startActivity(intent);
					return;
				}
			}
		
			Intent intent = new Intent(AppNavigator.getCurrentActivity(),HomeActivity.class);
			intent.putExtra("to_activity", 90001);
			AppNavigator.getCurrentActivity().startActivity(intent);
		} else {
			try{
				if(!link.startsWith("http")) {
					link = "http://" + link;
				}
				final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
				AppNavigator.getCurrentActivity().startActivity(intent);
			}catch (Exception e) {}
		}
	}
	
	/** 打开某个activity
	 */
	public static void openActivity(Class<? extends Activity> actClass) {
		// Does nothing when no activity has been tracked.
		if(currentActivity != null) {
			Intent intent = new Intent(currentActivity,actClass);
			currentActivity.startActivity(intent);
		}
	}
	
	public static void runOnUiThread(Runnable action) {
		// The action is dropped, not queued, when no activity has been tracked.
		if(currentActivity != null) {
			currentActivity.runOnUiThread(action);
		}
	}
	
	/** 
	 * @return 是否已经处理完毕
	 */
	public static boolean reloadHome(boolean first) {
		// Returns false when there is no home screen, so the caller knows nothing was done.
		// Otherwise it passes first to setFmPlaying.
		if(homeActivity == null) {
			return false;
		}
		homeActivity.setFmPlaying(first);
		return true;
	}

	public static void switchHomeTab(int pos) {
		// Passes the position to updatePlayerLoading, or does nothing when there is no home
		// screen.
		if(homeActivity != null) {
			homeActivity.updatePlayerLoading(pos);
		}
	}
	
	/** 退出应用
	 */
	public static void exitApp(final boolean newGenerate){
		// When newGenerate is true, ExitTask runs through HttpUtils.runAsync and the process stays
		// alive. When it is false, the screens close and then shutdown2 and System.exit end the
		// process.
		if(newGenerate) {
			final ExitTask task = new ExitTask();
			HttpUtils.runAsync(task);
		}
		
		if(currentActivity != null) {
			currentActivity.finish();
		}
		// getApp still works after finish, because finishing does not clear the static
		// currentActivity reference.
		final YunNanTV app = getApp();
		if(app != null) {
			app.setPendingLogin(false);
		}
		
		if(homeActivity != null) {
			homeActivity.finish();
		}
		
		// 退出程序
		if (!newGenerate) {
			// shutdown2 is called before System.exit, since nothing after exit runs.
			HttpUtils.shutdown2();
			System.exit(0);
		}
	}
	
	/** 
	 * @return 是否已经处理完毕
	 */
	public static boolean goBackInHome() {
		// Releases the home screen's player. Returns false when there is no home screen, so the
		// caller handles the back action.
		if(homeActivity == null) return false;
		homeActivity.releaseFmPlayer();
		return true;
	}
	
	/** 处理首页加载intent
	 * 
	 * @return 是否已经处理完毕
	 */
	public static boolean handleHomeIntent(Intent intent) {
		// Passes the intent to bindFmPlayer on the home screen. Returns false when there is none.
		if(homeActivity == null) return false;
		homeActivity.bindFmPlayer(intent);
		return true;
	}
	
	public static boolean isHomeReady() {
		return homeReady;
	}
	
	public static void markHomeReady() {
		homeReady = true;
	}
	
	/** 返回当前Application
	 */
	public static YunNanTV getApp() {
		// Returns null when no activity has been tracked. Otherwise it casts the activity's
		// Application to the app class.
		if(currentActivity == null)	{
			return null;
		}
		return	(YunNanTV)currentActivity.getApplication();
	}
	
	/** 返回当前用户
	 */
	public static UserInfo getUserInfo() {
		if(currentActivity == null)	{
			return null;
		}
		YunNanTV app = (YunNanTV)currentActivity.getApplication();
		return app == null ? null : app.getCurrentUser();
	}
	
	public static Context getContext() {
		// Both fields are assigned together in trackActivity, so this returns the last tracked
		// activity, or null before any tracking.
		return currentActivity == null ? appContext : currentActivity;
	}
	/** 用户登录提示
	 */
	public static String getLoginPrompt() {
		boolean expired = false;
		// A stored non-empty "ltoken" selects the "login expired" text; a missing or empty one
		// selects the "not logged in" text.
		String ltoken = PrefUtils.getString(currentActivity, "ltoken");
		if(ltoken != null && ltoken.length() != 0) {
			expired = true;
		}
		return expired ? "您登录已过期,请重新登录" : "您尚未登录,请先登录";
	}
	
	public static Resources getResources() {
		// Returns null before any activity has been tracked.
		if(currentActivity != null) {
			return currentActivity.getResources();
		} else if(appContext != null) {
			return appContext.getResources();
		} else {
			return null;
		}
	}
	public static int getScreenWidth() {
		// Returns a fixed width of 480 before any context exists.
		if(appContext == null) {
			return 480;
		} else {
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			return getDisplayWidth(display);
		}
	}
	public static int[] getScreenSize() {
		// The result is {width, height}, with {854, 480} used before any context exists.
		if(appContext == null) {
			return new int[]{854, 480};
		} else {
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			if (Build.VERSION.SDK_INT < 13) {
				return new int[]{display.getWidth(), display.getHeight()};
			} else {
				Point size = new Point();
				display.getSize(size);
				return new int[]{size.x, size.y};
			}
		}
	}
	
	
	/**
	 * 获取设备信息
	 */
	private static String cachedDeviceId = null;
    public static String buildDeviceInfo() {
    	// Output has the form
    	// a<release>_v<code>#<version>_w<short>_h<long>_d<density>_m<deviceId>_p<model>, plus
    	// _u<uid> when a user id is stored. It returns empty when there is no context or window
    	// manager.
    	if(appContext == null) {
    		return "";
    	}
    	
    	WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    	if(wm == null) {
    		return "";
    	}
    	
    	float density = appContext.getResources().getDisplayMetrics().density;
    	Display display = wm.getDefaultDisplay();
    	// width 取短边, height 取长边
    	int width = display.getHeight();
    	int height = display.getWidth();
    	// The two sides start out crossed and are swapped when width is larger. Example: getWidth
    	// 1080 and getHeight 1920 start as width 1920 and height 1080, then swap to 1080 and 1920.
    	// Landscape 1920 by 1080 already starts as 1080 and 1920.
    	if(width > height) {
    		width = height;
    		height = display.getHeight();
    	}
    	    	
    	// These defaults are used when the package lookup throws.
    	String version = "3.3.5";
    	int verCode = 341;
    	try { 
    		PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
    		verCode = info.versionCode;
    		version = info.versionName;
	     } catch (Exception e) {}
    	
    	if(version != null) {
    		// The version name is cut at its first space and then at its first parenthesis.
    		// Example: "3.3.5(12)" becomes "3.3.5".
    		int t = version.indexOf(" ");
    		if(t != -1) {
    			version = version.substring(0,t);
    		}
    		t = version.indexOf("(");
    		if(t != -1) {
    			version = version.substring(0,t);
    		}
    	}
    	String sys = Build.VERSION.RELEASE;
    	
    	// 获取用户id
    	long uid = PrefUtils.getUid(appContext);
    	
    	// The release string is cut at its first hyphen and then at its first space, so only its
    	// leading part goes into the string.
    	int t = sys.indexOf("-");
		if(t != -1) {
			sys = sys.substring(0,t);
		}
		
		t = sys.indexOf(" ");
		if(t != -1) {
			sys = sys.substring(0,t);
		}
		
    	StringBuilder deviceInfo = new StringBuilder()
    	.append('a')
    	.append(sys)
    	.append('_')
    	.append('v').append(verCode)
    	.append('#')
    	.append(version)
    	.append('_')
    	.append('w').append(width)
    	.append('_')
    	.append('h').append(height)
    	.append('_')
    	.append('d').append(density)
    	.append('_')
    	.append('m');
    	
    	String deviceId = null;
    	if(cachedDeviceId == null || cachedDeviceId.length() <= 0) {
    		// The Android ID and a list of Build fields are joined with "==" and passed to
    		// CodecUtils.encode. Underscores in the result become hyphens so they cannot be
    		// mistaken for field separators.
    		String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        	
			String hwinfo = new StringBuilder()
						.append(Build.BOARD)
						.append("==")
						.append(Build.BRAND)
						.append("==")
						.append(Build.CPU_ABI)
						.append("==")
						.append(Build.DEVICE)
						.append("==")
						.append(Build.DISPLAY)
						.append("==")
						.append(Build.HOST)
						.append("==")
						.append(Build.ID)
						.append("==")
						.append(Build.MANUFACTURER)
						.append("==")
						.append(Build.MODEL)
						.append("==")
						.append(Build.PRODUCT)
						.append("==")
						.append(Build.TAGS)
						.append("==")
						.append(Build.TYPE)
						.append("==")
						.append(Build.USER)
						.toString();
			deviceId = CodecUtils.encode(new StringBuilder(String.valueOf(androidId)).append("==").append(hwinfo).toString(), null).replace("_", "-");
			cachedDeviceId = deviceId;
    	} else {
    		deviceId = cachedDeviceId;
    	}
    	
    	deviceInfo.append(deviceId)
    	.append('_').append('p').append(deviceModel);
    	
    	// A user id of 0 or below leaves the user field out entirely.
    	if(uid > 0) {
    		deviceInfo.append('_').append('u').append(uid);
    	}
    	
    	return deviceInfo.toString();
    }
    
    public static int getVersionCode() {
    	// Falls back to 341 when there is no context or the package lookup throws.
    	int versionCode = 341;
    	if (appContext!=null) {
			try { 
				versionCode = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).versionCode;
		     } catch (Exception e) {/*NOP*/}
    	}
    	return versionCode;
    }
    
    public static String getVersionName() {
    	String versionName = null;
		try { 
			// Returns null when the lookup fails. A null context throws inside the try block, so
			// that case also ends in null.
			versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
	     } catch (Exception e) {/*NOP*/}
		return versionName;
    }
    
	public static void startBackgroundTask() {
		// Each call starts a new ReleaseThread and keeps no reference to it.
		final Thread release = new ReleaseThread();
		release.start();
	}
}
