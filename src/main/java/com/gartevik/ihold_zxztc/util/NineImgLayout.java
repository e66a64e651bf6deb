/*
 * Shows image URLs as a three-column grid of square, center-cropped thumbnails loaded with Glide,
 * and opens TaskBigImgActivity on a tap with the path list and the tapped index. setUrlList
 * rebuilds the child ImageViews. onMeasure and onLayout share getCellSize, so measured and
 * laid-out cells match. setIsShowAll takes effect only at the next setUrlList, while imgShowList
 * is read at click time.
 */
package com.gartevik.ihold_zxztc.util;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartevik.ihold_zxztc.activity.home.TaskBigImgActivity;

import java.util.ArrayList;

/**
 * 九宫格图片：每行3张缩略图，点击查看大图
 */
public class NineImgLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    private boolean isShowAll = false;//图片超过9张时是否全部显示
    private float spacing = 0;//图片间距(px)
    private ArrayList<String> urlList;//缩略图地址
    private ArrayList<String> imgShowList;//大图地址，顺序与缩略图一致

    public NineImgLayout(Context context) {
        super(context);
    }

    public NineImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    /**
     * @param spacing 图片间距(dp)
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    public void setUrlList(ArrayList<String> urlList) {
        this.urlList = urlList;
        removeAllViews();
        if (urlList == null) {
            return;
        }
        // Without isShowAll, 12 URLs yield 9 thumbnails, but a tap still passes all 12 paths, so
        // the index still matches the full list.
        int count = isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TaskBigImgActivity.class);
                    // Falls back to the thumbnail URLs when no large-image list has been set.
                    intent.putStringArrayListExtra("paths", imgShowList != null ? imgShowList : NineImgLayout.this.urlList);
                    intent.putExtra("title", "图片");//标题
                    intent.putExtra("position", position);//点击图片位置
                    getContext().startActivity(intent);
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(urlList.get(i)).into(imageView);
        }
    }

    public void setImgShowList(ArrayList<String> imgShowList) {
        this.imgShowList = imgShowList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellSize = getCellSize(width);
        // Ceiling division: 7 children need (7 + 2) / 3 = 3 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Example: width 330 px with no padding and spacing 15 px gives cells of (330 - 30) / 3 =
        // 100 px, and 2 rows are 2 * 100 + 15 = 215 px tall.
        int height = rows == 0 ? 0 : (int) (rows * cellSize + (rows - 1) * spacing);
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellSize = getCellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // The column comes from i % 3 and the row from i / 3. Child 4 sits in column 1, row 1,
            // at left = cellSize + spacing.
            int left = getPaddingLeft() + (int) ((i % COLUMNS) * (cellSize + spacing));
            int top = getPaddingTop() + (int) ((i / COLUMNS) * (cellSize + spacing));
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }

    private int getCellSize(int width) {
        // Spacing lies only between columns, so two gaps are subtracted before dividing by three.
        // The result is truncated to whole pixels.
        return (int) ((width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS);
    }
}
