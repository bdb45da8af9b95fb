/*
 * Dialog that lets the user pick an hour and minute in 24-hour form and passes them to a listener.
 * setAlertTitle and initTime must be called before the dialog is first created, because onCreate
 * copies the title and time into the views only once. Both buttons report through
 * TimerSetListener, and neither button closes the dialog itself.
 */
package com.tellenia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tellenia.R;

public class TimerSettingDialog extends Dialog {

	/**
	 * Must be set before a button is tapped; the constructors that take no listener leave it null.
	 */
	private TimerSetListener listener;
	private String title;
	private TimePicker mTimePicker;
	/**
	 * Initial picker time, later the last confirmed time; both default to 0.
	 */
	private int mHour;
	private int mMin;

	public interface TimerSetListener {
		void onSet(Dialog dialog, int hour, int min);

		void onCancel(Dialog dialog);
	}

	public TimerSettingDialog(Context context) {
		super(context);
	}

	public TimerSettingDialog(Context _context, int theme, TimerSetListener _listener) {
		super(_context, theme);
		listener = _listener;
	}

	public TimerSettingDialog(Context _context, int theme) {
		super(_context, theme);
	}

	public void setTimerSetListener(TimerSetListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.timer_layout);

		TextView titleText = (TextView) findViewById(R.id.timer_title);
		titleText.setText(title);
		
		mTimePicker = (TimePicker) findViewById(R.id.timer_picker);
		mTimePicker.setIs24HourView(true);
		mTimePicker.setCurrentHour(mHour);
		mTimePicker.setCurrentMinute(mMin);
		
		Button sure = (Button) findViewById(R.id.btn_set);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the picker at tap time and stores it, but the dialog stays open unless the
				// listener dismisses it.
				mHour = mTimePicker.getCurrentHour();
				mMin = mTimePicker.getCurrentMinute();
				listener.onSet(TimerSettingDialog.this, mHour, mMin);
			}
		});
		Button cancel = (Button) findViewById(R.id.btn_timer_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancel(TimerSettingDialog.this);
			}
		});
	}
	

	public void setAlertTitle(String title){
		this.title = title;
	}
	
	public void initTime(int h,int m){
		mHour = h;
		mMin = m;
	}

}
