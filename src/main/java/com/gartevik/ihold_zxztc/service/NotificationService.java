/*
 * Shows a custom notification for a push message, but only after the server confirms that the
 * stored login is still valid. onStartCommand parses the message, reports any previously shown
 * message as dismissed and sends an auth request. A successful reply calls showNotification, which
 * clears the app's notifications, records the message as oldMessage and attaches click and dismiss
 * broadcasts handled by NotificationBroadcast. The msg field carries the parsed message to the
 * response callback.
 */
package com.gartevik.ihold_zxztc.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gavin.giframe.authcode.GIAESOperator;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.google.gson.Gson;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.LoginBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends Service {
	private static final String TAG = PushIntentService.class.getName();
	public UMessage msg = null;
	/**
	 * Static and shared by all instances: the message last shown, set in showNotification and
	 * reported as dismissed when the next message arrives.
	 */
	public static UMessage oldMessage = null;
	private RequestQueue queue;
			
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String message = intent.getStringExtra("UmengMsg");
		try {
			msg = new UMessage(new JSONObject(message));
			// The previous message is reported as dismissed as soon as a new one arrives, before
			// the login check decides whether the new one is shown.
			if (oldMessage != null) {
				UTrack.getInstance(this.getApplicationContext()).setClearPrevMessage(true);
				UTrack.getInstance(this.getApplicationContext()).trackMsgDismissed(oldMessage);
			}
			getLoginInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	//验证是否存在登录信息
	private void getLoginInfo() {
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		final String sid = GISharedPreUtil.getString(this, "strSid");
		// The stored user name passes through GIAESOperator.encrypt before sending; the session id
		// is sent as stored.
		final String name = GIAESOperator.getInstance().encrypt(GISharedPreUtil.getString(this, "USER"));
		final String url = Utils.getFileDomain(this) + "ios/AuthServlet?";
		GILogUtil.log_i("url=============================" + url);
		StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				LoginBean loginBean = gson.fromJson(response, LoginBean.class);
				// 登录信息已失效时不显示通知，点开也进不了主界面
				if (loginBean != null && "true".equals(loginBean.getStrRlt())) {
					showNotification(msg, loginBean);
				}
			}
		}, new Response.ErrorListener() {
			// Network and server errors are ignored, so no notification is shown.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// These are sent as form fields of the POST body, since the url ends in an empty
				// query after '?'.
				Map<String, String> map = new HashMap<>();
				map.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
				map.put("strUsername", name);
				map.put("strSid", sid);
				map.put("isFingerprint", "true");
				return map;
			}
		};
		queue.add(request);
		queue.start();
	}

	private void showNotification(UMessage msg, LoginBean loginBean) {
		// 随机生成通知ID
		long currentTime = System.nanoTime();
		// A random id for each notification; because cancelAll runs first, ids need not stay
		// unique across calls.
		int notificationId = new Random(currentTime).nextInt();
		NotificationService.oldMessage = msg;
		// 构造通知
		NotificationManager nofityMgr = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, so at most one push notification is on
		// screen at a time.
		nofityMgr.cancelAll();

		Notification.Builder builder = new Notification.Builder(this);
		builder
				.setSmallIcon(R.mipmap.ic_launcher)
				.setAutoCancel(true)
				.setTicker(msg.ticker);      //提示文字 
		Notification notification = builder.build();	
		RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.view_notification);
		remoteView.setImageViewResource(R.id.iv_icon, R.mipmap.ic_launcher);
		remoteView.setTextViewText(R.id.tv_title, msg.title);
		remoteView.setTextViewText(R.id.tv_content, msg.text);
		notification.contentView = remoteView;
        notification.when = System.currentTimeMillis();      //时间 可自定义设置
        PendingIntent clickPendingIntent =  getClickPendingIntent(this,msg,loginBean);
        PendingIntent dismissPendingIntent = getDismissPendingIntent(this, msg);
        // Swiping the notification away fires the dismiss broadcast, and tapping it fires the
        // click broadcast.
        notification.deleteIntent = dismissPendingIntent;
		notification.contentIntent = clickPendingIntent;

		nofityMgr.notify(notificationId, notification);
	}
	
	public PendingIntent getClickPendingIntent(Context context,UMessage msg,LoginBean loginBean){
		Intent intent = new Intent();
		intent.setClass(context, NotificationBroadcast.class);
		intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.getRaw().toString());
		// NotificationBroadcast reads this back with getSerializableExtra and passes it on to
		// MainActivity.
		intent.putExtra("loginBean",loginBean);
		intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_CLICK);
		return PendingIntent.getBroadcast(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	public PendingIntent getDismissPendingIntent(Context context,UMessage msg){
		Intent intent = new Intent();
		intent.setClass(context, NotificationBroadcast.class);
		intent.putExtra(NotificationBroadcast.EXTRA_KEY_MSG, msg.getRaw().toString());
		intent.putExtra(NotificationBroadcast.EXTRA_KEY_ACTION, NotificationBroadcast.ACTION_DISMISS);
		// Both intents target the same receiver with no action, so extras alone would not tell
		// them apart; the +1 keeps the request codes different. Example: if both calls read
		// millisecond 1000, click gets 1000 and dismiss gets 1001.
		return PendingIntent.getBroadcast(context, (int)(System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
