/*
 * Shows a full-screen grid of one image bucket's photos so the user can pick images to share. The
 * current selection is kept in the model from SharePicModelImpl.getInstance(). The grid adapter,
 * the select-all and cancel-all buttons all write to that model, and each write refreshes how the
 * complete button looks. Pressing complete reads the selection back from the model. It then calls
 * requestSendShare, startShare or noShare on the callback, and after that finishShareView and
 * onDismiss. The popup never dismisses itself from a click; it only reports to the callback, which
 * must be set before complete has any effect.
 */
package com.fenratia.srpaas.video.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.adapter.SelectPhotoAdapter;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.ISharePicModel;
import com.fenratia.srpaas.video.model.entry.ImageBucket;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.model.impl.SharePicModelImpl;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 * 选择图片界面框
 * **************************************************/

public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
    SRLog log = new SRLog(SelectPicPopupWindow.class.getName(), Configure.LOG_LEVE);
    private ClickListenerInterface clickListener;

    private TextView tvTxt, tvContent;
    private TextView tvBtn;
    private ImageView btnBack;
    private GridView gridView;
    private TextView btnAlbumAll;
    private TextView btnAlbumCancel;
    private SelectPhotoAdapter myGridViewAdapter;
    private Activity activity;
    private ImageBucket bucket;
    /**
     * Starts as an empty list but is replaced by the model's list in setCurrentBtnStatus, which
     * findview runs before the adapter is created, so the adapter receives the model's selection
     * rather than this empty list.
     */
    private List<ImageItem> alreadySelectImg = new ArrayList<ImageItem>();//目前已选中的图片
    private ISharePicModel sharePicModel;

    public interface ClickListenerInterface {
        void finishShareView();

        void startShare();

        void requestSendShare();

        void noShare();
        void onDismiss();

    }

    public SelectPicPopupWindow(Activity context, ImageBucket selectbucket) {
        this.activity = context;
        this.bucket = selectbucket;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.sr_activity_picture, null);
        // Must be assigned before findview, because findview ends with setCurrentBtnStatus, which
        // reads the selection from this model.
        sharePicModel = SharePicModelImpl.getInstance();
        findview(view);
        // Runs after findview because it needs gridView and tvContent to be found already.
        loadPictureData();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Unlike the other popups, a touch outside does not close it; it closes through the back
        // button, the complete button or an explicit dismiss.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.sr_AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Fires on every dismissal, so onDismiss can reach the callback both from here and
        // directly from the click handlers.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                log.E("选择图片界面关闭了....");
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
            }
        });
    }


    private void findview(View view) {
        // The title bar widgets are found inside the included title_layout view, not at the top
        // level of the popup.
        btnBack = (ImageView) view.findViewById(R.id.title_layout).findViewById(R.id.btnBack);
        tvTxt = (TextView) view.findViewById(R.id.title_layout).findViewById(R.id.tvTxt);
        tvContent = (TextView) view.findViewById(R.id.title_layout).findViewById(R.id.tvContent);
        tvBtn = (TextView) view.findViewById(R.id.title_layout).findViewById(R.id.tvBtn);
        gridView = (GridView) view.findViewById(R.id.gridView);
        btnAlbumAll = (TextView) view.findViewById(R.id.btnAlbumAll);
        btnAlbumCancel = (TextView) view.findViewById(R.id.btnAlbumCancel);
        tvTxt.setText(activity.getResources().getString(R.string.sr_album));
        tvBtn.setText(activity.getResources().getString(R.string.sr_complete));
        tvBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAlbumAll.setOnClickListener(this);
        btnAlbumCancel.setOnClickListener(this);

        setCurrentBtnStatus();
    }


    private void loadPictureData() {
        // With no bucket the grid gets no adapter, so myGridViewAdapter stays null and the
        // select-all and cancel-all buttons do nothing but log.
        if (bucket == null) {
            return;
        }
        if (bucket != null && tvContent != null) {
            tvContent.setText(bucket.bucketName);
        }
        List<ImageItem> items = bucket.imageList;
        if (items != null) {
            log.E(bucket.bucketName + "的相片个数Count:" + items.size());
        } else {
            log.E(bucket.bucketName + "number is null!!!");
        }
        // A null image list is still passed through; only the log line above tells the null case
        // apart. The final true is an adapter option whose meaning lives in SelectPhotoAdapter.
        myGridViewAdapter = new SelectPhotoAdapter(activity, items, alreadySelectImg, true);
        gridView.setAdapter(myGridViewAdapter);
        myGridViewAdapter.onSelectPhotoListener(new SelectPhotoAdapter.onSelectPhotoListener() {
            @Override
            public void onSelectPhoto(List<ImageItem> msg) {
                // Each change made in the grid replaces the model's selection with the adapter's
                // list, then restyles the complete button from that new state.
                sharePicModel.setSelectPhotos(msg);
                setCurrentBtnStatus();
            }
        });
    }

    public void showPopupWindow() {
        if (!this.isShowing()) {
            this.showAtLocation(btnAlbumCancel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示在底部
        } else {
            this.dismiss();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * 设置当前按钮的状态，供用户点击过
     */
    private void setCurrentBtnStatus() {
        // The field is always re-read from the model, so the model, not this popup, holds the
        // selection. The button uses the pressed style when at least one image is selected and the
        // disabled style when the list is null or empty.
        alreadySelectImg = sharePicModel.getSelectPhotos();
        if (alreadySelectImg != null && alreadySelectImg.size() > 0) {
            log.E("SelectPicPopupWindow......已经选中的size:" + alreadySelectImg.size());
            tvBtn.setBackgroundResource(R.drawable.share_bt_pressed);
            tvBtn.setTextColor(activity.getResources().getColor(R.color.sr_white));
        } else {
            log.E("SelectPicPopupWindow......当前没有选中图片....");
            tvBtn.setBackgroundResource(R.drawable.share_bt_disabled);
            tvBtn.setTextColor(activity.getResources().getColor(R.color.sr_participant_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tvBtn) {
            // With no callback the complete button does nothing, even when images are selected.
            if (clickListener == null) return;
            List<ImageItem> items = sharePicModel.getSelectPhotos();
            if (items != null && items.size() > 0) {
                // A non-empty selection asks to send the share only when the model reports both
                // that sharing is already in progress and the other-send condition; otherwise it
                // starts the share directly.
                if (sharePicModel.isBeingShared() && sharePicModel.isOtherSendShare()) {
                    clickListener.requestSendShare();
                } else {
                    clickListener.startShare();
                }
                clickListener.finishShareView();
                clickListener.onDismiss();
            } else {
                // An empty or null selection still closes the share flow, but tells the callback
                // noShare first.
                clickListener.noShare();
                clickListener.finishShareView();
                clickListener.onDismiss();
            }
        } else if (viewId == R.id.btnBack) {
            // Back only reports onDismiss; unlike complete it does not call finishShareView.
            if (clickListener != null) {
                clickListener.onDismiss();
            }
        } else if (viewId == R.id.btnAlbumAll) {
            if (myGridViewAdapter != null) {
                // Uses the same update path as a single tap, writing the adapter's new list to the
                // model and restyling the button. The false flag is passed through to the adapter
                // unchanged.
                myGridViewAdapter.selectAll(new SelectPhotoAdapter.onSelectPhotoListener() {
                    @Override
                    public void onSelectPhoto(List<ImageItem> msg) {
                        sharePicModel.setSelectPhotos(msg);
                        setCurrentBtnStatus();
                    }
                }, false);
            }
            log.E("全部选择");
        } else if (viewId == R.id.btnAlbumCancel) {
            if (myGridViewAdapter != null) {
                // Mirror of select-all: the adapter clears its selection and the resulting list is
                // written back to the model.
                myGridViewAdapter.selectAllCancel(new SelectPhotoAdapter.onSelectPhotoListener() {
                    @Override
                    public void onSelectPhoto(List<ImageItem> msg) {
                        sharePicModel.setSelectPhotos(msg);
                        setCurrentBtnStatus();
                    }
                }, false);
            }
            log.E("取消全部选择");
        }
    }

}
