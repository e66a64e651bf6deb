/*
 * Shows one snapshot entry: its caption text and a nine-image grid built from two parallel URL
 * lists passed in the launching Bundle. TakePicturesListActivity fills these lists, one from each
 * attachment's thumbnail and one from its full file.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.util.NineImgLayout;

import java.util.ArrayList;

public class TakeImgDetailActivity extends BaseActivity {
    private String headTitle;
    public ArrayList<String> urlList = new ArrayList<>();
    public ArrayList<String> imgShowList = new ArrayList<>();
    @BindView(id = R.id.img_nine)
    private NineImgLayout nineImgLayout;
    @BindView(id = R.id.tv_content)
    private TextView content_TextView;

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_take_img_detail);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Bundle bundle = getIntent().getExtras();
        // With no extras, the title, text and grid stay unset, and the lists keep their empty
        // defaults.
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            String strContent = bundle.getString("strContent");
            content_TextView.setText(strContent);
            // Both lists are read from the same entry order, so each grid index pairs a thumbnail
            // with its display URL. A missing key leaves the field null rather than empty.
            urlList = (ArrayList<String>) bundle.getSerializable("imgUrlList");
            imgShowList = (ArrayList<String>) bundle.getSerializable("imgShowList");
            GILogUtil.log_i("zzzzzzzzzzzzzzzzzzzzzzzzzz" + urlList);
            nineImgLayout.setIsShowAll(false);//当传入的图片数超过9张时，是否全部显示
            nineImgLayout.setSpacing(5.0f);//动态设置图片之间的间距
            nineImgLayout.setUrlList(urlList);
            nineImgLayout.setImgShowList(imgShowList);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }
}
