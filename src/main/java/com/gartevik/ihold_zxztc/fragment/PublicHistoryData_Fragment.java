/*
 * Shows the publications of one year as a grid, fetched in a single request; tapping one opens it
 * as a web page. The year comes from the first four digits of a button owned by the host activity,
 * which must be a HistoryDataActivity. Tapping that button opens a popup of the host's years, and
 * picking one rewrites the button, resets the page and fetches again. Responses reach doLogic
 * under sign 1 through the callback set up in initData, and doLogic fills or empties the grid.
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
import com.gartevik.ihold_zxztc.activity.home.HistoryDataActivity;
import com.gartevik.ihold_zxztc.adapter.Opinions_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.OpinionsListBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.util.ArrayList;
import java.util.HashMap;

public final class PublicHistoryData_Fragment extends BaseFragment {

    @BindView(id = R.id.gv_gridview)
    private MyGridview myGridview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    private Opinions_LVAdapter adapter;
    public SimpleCustomPop mQuickCustomPopup;
    private Button spinner_Button;
    private boolean isShow;
    private int year;
    private HistoryDataActivity historyDataActivity;
    private int curPage = 1;

    public static PublicHistoryData_Fragment newInstance() {
        return new PublicHistoryData_Fragment();
    }

    protected void initView(View parent) {
        super.initView(parent);
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_opinions, null);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void initData() {
        super.initData();
        historyDataActivity = (HistoryDataActivity) getActivity();
        // Network results come back through this callback, and each success is handed to doLogic
        // with the sign the request was made with.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int sign, Object object) {
                doLogic(sign, object);
            }
        };
        mQuickCustomPopup = new SimpleCustomPop(activity);

        // The year button belongs to the host activity's layout, not this fragment's, so the cast
        // above must hold. Registering the fragment as its listener sends its taps to onClick.
        spinner_Button = (Button) historyDataActivity.findViewById(R.id.btn_spinner);
        spinner_Button.setOnClickListener(this);
        // Only the first four characters of the trimmed label are parsed, so the label must start
        // with a four-digit year: "2019 " plus a suffix gives 2019. A shorter or non-numeric label
        // throws here.
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        getListData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        historyDataActivity = (HistoryDataActivity) getActivity();
    }

    private void getListData() {
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        // The page size is 10000 and this fragment never raises curPage, so one request carries
        // the whole list and doLogic only has page 1 to handle.
        textParamMap.put("intPageSize", "10000");
        // A year of 0 leaves strYear out of the request.
        if (year != 0)
            textParamMap.put("strYear", year + "");
        doRequestNormal("HistoryPublicationListServlet", OpinionsListBean.class, 1, null);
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
     *
     * @param sign
     * @param object
     */
    private void doLogic(int sign, Object object) {
        // The loading dialog opened in getListData is closed before anything else, so it also
        // closes when the server reports an error.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (sign == 1) {
            try {
                OpinionsListBean opinionsListBean = (OpinionsListBean) object;
                // A null strRlt throws here and is caught below, which gives the generic
                // data_error toast.
                if (opinionsListBean.getStrRlt().equals("true")) {
                    ArrayList<OpinionsListBean.OpinionsBean> objList = opinionsListBean.getObjList();
                    if (curPage == 1) {
                        if (objList != null && objList.size() > 0) {
                            myGridview.setVisibility(View.VISIBLE);
                            empty_TextView.setVisibility(View.GONE);
                            // The adapter is built once and then reused. Later loads, such as
                            // after picking another year, only swap its list and notify.
                            if (adapter == null) {
                                adapter = new Opinions_LVAdapter(activity, objList);
                                adapter.setOpinionsList(objList);
                                myGridview.setAdapter(adapter);
                            } else {
                                adapter.setOpinionsList(objList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or null list clears any existing adapter and shows
                            // tv_empty, whose click in onClick reloads the data.
                            if (curPage == 1) {
                                if (adapter != null) {
                                    adapter.setOpinionsList(null);
                                    adapter.notifyDataSetChanged();
                                }
                                empty_TextView.setVisibility(View.VISIBLE);
                                myGridview.setVisibility(View.GONE);
                            }
                        }
                    }

                } else {
                    errorMsg = opinionsListBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        // One toast covers both a server error message and a parse failure.
        if (errorMsg != null) {
            showToast(errorMsg);
        }
    }

    /**
     * Year picker popup anchored under the host's button. Its list is rebuilt from the host's
     * yearArray each time it is about to show.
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
            listView.setAdapter(new SessionCode_LVAdapter(activity, historyDataActivity.yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View view, int position, long id) {
                    // The picked item's text becomes the new year, so "2017" gives 2017. The
                    // button label is rewritten to start with that year again, which keeps the
                    // four-digit parse in initData valid.
                    year = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    spinner_Button.setText(year + " \uE627");
                    // The page is reset before fetching, and the popup closes only after the
                    // request has been started.
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }

    /**
     * Opens the tapped publication: the item's strUrl goes through Utils.formatFileUrl, and the
     * result is passed with a fixed title to WebViewActivity.
     */
    public class MyGridListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            OpinionsListBean.OpinionsBean opinionsBean = (OpinionsListBean.OpinionsBean) parent.getItemAtPosition(position); //获取点击的Item对应的数据
            Bundle bundle = new Bundle();
            bundle.putString("headTitle", "公开刊物");
            bundle.putString("strUrl", Utils.formatFileUrl(activity, opinionsBean.getStrUrl()));
            showActivity(activity, WebViewActivity.class, bundle);
        }
    }
}
