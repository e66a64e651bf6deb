/*
 * initData wires requestCallBack to doLogic, reads the year, and calls getListData, which requests
 * page curPage with sign 1. doLogic then fills or swaps the grid's adapter, or shows the empty
 * text, which reloads when tapped. The year popup and the grid's item listener are the other entry
 * points: picking a year resets curPage and reloads, and tapping a cover opens it in
 * WebViewActivity.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.WebViewActivity;
import com.gartevik.ihold_zxztc.activity.home.SocialOpinnionsActivity;
import com.gartevik.ihold_zxztc.adapter.Opinions_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.OpinionsListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社情民意---公开刊物：按年度以网格显示刊物封面，年度取自宿主SocialOpinnionsActivity的btn_spinner
 */
public final class Opinions_Fragment extends BaseFragment {
    @BindView(id = R.id.gv_gridview)
    private MyGridview myGridview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    private Opinions_LVAdapter adapter;
    public SimpleCustomPop mQuickCustomPopup;
    private Button spinner_Button;
    /**
     * 0 means no year filter, because getListData sends strYear only when year is not 0. The -1
     * set when isHF is true is still sent, as "-1".
     */
    private int year;
    private SocialOpinnionsActivity socialOpinnionsactivity;//数据从这拿
    /**
     * Sent as intCurPage. Nothing in this fragment advances it, and picking a year sets it back to
     * 1.
     */
    private int curPage = 1;

    public static Opinions_Fragment newInstance() {
        return new Opinions_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_opinions, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is SocialOpinnionsActivity; later
        // code reads btn_spinner and yearArray from it.
        socialOpinnionsactivity = (SocialOpinnionsActivity) getActivity();
    }

    @Override
    protected void initData() {
        super.initData();
        // Every response requested here goes through doLogic, which dispatches on the sign given
        // to doRequestNormal.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int sign, Object object) {
                doLogic(sign, object);
            }
        };
        mQuickCustomPopup = new SimpleCustomPop(activity);
        // The button belongs to the host's layout, not this fragment's view, so it must exist
        // there before initData runs; this fragment then takes over its click listener.
        spinner_Button = (Button) socialOpinnionsactivity.findViewById(R.id.btn_spinner);
        spinner_Button.setOnClickListener(this);
        // 按钮文字前4位是年度
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        // The year has already been parsed by this point: e.g. text starting "2019" gives 2019,
        // and text without four leading digits throws before any request. isHF then replaces the
        // parsed year with -1.
        if (isHF) {
            year = -1;
        }
        getListData();
    }

    private void getListData() {
        // The dialog is closed in doLogic, which calls closePrgDialog first for every sign.
        prgDialog.showLoadDialog();
        // A fresh map on each call means a parameter left out, such as strYear when year is 0,
        // does not linger from an earlier request.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        // With 10000 per page and curPage at 1, a single request is meant to cover the whole year;
        // nothing here pages on scroll.
        textParamMap.put("intPageSize", "10000");//一次取全年
        if (year != 0)
            textParamMap.put("strYear", year + "");
        doRequestNormal("PublicationListServlet", OpinionsListBean.class, 1, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_spinner:
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.tv_empty://重新加载
                getListData();
                break;
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        myGridview.setOnItemClickListener(new MyGridListener());
    }

    /**
     * 处理网络返回数据
     */
    private void doLogic(int sign, Object object) {
        // Closed before any branch, so the dialog is dismissed even on an error or an unknown
        // sign.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (sign == 1) {
            try {
                OpinionsListBean opinionsListBean = (OpinionsListBean) object;
                // A null response, an object of another type, or a null strRlt throws here, and
                // the catch below turns it into a data error.
                if (opinionsListBean.getStrRlt().equals("true")) {
                    ArrayList<OpinionsListBean.OpinionsBean> objList = opinionsListBean.getObjList();
                    if (objList != null && objList.size() > 0) {
                        myGridview.setVisibility(View.VISIBLE);
                        empty_TextView.setVisibility(View.GONE);
                        // The adapter is created once and afterwards only given new lists, so the
                        // grid keeps the same adapter across year changes.
                        if (adapter == null) {
                            adapter = new Opinions_LVAdapter(activity, objList);
                            myGridview.setAdapter(adapter);
                        } else {
                            adapter.setOpinionsList(objList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (adapter != null) {
                            // An empty or missing list also clears the adapter's data, so an
                            // earlier year's covers do not come back when the grid is shown again.
                            adapter.setOpinionsList(null);
                            adapter.notifyDataSetChanged();
                        }
                        empty_TextView.setVisibility(View.VISIBLE);
                        myGridview.setVisibility(View.GONE);
                    }
                } else {
                    // On a server-side failure, the grid and the empty text keep their previous
                    // state and only the error text is shown.
                    errorMsg = opinionsListBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    /**
     * 年度选择，选中后从第一页重新加载
     */
    class SimpleCustomPop extends BasePopup<SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View popupView = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) popupView.findViewById(R.id.listview);
            return popupView;
        }

        @Override
        public void setUiBeforShow() {
            // Items come straight from the host's yearArray; each item's toString must parse as an
            // int for the click handler below.
            listView.setAdapter(new SessionCode_LVAdapter(activity, socialOpinnionsactivity.yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    // Writes the button text in the format initData reads: a four-digit year, then
                    // a space and a suffix character. The first four characters therefore stay the
                    // year.
                    spinner_Button.setText(year + " \uE627");
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }

    public class MyGridListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            OpinionsListBean.OpinionsBean opinionsBean = (OpinionsListBean.OpinionsBean) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("headTitle", "公开刊物");
            // The item's URL passes through Utils.formatFileUrl before the web view gets it; the
            // title is a fixed string, not taken from the item.
            bundle.putString("strUrl", Utils.formatFileUrl(activity, opinionsBean.getStrUrl()));
            showActivity(activity, WebViewActivity.class, bundle);
        }
    }
}
