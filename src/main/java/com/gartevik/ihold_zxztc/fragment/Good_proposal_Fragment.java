/*
 * Shows a paged, pull-to-refresh list of recommended proposals that it fetches from
 * RecommendListServlet with strRecommendType 1. initData reads the session id, prepares the list
 * view and asks for the first page. getListData fills the shared textParamMap and hands it to
 * doRequestNormal, which adds the session fields and queues a Volley request. The request's
 * success path goes to doLogic, which replaces the adapter rows on page 1 and appends them on
 * later pages; its failure path steps curPage back. Refresh, load-more and both response paths all
 * read or change curPage, so it has to match the page of the request in flight.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.adapter.Assessment_LVAdapter;
import com.gartevik.ihold_zxztc.bean.AssessmentListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

public final class Good_proposal_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(id = R.id.tv_empty, click = true)
    private TextView empty_TextView;
    private ZrcListViewUtil zrcListViewUtil;
    private String strSid;
    private Assessment_LVAdapter adapter;
    /**
     * One-based page number sent as intCurPage. refreshList resets it to 1 and load-more raises
     * it. doLogic reads it again when the response arrives to choose between replacing and
     * appending rows.
     */
    private int curPage = 1;
    private boolean isPrepared;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads the list. The reload starts again from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            refreshList();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isPrepared = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static Good_proposal_Fragment newInstance() {
        return new Good_proposal_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's XML layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_global_zrclistview, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initData() {
        super.initData();
        // The session id is read once here; doRequestNormal adds it to every request this fragment
        // sends.
        strSid = GISharedPreUtil.getString(activity, "strSid");
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        getListData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_empty://刷新数据
                // Tapping the empty view asks again for the current curPage, without resetting it.
                getListData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is raised before the request is built because getListData reads
                // curPage. If the request fails, the error listener lowers it again, so the next
                // load-more asks for the same page.
                curPage++;
                getListData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // The reset has to come before getListData so the request asks for page 1. Load-more stays
        // stopped until doLogic sees more than one page of rows and starts it again.
        curPage = 1;
        zrcListview.stopLoadMore();
        getListData();
    }

    //获取推荐列表
    private void getListData() {
        prgDialog.showLoadDialog();
        // A fresh map per request keeps old parameters from leaking into it. doRequestNormal then
        // adds strSid and websvrpwd to this same map.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        textParamMap.put("intCurPage", curPage + "");
        // The page size of 20 must stay equal to the 20 that doLogic compares against intAllCount.
        textParamMap.put("intPageSize", "20");
        textParamMap.put("strRecommendType", "1");//1 代表好提案
        // Sign 0 is the only sign that doLogic acts on; a response with any other sign is ignored.
        doRequestNormal("RecommendListServlet", AssessmentListBean.class, 0, zrcListview);
    }

    @Override
    public void doRequestNormal(String api, Class clazz, final int sign, final ZrcListView zrcListView) {
        // The method writes into whatever textParamMap holds, so the caller must build the map
        // first.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        GsonRequest gsonRequest = new GsonRequest(DOMAIN + api, textParamMap, clazz,
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        doLogic(sign, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only a list request past page 1 is rolled back. For example, a failed page 3
                // sets curPage to 2, so the next load-more asks for 3 again.
                if (sign == 0 && curPage > 1) {
                    curPage--;
                }
                doError(volleyError, zrcListView);
            }
        });
        // Volley runs the request off the main thread and delivers the success or error callback
        // back on the main thread.
        mQueue.add(gsonRequest);
    }

    /**
     * 处理请求到得数据
     *
     * @param sign     请求进程标
     * @param response 请求到的数据
     */
    @SuppressWarnings("rawtypes")
    private void doLogic(int sign, Object response) {
        // The loading dialog closes before parsing, so it closes on server errors and on parse
        // failures too.
        prgDialog.closePrgDialog();
        String errorMsg = null;
        if (sign == 0) {
            try {
                switch (sign) {
                    default:
                        AssessmentListBean bean = (AssessmentListBean) response;
                        // Any strRlt other than the string "true" counts as failure, and strError
                        // becomes the toast text.
                        if (bean.getStrRlt().equals("true")) {
                            ArrayList<AssessmentListBean.Assessment> lstInfo = bean.getObjList();
                            // Page 1 means a first load or a refresh, so the rows are replaced.
                            // Any other page appends rows.
                            if (curPage == 1) {//刷新
                                zrcListview.setRefreshSuccess();
                                if (lstInfo != null && lstInfo.size() > 0) {
                                    // The first non-empty result creates and attaches the adapter.
                                    // Later refreshes reuse it, set its sign back to 0 and swap in
                                    // the new list.
                                    if (adapter == null) {

                                        adapter = new Assessment_LVAdapter(activity, lstInfo, 0);
                                        adapter.setAssessmentList(lstInfo);
                                        zrcListview.setAdapter(adapter);
                                    } else {
                                        adapter.setSign(0);
                                        adapter.setAssessmentList(lstInfo);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Load-more is turned on only when the total is larger than
                                    // one page. For example, with an intAllCount of 35, page 1
                                    // shows 20 rows and page 2 fetches the other 15.
                                    if (bean.getIntAllCount() > 20) {
                                        zrcListview.startLoadMore();
                                    }
                                } else {
                                    if (curPage == 1) {
                                        // Rows left from an earlier refresh are cleared before the
                                        // empty view is shown.
                                        if (adapter != null) {
                                            adapter.setAssessmentList(null);
                                            adapter.notifyDataSetChanged();
                                        }
                                        zrcListViewUtil.emptyDataListView(zrcListview, "");
                                    } else {
                                        zrcListview.stopLoadMore();//没数据
                                    }
                                }
                            } else {//加载
                                // A later page finishes the load-more footer first. An empty page
                                // then stops load-more for good, until the next refresh.
                                zrcListview.setLoadMoreSuccess();
                                if (lstInfo != null && lstInfo.size() > 0) {
                                    // The rows are appended to the adapter's own list, which means
                                    // a page-1 result must already have created the adapter.
                                    adapter.getAssessmentList().addAll(lstInfo);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    zrcListview.stopLoadMore();//没数据
                                }
                            }
                        } else {
                            errorMsg = bean.getStrError();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorMsg = getString(R.string.data_error);
            }
        }
        // A toast appears only when the server reported a failure or handling the result threw.
        if (errorMsg != null)
            showToast(errorMsg);
    }
}
