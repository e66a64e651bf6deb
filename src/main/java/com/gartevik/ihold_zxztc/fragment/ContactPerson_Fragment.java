/*
 * Loads a paged contact list from the server for one year and lets the user change that year, add
 * a contact, or call or text a listed number. onAttach keeps the host SlscActivity, whose spinner
 * button holds the year. initData reads that year and requests page 1. Pull-to-refresh, load-more,
 * the year popup and a result from the add screen all lead to getListData, which fills
 * textParamMap. doRequestNormal then adds the session ID and queues a Volley request. Its response
 * reaches doLogic, which replaces the rows on page 1 and appends them on later pages. curPage is
 * shared by all these paths.
 */
package com.gartevik.ihold_zxztc.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.ZoomExit.ZoomOutExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.gavin.giframe.network.GsonRequest;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GISharedPreUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.home.slsc.AddContactPersonActivity;
import com.gartevik.ihold_zxztc.activity.home.slsc.SlscActivity;
import com.gartevik.ihold_zxztc.adapter.ContactList_LVAdapter;
import com.gartevik.ihold_zxztc.adapter.SessionCode_LVAdapter;
import com.gartevik.ihold_zxztc.bean.ContactPersonListBean;
import com.gartevik.ihold_zxztc.util.ZrcListViewUtil;
import com.zrc.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public final class ContactPerson_Fragment extends BaseFragment {
    @BindView(id = R.id.zrcListview)
    private ZrcListView zrcListview; // 列表控件
    @BindView(click = true, id = R.id.tv_empty)
    private TextView empty_TextView;
    /**
     * Page sent as intCurPage. It is advanced before a load-more request and moved back by the
     * error listener if that request fails.
     */
    private int curPage = 1; // 当前页
    // 数据列表的辅助类
    private ZrcListViewUtil zrcListViewUtil;
    // 联系人列表的Adapter
    private ContactList_LVAdapter adapter;
    @BindView(click = true, id = R.id.fab_submit)
    private FloatingActionButton submit_FloatingActionButton; // 浮动加号按钮
    private SlscActivity slscActivity;
    /**
     * Year sent as strYear. It starts as 0, which leaves strYear out of the request, until
     * initData parses it from the spinner button.
     */
    private int year;
    private Button spinner_Button;
    public ContactPerson_Fragment.SimpleCustomPop mQuickCustomPopup;
    private boolean isPrepared;
    private String strSid;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the AddContactPersonActivity launch in onClick; reloads the
        // list from page 1 after a contact is added.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            refreshList();
        }
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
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

    public static ContactPerson_Fragment newInstance() {
        return new ContactPerson_Fragment();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_person, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a SlscActivity; initData and the year popup both read
        // views and data from it.
        slscActivity = (SlscActivity) getActivity();
    }


    @Override
    protected void initData() {
        super.initData();
        // The session ID is read once here, and doRequestNormal adds it to every request this
        // fragment sends.
        strSid = GISharedPreUtil.getString(activity, "strSid");
        // 列表数据的初始化辅助类
        zrcListViewUtil = new ZrcListViewUtil(activity);
        zrcListViewUtil.initDataListView(zrcListview);
        // The spinner button lives in the host activity's layout, not this fragment's, so it is
        // looked up on slscActivity and given this fragment as its click listener.
        spinner_Button = (Button) slscActivity.findViewById(R.id.btn_spinner);
        spinner_Button.setOnClickListener(this);
        // The first four characters of the button text must be digits. For example, "2019 ..."
        // gives 2019. Text shorter than four characters throws StringIndexOutOfBoundsException,
        // and text that is not numeric throws NumberFormatException.
        year = Integer.parseInt(spinner_Button.getText().toString().trim().substring(0, 4));
        getListData();
        mQuickCustomPopup = new SimpleCustomPop(activity);
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_spinner:
                // Opens the year popup below the spinner button with the background dimmed.
                // Picking a year there reloads the list; see SimpleCustomPop.
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .anchorView(spinner_Button)
                        .offset(-5, -10)
                        .dimEnabled(true)
                        .gravity(Gravity.BOTTOM)
                        .show();

                break;
            case R.id.tv_empty:
                getListData();
                break;
            case R.id.fab_submit:
                // Opens the add-contact screen with request code 0, which onActivityResult checks
                // before reloading the list.
                showActivity(activity, AddContactPersonActivity.class, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        spinner_Button.setFocusable(true);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // 下拉刷新事件回调
        zrcListview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refreshList();
            }
        });

        // 加载更多事件回调
        zrcListview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The page is advanced before the request; a failed request rolls it back.
                curPage++;
                getListData();
            }
        });

    }

    /**
     * 刷新列表，将当前页置1，再调用获取数据方法
     */
    private void refreshList() {
        curPage = 1;
        // Load-more is switched off before reloading, and doLogic switches it back on only if the
        // new first page reports more than 20 contacts in total.
        zrcListview.stopLoadMore();
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        prgDialog.showLoadDialog();
        // The parameter map is rebuilt on every call, so no key from an earlier request, such as
        // an old strYear, carries over.
        textParamMap = new HashMap<>();
        textParamMap.put("intUserRole", "0");
        if (year != 0) {
            textParamMap.put("strYear", year + "");
        }
        textParamMap.put("intCurPage", curPage + "");
        // The page size of 20 matches the total-count threshold of 20 that doLogic uses to turn on
        // load-more.
        textParamMap.put("intPageSize", "20");
        // Sign 0 selects the contact-list branch in doLogic and enables the page rollback in the
        // error listener.
        doRequestNormal("ContactPersonListServlet", ContactPersonListBean.class, 0, zrcListview);
    }

    @Override
    public void doRequestNormal(String strUrl, final Class clazz, final int sign, final ZrcListView zrcListView) {
        // The session ID is added here, after getListData has filled the map, so every request
        // through this method carries it.
        textParamMap.put("strSid", strSid);
        textParamMap.put("websvrpwd", "YOUR_WEBSVR_PASSWORD");
        // The request posts textParamMap to DOMAIN plus the servlet name, and the listener
        // receives the response parsed into clazz.
        GsonRequest gsonRequest = new GsonRequest(DOMAIN + strUrl,
                textParamMap, clazz, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object object) {
                doLogic(sign, object);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the increment made by load-more. For example, if the request for page 3
                // fails, curPage goes back to 2 and the next load-more asks for page 3 again. A
                // failed page-1 request leaves curPage at 1.
                if (sign == 0 && curPage > 1) {
                    curPage--;
                }
                doError(volleyError, zrcListView);
            }
        });
        mQueue.add(gsonRequest);
    }

    @SuppressWarnings("unchecked")
    private void doLogic(int sign, Object object) {
        // The loading dialog is closed before parsing, so it closes even when the response turns
        // out to be an error.
        prgDialog.closePrgDialog();
        String strError = null;

        if (sign == 0) { // 获取联系人列表数据的处理方法
            try {
                ContactPersonListBean contactPersonListBean = (ContactPersonListBean) object;
                // Success is signalled by the string "true". If strRlt is null, the
                // NullPointerException is caught below and the data-error toast is shown.
                if (contactPersonListBean.getStrRlt().equals("true")) {
                    ArrayList<ContactPersonListBean.ContactPerson> contactPersons = contactPersonListBean.getObjList();
                    if (curPage == 1) {
                        zrcListview.setRefreshSuccess();
                        if (contactPersons != null && contactPersons.size() > 0) {
                            if (adapter == null) {
                                // The constructor already receives the list, and setContactPeoples
                                // is called with it again before the adapter is attached.
                                adapter = new ContactList_LVAdapter(this.activity, this, contactPersons);
                                adapter.setContactPeoples(contactPersons);
                                zrcListview.setAdapter(adapter);
                            } else {
                                adapter.setContactPeoples(contactPersons);
                                adapter.notifyDataSetChanged();
                            }
                            // For example, a total of 45 enables load-more. Pages 2 and 3 then add
                            // 20 and 5 rows. An empty page 4 would reach the empty branch below
                            // and call stopLoadMore.
                            if (contactPersonListBean.getIntAllCount() > 20) { // 总数超过默认分页条数就开启加载更多的模式
                                zrcListview.startLoadMore();
                            }
                        } else {
                            if (curPage == 1) {
                                if (adapter != null) {
                                    // Clears the rows left from an earlier year or refresh before
                                    // emptyDataListView shows the empty state.
                                    adapter.setContactPeoples(new ArrayList<ContactPersonListBean.ContactPerson>());
                                    adapter.notifyDataSetChanged();
                                }
                                zrcListViewUtil.emptyDataListView(zrcListview, "");
                            } else {
                                zrcListview.stopLoadMore();
                            }
                        }
                    } else { // 加载更多的处理方法
                        zrcListview.setLoadMoreSuccess();
                        if (contactPersons != null && contactPersons.size() > 0) {
                            // Appends in place to the adapter's own list. The adapter exists here
                            // because startLoadMore is only called after a non-empty first page
                            // has created it.
                            adapter.getContactPeoples().addAll(contactPersons);
                            adapter.notifyDataSetChanged();
                        } else {
                            zrcListview.stopLoadMore();
                        }
                    }
                } else {
                    strError = contactPersonListBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strError = getString(R.string.data_error);
            }
        }
        if (strError != null) {
            showToast(strError);
        }
    }

    /**
     * Popup listing the years held by slscActivity.yearArray. Picking one stores the year, writes
     * it back to the spinner button, reloads from page 1 and closes the popup.
     */
    class SimpleCustomPop extends BasePopup<ContactPerson_Fragment.SimpleCustomPop> {
        private ListView listView;

        public SimpleCustomPop(Context context) {
            super(context);
        }

        @Override
        public View onCreatePopupView() {
            View inflate = View.inflate(mContext, R.layout.popup_sessioncode_list, null);
            listView = (ListView) inflate.findViewById(R.id.listview);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The adapter is rebuilt from slscActivity.yearArray each time the popup is about to
            // show, so the year list is read again on every opening.
            listView.setAdapter(new SessionCode_LVAdapter(activity, slscActivity.yearArray));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Each year entry must print as an integer, otherwise parseInt throws
                    // NumberFormatException.
                    year = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    // The text starts with the four-digit year, which keeps it in the form that
                    // initData's substring(0, 4) parse expects.
                    spinner_Button.setText(year + " \ue627");
                    curPage = 1;
                    getListData();
                    dismiss();
                }
            });
        }
    }

    /**
     * Shows a confirmation dialog with "title：mobile" in its content. A type of 0 offers a call;
     * any other type offers an SMS. The right-hand button checks the matching permission and, if
     * it is granted, starts the call or opens the SMS screen.
     */
    public void showMyDialog(final String title, final String mobile, final int type) {
        BounceTopEnter fallEnter = new BounceTopEnter();
        BounceTopEnter fallExit = new BounceTopEnter();
        BaseAnimatorSet bas_in = fallEnter;
        BaseAnimatorSet bas_out = fallExit;
        // The BounceTopEnter values are used only if creating BounceEnter or ZoomOutExit by
        // reflection throws.
        try {
            bas_in = BounceEnter.class.newInstance();
            bas_out = ZoomOutExit.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MaterialDialog dialog = new MaterialDialog(activity);
        if (type == 0)
            dialog.content(title + "：" + mobile).btnText("取消", "呼叫").showAnim(bas_in).dismissAnim(bas_out).show();
        else
            dialog.content(title + "：" + mobile).btnText("取消", "发短信").showAnim(bas_in).dismissAnim(bas_out).show();

        dialog.isTitleShow(false);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.superDismiss();
                        if (type == 0) {
                            // ACTION_CALL dials at once and needs CALL_PHONE, so the intent is
                            // started only from onGuarantee, once the permission is granted. A
                            // denial leaves the empty callbacks below to do nothing.
                            HiPermission.create(activity)
                                    .checkSinglePermission(Manifest.permission.CALL_PHONE, new PermissionCallback() {
                                        @SuppressLint("MissingPermission")
                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Uri uri = Uri.parse("tel:" + mobile);
                                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {

                                        }
                                    });
                        } else {
                            HiPermission.create(activity)
                                    .checkSinglePermission(Manifest.permission.SEND_SMS, new PermissionCallback() {
                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            // Once SEND_SMS is granted, opens a message screen
                                            // addressed to mobile through an smsto: URI.
                                            Uri uri = Uri.parse("smsto:" + mobile);
                                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {

                                        }
                                    });
                        }
                    }
                });

    }
}
