/*
 * Shows one brew proposal's details as a list header above its paged discussion comments, and lets
 * the user open the comment editor or delete a comment. initDatas reads strId and a title from the
 * intent extras and requests page 1. Pull-to-refresh and a published comment both go through
 * refreshList, which resets curPage to 1. Load-more increments curPage before it requests. Every
 * server reply reaches doLogic through requestCallBack, which branches on the request code: 0 for
 * a detail page and -1 for a delete. A successful detail reply rebuilds the header, and a failed
 * later page rolls curPage back so the next load-more asks for the same page again.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.home.zxta.PubCommentActivity;
import com.gartevik.ihold_zxztc.adapter.BrewDetail_LVAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.BrewDetailBean;
import com.gartevik.ihold_zxztc.util.Utils;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提案酝酿详情
 */
public class BrewDetailActivity extends BaseActivity {

    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview;
    @BindView(click = true, id = R.id.iv_write_comment)
    private ImageView writeComment_ImageView;

    /**
     * Helper that configures zrcListview once in initDatas.
     */
    private ZrcListViewUtil zrcListViewUtil;
    private BrewDetail_LVAdapter adapter;
    /**
     * Header inflated from the latest successful detail reply. It is kept so it can be removed
     * before a replacement is added, or put back after a failed first-page refresh.
     */
    private View headerView;
    /**
     * Id of the brew on display. It is sent as strId with detail requests and passed to the
     * comment editor, and stays empty until the intent extras supply it.
     */
    private String strId = "";
    /**
     * 1-based number of the page last requested, with 20 comments per page.
     */
    private int curPage = 1;

    /**
     * After a comment is published (request 0), the list is refreshed from page 1 so the header's
     * reply count and the list pick up the new comment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                refreshList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        isShowBackBtn = true;
        setContentView(R.layout.activity_brew_detail);
    }

    @Override
    public void initDatas() {
        // If the intent has no extras, no request is made and the list stays empty.
        super.initDatas();
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        // Both request codes used here (0 and -1) come back through this callback and are handled
        // in doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int what, Object result) {
                doLogic(what, result);
            }
        };
        Bundle b = getIntent().getExtras();
        if (b != null) {
            strId = b.getString("strId");
            setHeadTitle(b.getString("headTitle"));
            getDetailInfo(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_write_comment:
                // The comment editor gets the brew id and request code 0, which onActivityResult
                // uses to trigger a refresh.
                Bundle b=new Bundle();
                b.putString("strId",strId);
                showActivity(activity, PubCommentActivity.class,b,0);
                break;
        }
    }

    @Override
    public void setListeners() {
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
                // The page is advanced before the request. doLogic steps it back if that page
                // fails, so the page number always matches the data already shown.
                ++curPage;
                getDetailInfo(false);
            }
        });
    }

    /**
     * Builds the detail request for curPage. isShow only decides whether the blocking progress
     * dialog appears. The page size is fixed at 20, which the intAllCount > 20 check in doLogic
     * depends on.
     */
    private void getDetailInfo(boolean isShow) {
        if (isShow) {
            prgDialog.showLoadDialog();
        }
        textParamMap = new HashMap<>();
        // The user role is read from shared preferences, not from the intent.
        textParamMap.put("intUserRole", "" + GISharedPreUtil.getInt(activity, "intUserRole"));
        textParamMap.put("intCurPage", "" + curPage);
        textParamMap.put("strId", strId);
        textParamMap.put("intPageSize", "20");
        doRequestNormal("MotionBrewView", BrewDetailBean.class, 0);
    }

    /**
     * Deletes one comment. The comment's own id, not the brew id, goes in the strId parameter, and
     * the reply arrives with request code -1.
     */
    public void deleteInfo(boolean isShow,String strCommentId) {
        if (isShow) {prgDialog.showLoadDialog();}
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "" + GISharedPreUtil.getInt(activity, "intUserRole"));
        textParamMap.put("strId", strCommentId);
        doRequestNormal("MotionBrewDiscussDelServlet", BaseGlobal.class, -1);
    }

    /**
     * Resets to page 1 and removes the current header before requesting. doLogic then adds either
     * a fresh header or, on a failed reply, the old one back, so the list never carries two
     * headers.
     */
    private void refreshList() {
        curPage = 1;
        zrcListview.removeHeaderView(headerView);
        // Turns off load-more until the first-page reply shows that more than 20 comments exist.
        zrcListview.stopLoadMore();
        getDetailInfo(false);
    }

    /**
     * Each branch collects at most one message in strTips, and a single toast is shown at the end.
     */
    private void doLogic(int what, Object result) {
        String strTips = null;
        switch (what) {
            case -1:
                prgDialog.closePrgDialog();
                try {
                    BaseGlobal bean = (BaseGlobal) result;
                    String isSuccess = bean.getStrRlt();
                    // A null result flag throws here and is reported through the catch as a data
                    // error.
                    if (isSuccess.equals("true")) {
                        strTips="删除成功！";
                        // A successful delete reloads from page 1 so the list and the reply count
                        // drop the removed comment.
                        refreshList();
                    } else {
                        strTips = bean.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strTips = getString(R.string.data_error);
                }
                break;
            case 0:
                prgDialog.closePrgDialog();
                try {
                    BrewDetailBean bean = (BrewDetailBean) result;
                    String isSuccess = bean.getStrRlt();
                    if (isSuccess.equals("true")) {
                        // the previous header is replaced, otherwise each loaded page adds another one
                        if (headerView != null) {
                            zrcListview.removeHeaderView(headerView);
                        }
                        // Inflated without a parent so it can be added as a list header below.
                        headerView = LayoutInflater.from(activity).inflate(R.layout.view_brew_detail_info, null);
                        String isShowAddButton=bean.getIsShowAddButton();
                        // The write-comment button is shown only when the flag is exactly "true".
                        // A blank or any other value hides it.
                        if (GIStringUtil.isNotBlank(isShowAddButton)&&isShowAddButton.equals("true")){
                            writeComment_ImageView.setVisibility(View.VISIBLE);
                        }else {
                            writeComment_ImageView.setVisibility(View.GONE);
                        }
                        TextView content_TextView = (TextView) headerView.findViewById(R.id.tv_content);
                        TextView name_TextView = (TextView) headerView.findViewById(R.id.tv_name);
                        TextView date_TextView = (TextView) headerView.findViewById(R.id.tv_date);
                        TextView reason_TextView = (TextView) headerView.findViewById(R.id.tv_reason);
                        LinearLayout reason_LinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_reason);
                        TextView way_TextView = (TextView) headerView.findViewById(R.id.tv_way);
                        LinearLayout way_LinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_way);
                        TextView comments_TextView = (TextView) headerView.findViewById(R.id.tv_comments);

                        // Both the reason row and the way row depend on strWay alone, so a reason
                        // is hidden whenever the way is blank.
                        if (GIStringUtil.isBlank(bean.getStrWay())){
                            reason_LinearLayout.setVisibility(View.GONE);
                            way_LinearLayout.setVisibility(View.GONE);
                        }else {
                            reason_LinearLayout.setVisibility(View.VISIBLE);
                            way_LinearLayout.setVisibility(View.VISIBLE);
                        }

                        content_TextView.setText(bean.getStrTitle());
                        name_TextView.setText(bean.getStrPubUserName());
                        date_TextView.setText(bean.getStrPubDate());
                        reason_TextView.setText(bean.getStrReason());
                        way_TextView.setText(bean.getStrWay());
                        // Builds the reply-count line as HTML around a glyph that the iconFont
                        // typeface on the next line renders.
                        comments_TextView.setText(Utils.showHtmlInfo("<font color=#b2b2b2>&#xe608;</font> 评论(<font color=#ef4b39>"+bean.getIntReply()+"</font>)"));
                        comments_TextView.setTypeface(iconFont);

                        zrcListview.addHeaderView(headerView);
                        ArrayList<BrewDetailBean.BrewDetail> arrItems = bean.getObjList();
                        // Page 1 replaces the adapter's rows, and later pages append to them.
                        if (curPage == 1) {
                            zrcListview.setRefreshSuccess();
                            if (arrItems != null && arrItems.size() > 0) {
                                if (adapter == null) {
                                    adapter = new BrewDetail_LVAdapter(activity, arrItems);
                                    adapter.setBrewDetails(arrItems);
                                    zrcListview.setAdapter(adapter);
                                } else {
                                    adapter.setBrewDetails(arrItems);
                                    adapter.notifyDataSetChanged();
                                }
                                if (bean.getIntAllCount() > 20) {
                                    zrcListview.startLoadMore();
                                }
                            } else {
                                // An empty first page gets a new empty adapter, so comments shown
                                // before disappear while the new header stays.
                                zrcListview.setRefreshSuccess();
                                zrcListview.stopLoadMore();
                                adapter = new BrewDetail_LVAdapter(activity, new ArrayList<BrewDetailBean.BrewDetail>());
                                zrcListview.setAdapter(adapter);
                            }

                        } else {
                            zrcListview.setLoadMoreSuccess();
                            if (arrItems != null && arrItems.size() > 0) {
                                // Appends to the list the adapter already holds. An adapter exists
                                // here because page 1 always sets one before load-more can start.
                                adapter.getBrewDetails().addAll(arrItems);
                                adapter.notifyDataSetChanged();
                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else {
                        strTips = bean.getStrError();
                        // When a first-page refresh fails, the header removed in refreshList is
                        // restored, so the previous details stay visible.
                        if (curPage == 1) {
                            zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                            if (headerView != null) {
                                zrcListview.addHeaderView(headerView);
                            }
                        } else {
                            zrcListview.setLoadMoreSuccess();
                            // Rolls back the increment done in the load-more listener.
                            --curPage;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a failed reply, but the header is not
                    // re-added.
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess(getString(R.string.list_refresh_error));
                    } else {
                        zrcListview.setLoadMoreSuccess();
                        --curPage;
                    }
                    strTips = getString(R.string.data_error);
                }
                break;
        }
        // Skipped when the reply succeeded without a message.
        if (strTips != null) {
            showToast(strTips);
        }
    }
}
