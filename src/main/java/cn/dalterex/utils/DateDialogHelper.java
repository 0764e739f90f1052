/*
 * Builds and shows wheel-based date pickers. One is a date-and-time dialog for a caller-given year
 * range; the other is a birthday date dialog whose years run from 1965 to the current year minus
 * 8. Each reads an optional initial value into zero-based wheel indices, falling back to a default
 * date, and sizes the day wheel from the month and the leap-year rule. It then attaches year and
 * month change listeners and an OK listener that receives the wheels, the dialog and the caller's
 * StringValueListener. Cancel buttons get a listener holding the dialog.
 */
package cn.dalterex.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;

import cn.dalterex.R;
import cn.dalterex.callback.StringValueListener;
import cn.dalterex.widget.wheel.NumericWheelAdapter;
import cn.dalterex.widget.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class DateDialogHelper {

	/**
	 * <p>根据给出的年范围、当前日期显示日期时间选择对话框
	 * <br>当前日期可以是yyyy-MM-dd HH:mm的格式
	 * @param context
	 * @param startYear 年，指定范围的起点
	 * @param endYear 年，指定范围的终点
	 * @param currentData 可以是yyyy-MM-dd HH:mm的格式
	 * @param listener 回调接口，返回日期时间
	 * @see #showDateDialog(Context, String, StringValueListener)
	 */
	public static void showDateTimeDialog(Context context, int startYear,
			int endYear, String currentData, final StringValueListener listener) {
		// Wheel indices are offsets from each wheel's first value. The year index is year minus
		// startYear, month and day indices are one less than the month and day, and hours and
		// minutes are used as they are.
		int year_num;
		int month_num;
		int day_num;
		int hour_num;
		int minute_num;
		final Calendar ca = Calendar.getInstance();
		final int mYear = ca.get(Calendar.YEAR);
		final int mMonth = ca.get(Calendar.MONTH);
		final int mDate = ca.get(Calendar.DATE);
		final int mHour = ca.get(Calendar.HOUR_OF_DAY);
		final int mMinute = ca.get(Calendar.MINUTE);
		// 设置默认显示日期为当前
		year_num = mYear - startYear;
		month_num = mMonth;
		day_num = mDate - 1;
		hour_num = mHour;
		minute_num = mMinute;
		// A value like "2023-07-09 08:30" is split on the space. With startYear 2000 it gives
		// indices 23, 6, 8, 8, 30. Without exactly two parts everything stays at the defaults. A
		// date or time part with the wrong field count keeps only that part's defaults.
		// Non-numeric fields throw NumberFormatException out of this method.
		if (currentData != null && currentData.trim().length() > 0) {
			String temCurrentData = currentData.trim();
			String[] partArr = temCurrentData.split(" ");
			if (partArr.length == 2) {
				String datePart = partArr[0];
				String[] dateArr = datePart.split("-");
				if (dateArr.length == 3) {
					year_num = Integer.parseInt(dateArr[0]) - startYear;
					month_num = Integer.parseInt(dateArr[1]) - 1;
					day_num = Integer.parseInt(dateArr[2]) - 1;
				}
				String timePart = partArr[1];
				String[] timeArr = timePart.split(":");
				if (timeArr.length == 2) {
					hour_num = Integer.parseInt(timeArr[0]);
					minute_num = Integer.parseInt(timeArr[1]);
				}
			}
		}
		// 大小月，用来确定"日"的数据
		String str = "1,3,5,7,8,10,12";
		String[] arr = str.split(",");
		List big = Arrays.asList(arr);

		str = "4,6,9,11";
		arr = str.split(",");
		List small = Arrays.asList(arr);
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("请选择日期与时间");
		final View view = View.inflate(context, R.layout.dialog_datatime, null);
		// 年
		final WheelView year = (WheelView) view.findViewById(R.id.year);
		year.setViewAdapter(new NumericWheelAdapter(startYear, endYear));
		year.setupWheel();
		year.setLabel("年");// 添加文字
		year.setCurrentItem(year_num);
		// 月
		final WheelView month = (WheelView) view.findViewById(R.id.month);
		month.setViewAdapter(new NumericWheelAdapter(1, 12));
		month.setupWheel();
		month.setLabel("月");
		month.setCurrentItem(month_num);
		// 日
		final WheelView day = (WheelView) view.findViewById(R.id.day);
		day.setupWheel();
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (big.contains(String.valueOf(month_num + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(1, 31));
		}
		else if (small.contains(String.valueOf(month_num + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(1, 30));
		}
		else {
			if ((((year_num + startYear) % 4 == 0) && !((year_num + startYear) % 100 == 0))
					|| ((year_num + startYear) % 400 == 0)) {
				day.setViewAdapter(new NumericWheelAdapter(1, 29));
			}
			else {
				day.setViewAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		day.setLabel("日");
		day.setCurrentItem(day_num);
		// 时
		final WheelView hours = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapterh = new NumericWheelAdapter(0,
				23);
		hours.setViewAdapter(numericWheelAdapterh);
		hours.setupWheel();
		hours.setCurrentItem(hour_num);
		// 分
		final WheelView mins = (WheelView) view.findViewById(R.id.min);
		// Minutes use "%02d", so 5 shows as 05; hours use the adapter's default format.
		NumericWheelAdapter numericWheelAdaptermin = new NumericWheelAdapter(0,
				59, "%02d");
		mins.setViewAdapter(numericWheelAdaptermin);
		mins.setupWheel();
		mins.setCurrentItem(minute_num);

		// 添加"年"监听
		YearWheelListener wheelListener_year = new YearWheelListener(
				startYear, big, month, day, small);

		// 添加"月"监听
		MonthWheelListener wheelListener_month = new MonthWheelListener(big,
				day, small, year, startYear);
		// Listeners are added only after every wheel has its initial index, so the setCurrentItem
		// calls above cannot reach them.
		year.addChangingListener(wheelListener_year);
		month.addChangingListener(wheelListener_month);

		// 选择器相关设置
		// 选项太多，显示不下
		int textSize = (int) context.getResources().getDimension(
				R.dimen.bottomtextsize);
		// One dimension resource gives the same text size to all five wheels.
		day.textSize = textSize;
		hours.textSize = textSize;
		mins.textSize = textSize;
		month.textSize = textSize;
		year.textSize = textSize;

		Button bt = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		bt.setOnClickListener(new DateOkListener(listener, month, day, hours,
				mins, year, startYear, dialog));
		cancel.setOnClickListener(new DateTimeCancelListener(dialog));
		dialog.setContentView(view);

		dialog.show();
	}

	/**
	 * 显示生日选择的对话框，year为1965到现在-8年
	 * @param context 为null时使用全局Context
	 * @param currentDate 格式为yyyy-MM-dd
	 * @param listener 产生变化后的回调
	 */
	public static void showDateDialog(Context context, String currentDate,
			final StringValueListener listener) {
		// The last selectable year is the current year minus 8. In 2024, for example, the wheel
		// runs from 1965 to 2016.
		String sys = "yyyy";
		CharSequence format = DateFormat.format(sys,
				System.currentTimeMillis());
		int endyear = Integer.parseInt(format.toString());
		int endYear = Integer.valueOf(endyear) - 8;
		int startYear = 1965;
		// A null context falls back to the context from AppNavigator.
		if (context == null) {
			context = AppNavigator.getContext();
		}
		final Calendar ca = Calendar.getInstance();
		final int mYear = ca.get(Calendar.YEAR);
		final int mMonth = ca.get(Calendar.MONTH);
		final int mDate = ca.get(Calendar.DATE);
		// 默认显示18年前的今天
		int year_num = mYear - startYear - 18;
		int month_num = mMonth;
		int day_num = mDate - 1;
		if (currentDate != null && currentDate.trim().length() > 0) {
			String temDate = currentDate.trim();
			// Only the first ten characters are kept, so "1990-05-20 10:00" reads as "1990-05-20"
			// and gives indices 25, 4, 19. Without three dash-separated fields the defaults stay;
			// non-numeric fields throw.
			temDate = temDate.length() > 10 ? temDate.substring(0, 10) : temDate;
			String[] dateArr = temDate.trim().split("-");
			if (dateArr.length == 3) {
				year_num = Integer.parseInt(dateArr[0]) - 1965;
				month_num = Integer.parseInt(dateArr[1]) - 1;
				day_num = Integer.parseInt(dateArr[2]) - 1;
			}
		}
		// 大小月，用来确定"日"的数据
		String str = "1,3,5,7,8,10,12";
		String[] arr = str.split(",");
		List big = Arrays.asList(arr);

		str = "4,6,9,11";
		arr = str.split(",");
		List small = Arrays.asList(arr);
		final Dialog dialog = new Dialog(context);
		dialog.setTitle("请选择日期");
		final View view = View.inflate(context, R.layout.dialog_data, null);

		final WheelView year = (WheelView) view.findViewById(R.id.year);
		year.setViewAdapter(new NumericWheelAdapter(startYear, endYear));
		year.setupWheel();
		year.setLabel("年");// 添加文字
		year.setCurrentItem(year_num);

		final WheelView month = (WheelView) view.findViewById(R.id.month);
		month.setViewAdapter(new NumericWheelAdapter(1, 12));
		month.setupWheel();
		month.setLabel("月");
		month.setCurrentItem(month_num);

		final WheelView day = (WheelView) view.findViewById(R.id.day);
		day.setupWheel();
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (big.contains(String.valueOf(month_num + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(1, 31));
		}
		else if (small.contains(String.valueOf(month_num + 1))) {
			day.setViewAdapter(new NumericWheelAdapter(1, 30));
		}
		else {
			if ((((year_num + startYear) % 4 == 0) && !((year_num + startYear) % 100 == 0))
					|| ((year_num + startYear) % 400 == 0)) {
				day.setViewAdapter(new NumericWheelAdapter(1, 29));
			}
			else {
				day.setViewAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		day.setLabel("日");
		day.setCurrentItem(day_num);
		// 添加"年"监听
		BirthdayYearWheelListener wheelListener_year = new BirthdayYearWheelListener(
				big, month, day, small);

		// 添加"月"监听
		BirthdayMonthWheelListener wheelListener_month = new BirthdayMonthWheelListener(big,
				day, small, year);
		// The birthday listener variants get no start year, unlike the date-time ones.
		year.addChangingListener(wheelListener_year);
		month.addChangingListener(wheelListener_month);
		// 选项太多，显示不下
		int textSize = (int) context.getResources().getDimension(
				R.dimen.bottomtextsize);
		day.textSize = textSize;
		month.textSize = textSize;
		year.textSize = textSize;

		Button bt = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		// This dialog has only year, month and day wheels, so no hour or minute wheel goes to the
		// OK listener.
		bt.setOnClickListener(new BirthdayDateOkListener(listener, month, day, year, dialog));
		cancel.setOnClickListener(new DialogCancelListener(dialog));
		dialog.setContentView(view);
		dialog.show();
	}

}
