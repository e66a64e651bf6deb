/*
 * Shows a date-only picker dialog and writes the chosen date, as yyyy-MM-dd, into a given text
 * view. Call setInitData, and optionally setDaysEditText, before dateTimePicKDialog. The dialog
 * inflates the picker, init seeds it from the start or end string, and onDateChanged keeps
 * dateTime in step with the picker for the confirm button to read. With type 1, the confirm button
 * keeps the start and end pair in order and can write the day count into a second field. starTime
 * and endTime stay set between dialogs, so later picks are checked against earlier ones.
 */
package com.gartevik.ihold_zxztc.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private Activity activity;
	private DatePicker datePicker;
	private AlertDialog ad;
	/**
	 * Refreshed from the picker on every change and read only by the confirm button.
	 */
	private String dateTime;//用于返回的日期
	private boolean isStart;
	private String title="";
	private int type;//1为开始结束判断
	private String starTime,endTime;
	private String initDateTime; // 初始日期
	/**
	 * Pattern has no time part, so parsing drops hours and formatting never shows them.
	 */
	private SimpleDateFormat sdf;
	private EditText daysEditText;
	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
		 sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
	}
	public void setDaysEditText(EditText daysEditText){
		this.daysEditText=daysEditText;
	}

	/**
	 * The isStart flag picks both the dialog title and which of the two strings seeds the picker.
	 */
	public void setInitData(boolean isStart,String startTime,String endTime,int type){
		this.type=type;
		this.isStart=isStart;
		this.starTime=startTime;
		this.endTime=endTime;
		if(isStart){
			title="开始时间";
			initDateTime=startTime;
		}else{
			title="结束时间";
			initDateTime=endTime;
		}
	}
	public void init(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// The built string uses zero-based MONTH (March gives 2) but is never parsed, so the
		// picker opens on today.
		if(initDateTime == null || "".equals(initDateTime)){
			initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
		}else{
			// If parsing fails, the calendar keeps the current date.
			try {
				GILogUtil.log_state("initDateTime",initDateTime);
				calendar.setTime(sdf.parse(initDateTime));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Registering this object as listener makes onDateChanged run on each user change.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 弹出日期时间选择框方法
	 * @param inputDate :为需要设置的日期时间文本编辑框
	 */
	public AlertDialog dateTimePicKDialog(final View inputDate) {
		LayoutInflater inflater = activity.getLayoutInflater();
		final LinearLayout dateTimeLayout = (LinearLayout) inflater.inflate(R.layout.dialog_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		// Runs before the builder reads title, so setInitData must already have set it.
		init(datePicker);
		ad = new AlertDialog.Builder(activity, R.style.MyDatePickerDialogTheme).setTitle(title).setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
							if(type==1){
								if(isStart){
									// A start date is rejected only when an end date exists,
									// differs from it, and is strictly earlier. Equal dates pass,
									// and a parse failure inside compareDate also lets it pass.
									if(GIStringUtil.isNotEmpty(endTime) && !endTime.equals(dateTime) &&compareDate(dateTime,endTime)){
										ToastUtil.showMessage(activity,"开始时间应早于结束时间");
									}else{
										starTime=dateTime;
										// Any view that is not an EditText is cast to TextView, so
										// other view types would throw ClassCastException.
										if(inputDate instanceof EditText){
											((EditText)inputDate).setText(dateTime);
										}else{
											((TextView)inputDate).setText(dateTime);
										}
										if(daysEditText!=null){
											// Runs after starTime is updated, so the count uses
											// the new start.
											daysEditText.setText(getDays());
										}
									}
								}else{
									// An end date is rejected when a start exists, differs, and is
									// not strictly earlier than it. If compareDate fails to parse,
									// it returns false, so the end date is rejected.
									if(GIStringUtil.isNotEmpty(starTime) && !starTime.equals(dateTime) && !compareDate(dateTime,starTime)){
										ToastUtil.showMessage(activity,"结束时间应晚于开始时间");
									}else{
										endTime=dateTime;
										if(inputDate instanceof EditText){
											((EditText)inputDate).setText(dateTime);
										}else{
											((TextView)inputDate).setText(dateTime);
										}
										if(daysEditText!=null){
											daysEditText.setText(getDays());
										}
									}
								}
							}else{
								// Without type 1, the date is stored as starTime with no order
								// check and no day count.
								starTime=dateTime;
								if(inputDate instanceof EditText){
									((EditText)inputDate).setText(dateTime);
								}else{
									((TextView)inputDate).setText(dateTime);
								}
							}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						ad.dismiss();
					}
				}).show();
		// Runs after show has returned and ad is assigned, since onDateChanged calls ad.setTitle.
		// It fills dateTime with the initial date even if the user never moves the picker.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// onDateChanged reads the date picker directly, so the placeholder arguments do no harm.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Takes the date from the datePicker field, not the parameters. The time of day is left as
		// now, but sdf drops it.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		dateTime=sdf.format(calendar.getTime());
		ad.setTitle(title);
	}
	/**
	 * 将初始日期拆分成年 月 日 时 分,并赋值给calendar
	 *
	 * @param initDateTime
	 *            初始日期时间值 字符串型
	 * @return Calendar
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		// On a parse failure, the current date and time are returned unchanged.
		Calendar calendar = Calendar.getInstance();
		Date date1;
		try {
			// sdf has no time pattern, so the hour and minute read below come out as 00.
			date1 = sdf.parse(initDateTime);
			SimpleDateFormat format_year = new SimpleDateFormat("yyyy",Locale.getDefault());
			SimpleDateFormat format_month = new SimpleDateFormat("MM",Locale.getDefault());
			SimpleDateFormat format_day = new SimpleDateFormat("dd",Locale.getDefault());
			SimpleDateFormat format_hour = new SimpleDateFormat("HH",Locale.getDefault());
			SimpleDateFormat format_mintue = new SimpleDateFormat("mm",Locale.getDefault());

			String year = format_year.format(date1); // 获取年份
			String month = format_month.format(date1); // 获取月份
			String day = format_day.format(date1); // 获取日期
			String hour = format_hour.format(date1); // 获取小时
			String mintue = format_mintue.format(date1); // 获取分钟
			calendar.set(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day),
					Integer.parseInt(hour), Integer.parseInt(mintue));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return calendar;
	}
	/**
	 * date2的时间在date1的时间之前返回true
	 */
	private boolean compareDate(String date1,String date2){
		// True only when date2 is strictly earlier than date1. For example, day 1 against day 10
		// is true when day 1 is passed as date2. Equal dates or a parse failure give false.
		boolean flag = false;
		try{
			Date d1 = sdf.parse(date2);
		    Date d2 = sdf.parse(date1);
		    if(d1.before(d2)){
		    	flag = true;
		    }
		}catch(ParseException e){
			e.printStackTrace();
		}
		return flag;
	}
	private String getDays(){
		// Stays 1 if either string is null or unparseable, because every exception is caught.
		int days=1;
		try {
			Date d1 = sdf.parse(starTime);
			Date d2 = sdf.parse(endTime);
			days=Utils.daysBetween(d1,d2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return days+"";
	}
}
