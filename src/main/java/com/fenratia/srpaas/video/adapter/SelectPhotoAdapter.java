/*
 * Backs a photo grid in which each cell shows a thumbnail and a select toggle, in either
 * single-choice or multi-choice mode. Selection is kept in two places that move together:
 * mImage_bs holds one Boolean per position of imageItemList, and selectImage holds the chosen
 * items, matched by image path. The constructor seeds the flags from any items already in
 * selectImage. Taps on a cell's toggle, selectAll and selectAllCancel then change the flags and
 * the list together, and report the list through the registered listener or through the callback
 * passed in.
 */
package com.fenratia.srpaas.video.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.video.R;
import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.ImageItem;
import com.fenratia.srpaas.video.util.AlxImageLoader;
import com.fenratia.srpaas.video.util.BitUtils;
import com.fenratia.srpaas.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SelectPhotoAdapter extends CommAdapter {

    private SRLog log = new SRLog(SelectPhotoAdapter.class.getName(), Configure.LOG_LEVE);
    private LayoutInflater mLayoutInflater;
    private List<ImageItem> imageItemList = null;
    private Activity activity;
    private onSelectPhotoListener listener;
    private boolean multiChoose = false;
    /**
     * Position last tapped in single-choice mode, or -1 before any tap; its flag is cleared on the
     * next tap.
     */
    private int currentTemp = -1;

    /**
     * One flag per grid position, sized once in initVector from imageItemList, so its indexes line
     * up with adapter positions; bindData and the click handler read it with elementAt(position).
     */
    private Vector<Boolean> mImage_bs = new Vector<Boolean>();
    private List<ImageItem> selectImage = new ArrayList<ImageItem>();//记录选中的图片

    /**
     * Together with isCancelAllSelect, this blocks a repeated selectAll or selectAllCancel; any
     * tap on a cell clears both.
     */
    private boolean isAllSelect = false;//是否全选
    private boolean isCancelAllSelect = false;//取消全选

    private AlxImageLoader alxImageLoader = null;

    public SelectPhotoAdapter(Activity activity, List<ImageItem> imageItemList,
                              List<ImageItem> selectImage, boolean multiChoose) {
        this.activity = activity;
        this.imageItemList = imageItemList;
        this.multiChoose = multiChoose;
        // Keeps the caller's list object itself, so items added or removed here also show up in
        // that list.
        this.selectImage = selectImage;
        mLayoutInflater = LayoutInflater.from(activity);

        initVector();

        alxImageLoader = new AlxImageLoader(activity);
    }

    /**
     * Adds a false flag per item, then for each previously chosen item sets the flag of the first
     * listed item with the same image path. Example: with paths a, b, c listed and b already
     * chosen, the flags become false, true, false. With a null or empty imageItemList no flags are
     * added.
     */
    private void initVector() {
        if (null != imageItemList && imageItemList.size() > 0) {
            int count = imageItemList.size();
            for (int i = 0; i < count; i++) {
                mImage_bs.add(false);
            }

            //标记之前是否有选中的图片
            if (null != selectImage && selectImage.size() > 0) {
                int len = selectImage.size();
                for (int i = 0; i < len; i++) {
                    ImageItem img = selectImage.get(i);
                    if (null == img) {
                        continue;
                    }
                    //判断之前是否有选中的图片，有则标记列表中的相应项为选中
                    for (int j = 0; j < count; j++) {
                        ImageItem bean = imageItemList.get(j);
                        if (null == bean) {
                            continue;
                        }

                        // Matching is by path string, so previously chosen items need not be the
                        // same instances as the listed ones.
                        if (img.getImagePath().equals(bean.getImagePath())) {
                            log.E("SelectPhotoAdapter....之前选中的...");
                            mImage_bs.setElementAt(true, j);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    protected View buildViewByType(int position, ViewGroup parent, int viewType) {
        // Each call inflates a fresh cell and attaches a new ViewHolder as its tag, which bindData
        // reads back.
        View convertView = mLayoutInflater.inflate(R.layout.sr_grid_item, parent, false);
        findViewId(convertView);
        return convertView;
    }

    @Override
    protected void bindData(View baseHolder, final int position, int type) {
        //更新数据
        final ImageItem imageItem = imageItemList.get(position);
        // A null item or an empty path leaves the cell as it was, and no click handler is set by
        // this call.
        if (null == imageItem) {
            return;
        }

        if (StringUtil.isEmpty(imageItem.getImagePath())) {
            return;
        }

        ViewHolder holder = (ViewHolder) baseHolder.getTag();
        if (null == holder) {
            return;
        }
        //设置图片
        if (alxImageLoader != null) {
            alxImageLoader.setAsyncBitmapFromSD(imageItem.getImagePath(), holder.item_image, 60, false, true, true);
        }
        //得到当前的选中状态
        holder.item_select.setImageResource(makeBmp(mImage_bs.elementAt(position)));

        //点击选中
        selectImagePostion(holder.item_select, imageItem, position);
    }

    /**
     * 点击选中
     *
     * @param item_select
     * @param imageItem
     */
    private void selectImagePostion(final ImageView item_select, final ImageItem imageItem, final int position) {
        if (null == item_select || null == imageItem) {
            return;
        }

        //点击
        item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Multi-choice flips this flag and adds or removes the item by path, with the
                // listener notified.
                if (multiChoose) {//多选
                    boolean tag = mImage_bs.elementAt(position);
                    if (!tag) {
                        mImage_bs.setElementAt(true, position);
                        setSelectImage(imageItem, true, true);
                    } else {
                        mImage_bs.setElementAt(false, position);
                        setSelectImage(imageItem, false, true);
                    }
                } else {
                    // Single-choice mode clears the last clicked flag before toggling this one, so
                    // a second tap on the same cell leaves it selected, as selectImage holds it.
                    if (currentTemp != -1) {
                        mImage_bs.setElementAt(false, currentTemp);
                        notifyDataSetChanged();
                    }
                    boolean tag = mImage_bs.elementAt(position);
                    mImage_bs.setElementAt(!tag, position);
                    currentTemp = position;

                    // Single-choice replaces the list's content with just this item, and the
                    // listener is not called.
                    if (null != selectImage) {
                        selectImage.clear();
                        selectImage.add(imageItem);
                    }
                }
                isAllSelect = false;
                isCancelAllSelect = false;
                //设置是否选中状态
                item_select.setImageResource(makeBmp(mImage_bs.elementAt(position)));
            }
        });
    }

    /**
     * 记录选中或者取消选中的图片
     *
     * @param imageItem
     * @param tag       -true添加已选中列表，false 从已选中的列表移出
     */
    private void setSelectImage(ImageItem imageItem, boolean tag, boolean isNotify) {

        // When adding, an item whose path is already listed is skipped, so this method never adds
        // a duplicate path. When removing, remove is called only after a path match is found. A
        // null selectImage is replaced by a new list that is no longer the caller's. isNotify
        // decides whether the listener hears of the change.
        if (null == imageItem || StringUtil.isEmpty(imageItem.getImagePath())) {
            return;
        }

        if (null == selectImage) {
            selectImage = new ArrayList<ImageItem>();
        }

        int len = selectImage.size();

        boolean isSame = false;
        if (tag) {

            if (len > 0) {
                //防重复
                for (int i = 0; i < len; i++) {
                    ImageItem bean = selectImage.get(i);
                    if (null == bean || StringUtil.isEmpty(bean.getImagePath())) {
                        continue;
                    }

                    if (bean.getImagePath().equals(imageItem.getImagePath())) {
                        isSame = true;
                        break;
                    }
                }

                if (!isSame) {
                    selectImage.add(imageItem);
                }
            } else {
                selectImage.add(imageItem);
            }

        } else {
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    ImageItem bean = selectImage.get(i);
                    if (null == bean || StringUtil.isEmpty(bean.getImagePath())) {
                        continue;
                    }

                    if (bean.getImagePath().equals(imageItem.getImagePath())) {
                        isSame = true;
                        break;
                    }
                }

                if (isSame) {
                    // List.remove(Object) matches by the element's equals, while the search above
                    // matched by path.
                    selectImage.remove(imageItem);
                }
            }
        }

        if (null != this.listener && isNotify) {
            // The listener receives the live list, not a copy.
            this.listener.onSelectPhoto(selectImage);
        }
    }

    @Override
    public int getCount() {
        if (null != imageItemList && imageItemList.size() > 0) {
            return imageItemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != imageItemList && imageItemList.size() > position) {
            return imageItemList.get(position);
        }
        return null;
    }

    private void findViewId(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
        holder.item_select = (ImageView) convertView.findViewById(R.id.item_select);
        convertView.setTag(holder);
    }

    /**
     * Maps a selection flag to the highlighted or normal toggle drawable.
     */
    protected int makeBmp(Boolean bool) {
        if (bool) {
            return R.drawable.home_selected_highlighted;
        }
        return R.drawable.home_selected_normal;
    }

    /**
     * 全选
     *
     * @param op   全选后回调的监听
     * @param flag -true 每张图片选中时都通知已设置的监听
     */
    public void selectAll(onSelectPhotoListener op, boolean flag) {
        // The loop indexes mImage_bs and imageItemList with the same i, which relies on the flags
        // having been sized from this list in initVector.
        if (null == imageItemList || imageItemList.size() <= 0) {
            return;
        }

        if (!isAllSelect) {
            if (null != mImage_bs && mImage_bs.size() > 0) {
                for (int i = 0; i < mImage_bs.size(); i++) {
                    if (mImage_bs.elementAt(i)) {
                        mImage_bs.setElementAt(false, i);
                    }
                    // After the line above clears a set flag, this flip always ends at true: true
                    // becomes false and then true, false becomes true. So every flag ends
                    // selected, and each item goes through setSelectImage, which skips paths
                    // already listed.
                    mImage_bs.setElementAt(!mImage_bs.elementAt(i), i);
                    ImageItem imageItem = imageItemList.get(i);
                    setSelectImage(imageItem, true, flag);
                }
            }

            isAllSelect = true;
            isCancelAllSelect = false;
            // Redraws all cells; op then gets the final list once, after any per-item listener
            // calls made when flag is true.
            notifyDataSetChanged();

            if (null != op) {
                op.onSelectPhoto(selectImage);
            }
        } else {
            // A second selectAll before a tap or selectAllCancel only logs.
            log.E("SelectPhotoAdapter...当前已经全选过了...");
        }
    }

    /**
     * 取消全选
     */
    public void selectAllCancel(onSelectPhotoListener op, boolean flag) {
        if (null == imageItemList || imageItemList.size() <= 0) {
            return;
        }

        if (!isCancelAllSelect) {
            if (null != mImage_bs && mImage_bs.size() > 0) {
                for (int i = 0; i < mImage_bs.size(); i++) {
                    mImage_bs.setElementAt(false, i);
                    ImageItem imageItem = imageItemList.get(i);
                    // Each item is removed by path match, and the listener is told only when flag
                    // is true.
                    setSelectImage(imageItem, false, flag);
                }
            }

            isCancelAllSelect = true;
            isAllSelect = false;

            notifyDataSetChanged();
            if (null != op) {
                op.onSelectPhoto(selectImage);
            }
        } else {
            log.E("SelectPhotoAdapter...当前已经取消全选过了...");
        }

    }

    public void onSelectPhotoListener(onSelectPhotoListener op) {
        // The registered listener is called only from setSelectImage when its isNotify argument is
        // true.
        this.listener = op;
    }

    class ViewHolder {
        ImageView item_image, item_select;
        private Bitmap bm;

        /**
         * 按60x60采样解码本地图片并显示
         */
        public void setImageByUrl(final ImageView imageView, String url) {
            if (null == imageView || StringUtil.isEmpty(url)) {
                return;
            }

            // Keeps the decoded bitmap in bm; when decoding returns null, the view's image is left
            // unchanged.
            bm = BitUtils.decodeSampledBitmapFromFile(url, 60, 60);
            if (null != bm) {
                imageView.setImageBitmap(bm);
            }
        }
    }

    public interface onSelectPhotoListener {
        void onSelectPhoto(List<ImageItem> items);
    }
}
