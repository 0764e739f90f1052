/*
 * Shows the app's prompts, loading indicator and toasts on the activity AppNavigator reports as
 * current, tracking one dialog and one progress dialog in static fields. Most show methods first
 * call closeDialog, which dismisses the progress dialog, cancels the stored toast and dismisses
 * the stored dialog, then build, store and show a new dialog, so each prompt replaces the last.
 * Button and cancel behavior lives in small package-private listener classes that receive the
 * caller's Runnable. Most methods swallow exceptions from show(), leaving the new dialog stored
 * but not visible.
 */
package cn.dalterex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalterex.R;
import cn.dalterex.core.StoppableThread;
import cn.dalterex.widget.ChoiceCallback;
import cn.dalterex.widget.ChoiceDialogHelper;
import cn.dalterex.widget.CustomDialogBuilder;
import cn.dalterex.widget.IndexedTextListener;
import cn.dalterex.widget.LoadingDialog;
import cn.dalterex.widget.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogUtils {
	
	/**
	 * The one dialog closeDialog dismisses; each show method that assigns it replaces the previous
	 * one.
	 */
	private static Dialog      dialog         = null;
	/**
	 * Current loading dialog, kept apart from dialog; updateProgressContent does nothing while it
	 * is null.
	 */
	private static LoadingDialog progressdialog = null;
	/**
	 * Button label shared by the single-button notices.
	 */
	private static final String CLOSE_TEXT    = "知道了";
	
	/**
	 * Last toast from showToast(String), kept so closeDialog can cancel it.
	 */
	private static Toast toast = null;
	/**
	 * Millis of the last showToast call, shown or dropped; both overloads share it for the 1500 ms
	 * debounce.
	 */
	private static long lastTime = 0;
	
	/**
	 * Shows a list of choices through ChoiceDialogHelper; the result is stored for closeDialog and
	 * an outside touch closes it.
	 */
	public static void actionSheet(String title, String[] items,
			final ChoiceCallback callback) {
		closeDialog();
		dialog = ChoiceDialogHelper.showChoiceDialog(
				AppNavigator.getCurrentActivity(), title, items, callback);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Exit confirmation: both buttons share one LogoutConfirmListener, which tells them apart by
	 * button code; confirming runs callback, clears cached data and exits the app.
	 */
	public static void appExit(final Runnable callback) {
		closeDialog();
		Activity activity = AppNavigator.getCurrentActivity();
		CustomDialogBuilder builder = new CustomDialogBuilder(activity);
		builder.setTitle("系统提示").setMessage("确定要退出吗？");
		OnClickListener onClickListener = new LogoutConfirmListener(callback);
		builder.setPositiveButton("确定", onClickListener);
		builder.setNegativeButton("取消", onClickListener);
		dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Dismisses the progress dialog, then cancels the stored toast, then dismisses the stored
	 * dialog; each step swallows its own exception so one failure can't skip the next.
	 */
	public static void closeDialog() {
		closeProgress();
		if (toast != null) {
			try {
				toast.cancel();
			} catch (Exception e) {}
		}
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
		// Cleared even when the dialog was already hidden, so a later call never dismisses a stale
		// reference.
		dialog = null;
	}
	
	public static void closeProgress() {
		if (progressdialog != null && progressdialog.isShowing()) {
			try {
				progressdialog.dismiss();
			} catch (Exception e) {
			}
		}
		progressdialog = null;
	}
	
	public static void netConnLocalFail(final String msg) {
		netConnLocalFail(msg, false);
	}
	
	/**
	 * With createHandler true the calling thread gets a Looper before the dialog is built, and
	 * after show() it blocks in Looper.loop() until that looper quits; on a thread that already
	 * has a Looper, Looper.prepare throws.
	 */
	public static void netConnLocalFail(final String msg, boolean createHandler) {
		closeDialog();
		if (createHandler) {
			Looper.prepare();
		}
		try {
			dialog = new AlertDialog.Builder(AppNavigator.getCurrentActivity())
					.setTitle("网络提示").setMessage(msg)
					.setPositiveButton("退出", new ExitOnClickListener())
					.setNegativeButton("设置", new WifiSettingsListener())
					.create();
			// Outside touches don't close it; the settings button opens the wireless settings
			// screen.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}
		if (createHandler) {
			Looper.loop();
		}
	}
	
	/**
	 * Shows the non-Wi-Fi warning unless the app's low threshold is reached, in which case
	 * callback runs at once with no dialog. Continue dismisses and runs callback, the neutral
	 * button marks the first launch done and runs callback, and the negative button opens
	 * VipApplyActivity with the threshold chosen by flag, then finishes activity.
	 */
	public static void netConnLocalNoWiFI(Activity activity, final String msg,
			final boolean flag, final Runnable callback) {
		closeDialog();
		// closeDialog has already run, so an open prompt closes even on this shortcut.
		if (AppNavigator.getApp().isLowThresholdReached()) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		dialog = new AlertDialog.Builder(AppNavigator.getCurrentActivity())
				.setTitle("网络提示")
				.setMessage(msg)
				.setPositiveButton("继续", new DismissThenRunListener(callback))
				.setNegativeButton("马上开通",
						new VipApplyListener(flag, activity))
				.setNeutralButton("不再提示", new ClearCacheAndRunListener(callback))
				.create();

		// Cancelling, e.g. with the back key, finishes the current activity rather than only
		// closing the prompt.
		dialog.setOnCancelListener(new ExitOnDismissCancelListener());

		try {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * Same flow as netConnLocalNoWiFI, but skipped when the high threshold is reached, and the
	 * neutral button uses MovieClearCacheAndRunListener.
	 */
	public static void netConnLocalNoWiFIMovie(Activity activity, final String msg,
			final boolean flag, final Runnable callback) {
		closeDialog();
		if (AppNavigator.getApp().isHighThresholdReached()) {
			if (callback != null) {
				callback.run();
			}
			return;
		}

		dialog = new AlertDialog.Builder(AppNavigator.getCurrentActivity())
				.setTitle("网络提示")
				.setMessage(msg)
				.setPositiveButton("继续", new DismissAndRunListener(callback))
				.setNegativeButton("马上开通",
						new VipApplyClickListener(flag, activity))
				.setNeutralButton("不再提示",
						new MovieClearCacheAndRunListener(callback)).create();

		dialog.setOnCancelListener(new ExitOnCancelListener());

		try {
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Preset to today from a Calendar in the China locale; Calendar.MONTH is zero-based, the same
	 * base DatePickerDialog takes, so no adjustment is needed.
	 */
	public static void showDateDialog(DatePickerDialog.OnDateSetListener listener) {
		closeDialog();
		Calendar now = Calendar.getInstance(Locale.CHINA);
		now.setTime(new Date());
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int date = now.get(Calendar.DATE);
		// Built on the current activity, or the last one tracked.
		dialog = new DatePickerDialog(AppNavigator.getContext(), listener, year, month, date);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	/**
	 * Single-button notice; the button runs callback, swallowing any Exception from it, and then
	 * dismisses.
	 */
	public static void showDialog(String message, final Runnable callback) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle("提示信息").setMessage(message);
		builder.setPositiveButton(CLOSE_TEXT, new RunOnOkListener(callback));
		dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Informational dialog with a divider; the button only dismisses, and an outside touch also
	 * closes it.
	 */
	public static void showDialog(String message_title, String message_content) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title);
		builder.setMessage(message_content);
		builder.setDividerVisible();
		builder.setPositiveButton(CLOSE_TEXT, new KnownDismissListener());
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Confirm runs callback then dismisses; cancel calls cancel() and skips callback. Outside
	 * touches are ignored.
	 */
	public static void showDialog(String message_title, String message_content,
			final Runnable callback) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title).setMessage(message_content);
		OnClickListener onClickListener = new ConfirmCancelListener(callback);
		builder.setPositiveButton("确定", onClickListener);
		builder.setNegativeButton("取消", onClickListener);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Delegates with isDlgField true, so this dialog is stored and closed by the next closeDialog.
	 */
	public static void showDialog(String message_title, String message_content,
			String positiveBtnText, String negativeBtnText, Runnable callback) {
		showDialog(message_title, message_content, positiveBtnText, negativeBtnText,
				true, callback);
	}

	/**
	 * Each button runs its own Runnable, either of which may be null, before the dialog is
	 * dismissed.
	 */
	public static void showDialog(String message_title, String message_content,
			String positiveBtnText, String negativeBtnText,
			Runnable positiveRunnable, Runnable negativeRunable) {
		closeDialog();
		CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
				AppNavigator.getCurrentActivity());

		customDialogBuilder.setTitle(message_title).setMessage(
				message_content);
		OnClickListener onClickListener = new DualActionListener(positiveRunnable, negativeRunable);
		customDialogBuilder.setPositiveButton(positiveBtnText, onClickListener);
		customDialogBuilder.setNegativeButton(negativeBtnText, onClickListener);

		dialog = customDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	public static void showDialog(String message_title, String message_content,
			String positiveBtnText, String negativeBtnText, boolean isDlgField,
			final Runnable callback) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title).setMessage(message_content);
		OnClickListener onClickListener = new ConfirmCancelDialogListener(callback);
		builder.setPositiveButton(positiveBtnText, onClickListener);
		builder.setNegativeButton(negativeBtnText, onClickListener);
		Dialog tempDialog = builder.create();
		// With isDlgField false the dialog is never stored, so closeDialog and later show calls
		// leave it open; closeDialog already nulled the field, so it stays null.
		if (isDlgField) {
			dialog = tempDialog;
		}
		tempDialog.setCanceledOnTouchOutside(false);
		try {
			tempDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Same content as showDialog(title, content), but with DismissOnClickListener and no
	 * outside-touch setting.
	 */
	public static void showIKnownDialog(String message_title, String message_content) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title);
		builder.setMessage(message_content);
		builder.setDividerVisible();
		builder.setPositiveButton(CLOSE_TEXT, new DismissOnClickListener());
		dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	public static void showLayoutDialog(String message_title, View layout) {
		closeDialog();
		// A view can have only one parent, so it is detached from any earlier dialog before being
		// set again; adding it while still attached would throw.
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		// The content height is one third of the second entry of getScreenSize(), by integer
		// division: 1920 gives 640, 1000 gives 333.
		int[] screenSize = AppNavigator.getScreenSize();
		int height = screenSize[1];
		height = height / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		layout.setLayoutParams(params);

		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title);
		builder.setView(layout);
		builder.setDividerVisible();
		builder.setFullWidth();
		builder.setPositiveButton("确定", new ConfirmDismissListener());

		dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Same layout handling as the one-button overload, plus a close button; confirm dismisses and
	 * then runs r, close only dismisses.
	 */
	public static void showLayoutDialog(String message_title, View layout,
			final Runnable r) {
		closeDialog();
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		int[] screenSize = AppNavigator.getScreenSize();
		int height = screenSize[1];
		height = height / 3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		layout.setLayoutParams(params);

		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		builder.setTitle(message_title);
		builder.setView(layout);
		builder.setDividerVisible();
		builder.setFullWidth();
		builder.setPositiveButton("确定", new RunOnConfirmListener(r));
		builder.setNegativeButton("关闭", new CloseDismissListener());
		dialog = builder.create();
		try {

			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows msg as 15 sp text with padding in raw pixels; back and outside touches can't cancel
	 * it, so the single button, which dismisses only for the positive code, is the way out.
	 */
	public static void showLiveSwitcherDialog(String msg) {
		closeDialog();
		CustomDialogBuilder builder = new CustomDialogBuilder(AppNavigator.getCurrentActivity());
		TextView textView = new TextView(AppNavigator.getCurrentActivity());
		textView.setText(msg);
		textView.setTextSize(15f);
		textView.setPadding(20, 30, 30, 20);
		textView.setTextColor(AppNavigator.getCurrentActivity().getResources()
				.getColor(R.color.text_content));
		builder.setView(textView);
		builder.setPositiveButton("取消", new DismissOnlyListener());
		
		dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showProgressDialog() {
		boolean forceClose = false;
		String loadingText = null;
		showProgressDialog(forceClose, loadingText);
	}

	/**
	 * Cancelable loading dialog; cancelling it calls interrupt() on thread, and no hideCancel or
	 * text change is applied.
	 */
	public static void showProgressDialog(StoppableThread thread) {
		closeDialog();
		progressdialog = LoadingDialog.newInstance();
		progressdialog.setCancelable(true);
		progressdialog.setOnCancelListener(new InterruptOnCancelListener(thread));
		try {
			progressdialog.show();
		} catch (Exception e) {
		}
	}

	public static void showProgressDialog(boolean forceClose) {
		String loadingText = null;
		showProgressDialog(forceClose, loadingText);
	}

	/**
	 * hideCancel and setMessage are static calls on LoadingDialog, not on this instance; a null
	 * loadingText leaves the message unchanged.
	 */
	public static void showProgressDialog(boolean forceClose, String loadingText) {
		closeDialog();
		LoadingDialog dialog = LoadingDialog.newInstance();
		LoadingDialog.hideCancel();
		if (loadingText != null) {
			LoadingDialog.setMessage(loadingText);
		}
		progressdialog = dialog;
		progressdialog.setCancelable(false);
		// If it is cancelled, HomeOnCancelListener exits the app when there is no current activity
		// or it is HomeActivity.
		progressdialog.setOnCancelListener(new HomeOnCancelListener());
		try {
			progressdialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows msg centered in a custom nettip view. A call within 1500 ms of the previous one is
	 * dropped but still resets lastTime, so calls at 0, 1000 and 2000 ms show only the first.
	 */
	public static void showToast(final String msg) {
		// Runs before the debounce check, so even a dropped call closes any open dialog, progress
		// dialog and stored toast.
		closeDialog();
		long time = System.currentTimeMillis();
		if (time - lastTime < 1500) {
			lastTime = time;
			return;
		} else {
			lastTime = time;
		}
		View view = View.inflate(AppNavigator.getCurrentActivity(), R.layout.nettip, null);
		TextView text = (TextView) view.findViewById(R.id.news_title);
		text.setText(msg);

		toast = new Toast(AppNavigator.getCurrentActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	public static void showToast(final String msg, int duration) {
		closeDialog();
		long time = System.currentTimeMillis();
		if (time - lastTime < 1500) {
			lastTime = time;
			return;
		} else {
			lastTime = time;
		}
		View view = View.inflate(AppNavigator.getCurrentActivity(), R.layout.nettip, null);
		TextView text = (TextView) view.findViewById(R.id.news_title);
		text.setText(msg);

		// Held in a local rather than the toast field, so closeDialog does not cancel this one.
		android.widget.Toast toast = new android.widget.Toast(AppNavigator.getCurrentActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	
	/**
	 * count is in seconds, split into minutes and remainder: 125 gives 2 minutes 5 seconds, 45
	 * gives 45 seconds, 120 gives 2 minutes. Counts below 1 show nothing.
	 */
	public static void showVideoFeeTip(long count) {
		if (count < 1) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("您不是联通电视直播包月用户，只能免费观看");
		long mi = count % 60;
		long m = count / 60;
		if (mi > 0) {
			if (m > 0) {
				sb.append(m).append("分").append(mi).append("秒");
			}else {
				sb.append(mi).append("秒");
			}
		}else {
			sb.append(m).append("分钟");
		}
		// Duration 1 equals Toast.LENGTH_LONG; the tip also goes through the shared 1500 ms
		// debounce.
		DialogUtils.showToast(sb.toString(), 1);
	}
	
	public static void showWheelDialog(String title, List<String> items, int selectedIndex
			, String selectedItem, IndexedTextListener listener) {
		closeDialog();
		// A negative selectedIndex is resolved from selectedItem; the first equal row wins, so
		// with duplicates the earliest is picked.
		if (selectedIndex < 0) {
			if (selectedItem != null && selectedItem.length() > 0) {
				for (int i = 0; i < items.size(); i++) {
					String item = items.get(i);
					if (item.equals(selectedItem)) {
						selectedIndex = i;
						break;
					}
				}
			}
		}
		// No match, an empty selectedItem or an empty list all end up at row 0.
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
		Context context = AppNavigator.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_wheel, null);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);
		wheelView.enableExtraPadding();
		wheelView.setItems(items);
		wheelView.selectItem(selectedIndex);
		wheelView.setListener(listener);
		
		// AlertDialog.Builder.show() creates and shows in one call; this local shadows the static
		// field, hence the qualified store below so closeDialog can dismiss it.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(view)
				.setPositiveButton("确认", new WheelConfirmListener(listener, selectedIndex, wheelView))
				.show();
		DialogUtils.dialog = dialog;
	}
	
	/**
	 * Changes the text only while a progress dialog is tracked; after closeProgress the call is
	 * ignored.
	 */
	public static void updateProgressContent(String content) {
		if (progressdialog != null) {
			LoadingDialog.setMessage(content);
		}
	}
}
