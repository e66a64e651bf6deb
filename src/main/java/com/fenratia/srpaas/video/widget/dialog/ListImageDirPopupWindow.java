/*
 * Shows a full-screen album picker that lists image buckets; tapping one opens a
 * SelectPicPopupWindow for that bucket on top. The constructor wires the title bar and list, then
 * makes the popup full-size and focusable with a translucent black backdrop. Callbacks from the
 * picture popup are forwarded to ShareEvent. isSharing, set when a share is requested or started,
 * decides on dismiss whether the owner's onClear runs. Dismissal also empties the bucket list and
 * closes any open picture popup.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.AlbumListAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.event.ShareEvent;
import com.fenratia.srpaas.video.model.entry.ImageBucket;

import java.util.ArrayList;
import java.util.List;

public class ListImageDirPopupWindow extends PopupWindow {
    SRLog log = new SRLog(ListImageDirPopupWindow.class.getName(),Configure.LOG_LEVE);

	private Activity activity;
	/**
	 * The constructor replaces this with the caller's own list reference, so clearing it on
	 * dismiss also empties the caller's list.
	 */
	private List<ImageBucket> imagesBucketList = new ArrayList<ImageBucket>();
	private ClickListenerInterface clickListener;
	private SelectPicPopupWindow picPopupWindow;
	/**
	 * Becomes true once a share is requested or started and is never reset here, so from then on
	 * dismissing this instance skips onClear.
	 */
	private boolean isSharing = false;

	public interface ClickListenerInterface {
		public void onCancel(boolean isCancel);
		public void onClear();
	}

	public ListImageDirPopupWindow(Activity activity, List<ImageBucket> list) {
		super();
		this.activity = activity;
		this.imagesBucketList = list;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.sr_activity_photos, null);
		findview(convertView);
		findviewList(convertView);
		// 导入布局
		setContentView(convertView);

		// Full-screen, focusable and ignoring outside touches, the popup takes all input until
		// dismissed. The ARGB colour gives a translucent black backdrop.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(false);
		setAnimationStyle(R.style.sr_AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}

	private class clickListener implements View.OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			// Only the title's right-hand button is handled; it reports onCancel(true), while
			// finishShareView from the picture popup reports onCancel(false).
			if (id == R.id.tvBtn) {
				if (clickListener != null) {
					clickListener.onCancel(true);
				}
			}
		}
	}

	private void findview(View convertView){
		// Every title view is looked up inside the title container; the back button and left text
		// are hidden, so only the heading and the cancel button show.
		ImageView btnBack = ((ImageView) convertView.findViewById(R.id.title).findViewById(R.id.btnBack));
		TextView tvTxt = (TextView) convertView.findViewById(R.id.title).findViewById(R.id.tvTxt);
		TextView tvContent = (TextView) convertView.findViewById(R.id.title).findViewById(R.id.tvContent);
		TextView tvBtn = (TextView) convertView.findViewById(R.id.title).findViewById(R.id.tvBtn);
		btnBack.setVisibility(View.INVISIBLE);
		tvTxt.setVisibility(View.INVISIBLE);

		tvContent.setText(activity.getResources().getString(R.string.sr_album));

		tvBtn.setText(activity.getResources().getString(R.string.sr_cancel));
		tvBtn.setOnClickListener(new clickListener());
	}

	private void findviewList(View convertView) {
		ListView lv = (ListView) convertView.findViewById(R.id.list);
		// The adapter gets the same list reference that the dismiss handler later clears.
		AlbumListAdapter adapter = new AlbumListAdapter(activity, imagesBucketList);
		lv.setAdapter(adapter);
		adapter.onAlbumItemListener(new AlbumListAdapter.onAlbumItemListener() {
			@Override
			public void onAlbumItem(ImageBucket imageBucket) {
				// Each album tap builds a new picture popup and stores it in picPopupWindow; the
				// callback is attached right after it is shown.
				picPopupWindow = new SelectPicPopupWindow(activity, imageBucket);
				picPopupWindow.showPopupWindow();
				picPopupWindow.setClicklistener(new SelectPicPopupWindow.ClickListenerInterface() {
					@Override
					public void onDismiss() {
						// When the picture popup reports that it closed, this routes to
						// closePicPopupWindow to dismiss it and drop the reference.
						closePicPopupWindow();
					}

					@Override
					public void requestSendShare() {
						isSharing = true;
						ShareEvent.getInstance().requestSendShare();
					}

					@Override
					public void startShare() {
						isSharing = true;
						ShareEvent.getInstance().startShare();
					}

					@Override
					public void noShare() {
						// noShare leaves isSharing untouched, so an earlier request or start still
						// counts when this popup is dismissed.
						ShareEvent.getInstance().noShare();
					}

					@Override
					public void finishShareView() {
						if (clickListener != null) {
							clickListener.onCancel(false);
						}
					}
				});
			}
		});

		adapter.notifyDataSetChanged();
		// On dismiss, onClear runs only if no share was requested or started. The bucket list is
		// then cleared and set to null, and any picture popup is closed.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				log.E("相册界面关闭了...");
				if (clickListener != null && !isSharing) {
					clickListener.onClear();
				}
				if (imagesBucketList != null){
					imagesBucketList.clear();
					imagesBucketList = null;
				}

				closePicPopupWindow();
			}
		});
	}

	/**
	 * Returns early when no picture popup exists; otherwise it dismisses the popup and sets the
	 * reference to null.
	 */
	private void closePicPopupWindow(){
		if (picPopupWindow == null){
			return;
		}
		if(picPopupWindow != null || picPopupWindow.isShowing()){
			picPopupWindow.dismiss();
			picPopupWindow = null;
		}
	}

	/**
	 * Acts as a toggle. When hidden, it shows at the bottom centre of the parent's window; when
	 * showing, it dismisses, which runs the dismiss cleanup above.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}


	public void setClicklistener(ClickListenerInterface clickListener) {
		this.clickListener = clickListener;
	}
}
