/*
 * Shows a swipeable, zoomable pager of images whose paths and starting index arrive as Intent
 * extras. initDatas reads the extras before building the pager, so paths and position are set
 * before the adapter and setCurrentItem use them. Each page inflates its own layout, loads its
 * path into a PhotoView with Glide, and is removed from the container when the pager discards it.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.gavin.giframe.ui.BindView;
import com.github.chrisbanes.photoview.PhotoView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.photoview.HackyViewPager;

import java.util.ArrayList;

public class TaskBigImgActivity extends BaseActivity {
    @BindView(id = R.id.big_img_vp)
    private HackyViewPager bigImgVp;
    private ArrayList<String> paths;
    private int position;
    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_task_big_img);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("图片");
        Intent intent = getIntent();
        // Defaults to the first page when the caller passes no index.
        position = intent.getIntExtra("position", 0);
        paths = intent.getStringArrayListExtra("paths");
        intent.getStringExtra("title");
        initView();
    }

    private void initView() {
        bigImgVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing path list gives an empty pager instead of failing.
                return paths != null ? paths.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          int position) {
                // Pages are created on demand, so only those near the current one exist at any
                // time.
                View inflate = LayoutInflater.from(TaskBigImgActivity.this).inflate(R.layout.item_big_img, null);
                PhotoView photoView = inflate.findViewById(R.id.flaw_img);
                photoView.setBackgroundColor(getResources().getColor(R.color.black));
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).into(photoView);
                container.addView(inflate);
                // The returned view is the key that isViewFromObject compares by identity.
                return inflate;
            }

            @Override
            public void destroyItem(ViewGroup container,
                                    int position, Object object) {
                container.removeView((View) object);
                // When the page object is itself a PhotoView, its image is cleared before its
                // bitmap is recycled, so the view never draws a recycled bitmap.
                if (object instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) object;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable)
                            photoView.getDrawable();
                    if (bitmapDrawable != null) {
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            photoView.setImageResource(0);
                            bitmap.recycle();
                        }
                    }
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

        });
        bigImgVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the starting index with a scroll animation. The adapter is already set, so
        // ViewPager clamps an out-of-range index to the available pages.
        bigImgVp.setCurrentItem(position, true);
    }
}
