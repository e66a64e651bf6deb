/*
 * Handles the click and dismiss broadcasts attached to the notifications that NotificationService
 * builds: a click opens MainActivity with the forwarded login data, and a dismiss reports the
 * message to the push SDK as dismissed.
 */
package com.gartevik.ihold_zxztc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gartevik.ihold_zxztc.activity.MainActivity;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理推送业务广播接收器
 */
public class NotificationBroadcast extends BroadcastReceiver {
	private static final String TAG = NotificationBroadcast.class.getName();
	
	/**
	 * Extra keys and action codes shared with NotificationService, which writes them into its
	 * PendingIntents.
	 */
	public static final String EXTRA_KEY_ACTION = "ACTION";
	public static final String EXTRA_KEY_MSG = "MSG";
	public static final int EXTRA_ACTION_NOT_EXIST = -1;
	public static final int ACTION_CLICK = 10;
	public static final int ACTION_DISMISS = 11;

	@Override
	public void onReceive(Context context, Intent intent) {
		UMessage msg = null;
		String msgString = intent.getStringExtra(EXTRA_KEY_MSG);

		try {
			// If MSG is not valid JSON, msg stays null; only the dismiss branch uses it.
			msg = new UMessage(new JSONObject(msgString));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A missing action gives -1, which falls to the default branch and does nothing.
		int action = intent.getIntExtra(EXTRA_KEY_ACTION, EXTRA_ACTION_NOT_EXIST);
		switch (action) {
			case ACTION_CLICK:
				LoginBean loginBean = (LoginBean) intent.getSerializableExtra
						("loginBean");
				
				Intent mainIntent = new Intent();
				mainIntent.setClass(context, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("loginBean",loginBean);
				// Needed because a receiver's Context is not an Activity, so the new activity must
				// start in a task.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.putExtras(bundle);
				context.startActivity(mainIntent);
				return;
			case ACTION_DISMISS:
				UTrack.getInstance(context).setClearPrevMessage(true);
				UTrack.getInstance(context).trackMsgDismissed(msg);
				return;
			default:
				return;
		}	
	}

}
