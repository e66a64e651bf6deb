/*
 * Receives push messages, reports each one as clicked at once, and hands the raw JSON to
 * NotificationService, which decides whether to show it.
 */
package com.gartevik.ihold_zxztc.service;

import android.content.Context;
import android.content.Intent;

import com.gavin.giframe.utils.GILogUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushIntentService extends UmengMessageService {
	private static final String TAG = PushIntentService.class.getName();

	/**
	 * 重写父类的方法，接收推送的消息
	 * 接收消息内容，然后执行自己定义的操作
	 */
	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
			Intent intent2 = new Intent();
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra("UmengMsg", message);
			intent2.setClass(context, NotificationService.class);
			context.startService(intent2);

		} catch (Exception e) {
			// Any failure, such as a missing or malformed body, is only logged and the message is
			// dropped.
			GILogUtil.log_i(e.getMessage());
		}
	}
}
