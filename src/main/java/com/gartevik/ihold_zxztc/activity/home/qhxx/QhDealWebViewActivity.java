/*
 * Shows a server-provided web page for a given type and date. The start-up request, code 0, sends
 * strQhType and the date shown in date_TextView, which starts as today in yyyy-MM-dd. The reply's
 * URL is loaded into the WebView, or an empty-state text is shown when the URL is blank. The date
 * icon opens a DatePicker dialog whose confirm button writes the picked date back and repeats the
 * request, and the shared calendar carries that date between openings. Links tapped inside the
 * page are intercepted: "/upload/" links go to DownloadService, and others load in the same
 * WebView.
 */
package com.gartevik.ihold_zxztc.activity.home.qhxx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.UrlConstantsBean;
import com.gartevik.ihold_zxztc.service.DownloadService;
import com.gartevik.ihold_zxztc.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/*全会网页查看，按类型和日期加载*/
public class QhDealWebViewActivity extends BaseActivity {
    @BindView(id = R.id.webview)
    private WebView webView;
    @BindView(id = R.id.tv_date_icon, click = true)
    private TextView dateIcon_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_empty)
    private TextView empty_TextView;

    /**
     * Type from the "strQhType" extra, sent as "strType"; it is set only when extras exist.
     */
    private String strQhType;

    /**
     * Last intercepted URL; the storage-permission callback reads it when it starts the download.
     */
    private String myUrl;

    /**
     * Holds the picker's date; onDateChanged writes it and the confirm button formats it into
     * date_TextView.
     */
    private Calendar calendar;
    private DatePicker datePicker;
    private SimpleDateFormat sdf;
    /**
     * The open date dialog; the picker's change listener sets its title.
     */
    private AlertDialog ad;
    private String strTime;

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // When request 1 comes back with RESULT_OK, goto_Button is hidden.
        if (1 == requestCode && Activity.RESULT_OK == result)
            goto_Button.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_qhwebview);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        // Assigned before getQhViewHtml runs below, so the reply reaches doLogic.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestCode, Object object) {
                doLogic(requestCode, object);
            }
        };
        initWebView();
        calendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The first request sends this text, so the page initially loads for today's date.
        date_TextView.setText(sdf.format(System.currentTimeMillis()));
        dateIcon_TextView.setTypeface(iconFont);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
            strQhType = bundle.getString("strQhType");
            // The page is requested only when extras were passed; otherwise the screen stays
            // blank.
            getQhViewHtml();
        }
        super.initDatas();
    }

    private void getQhViewHtml() {
        // The dialog stays up until doLogic or onPageFinished closes it.
        prgDialog.showLoadDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strType", strQhType);
        // The displayed text is what gets sent, so after a pick the newly shown date is the one
        // requested.
        textParamMap.put("strTime", date_TextView.getText().toString().trim());
        doRequestNormal("ToViewServlet", UrlConstantsBean.class, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_date_icon) {
            dateTimePicKDialog(date_TextView);
        }
    }

    /**
     * Date picker dialog; the positive button applies the picked date and reloads the page.
     */
    public void dateTimePicKDialog(final View mdDate) {
        // A new layout and picker are inflated on every opening; init seeds the picker from the
        // shared calendar, so it opens on the last date chosen.
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        init(datePicker);
        ad = new AlertDialog.Builder(activity, R.style.MyDatePickerDialogTheme).setTitle("请选择时间").setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The shared calendar holds the picker's date, whether or not it was moved.
                        date_TextView.setText(sdf.format(calendar.getTime()));
                        getQhViewHtml();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel leaves the field and the page as they were, but any date already
                        // scrolled to remains in calendar and is where the picker opens next time.
                        ad.dismiss();
                    }
                }).show();
    }


    /**
     * Seeds the picker from calendar and copies each change back into it. Calendar.MONTH is
     * zero-based, as DatePicker expects, so it is passed without adjustment.
     */
    public void init(DatePicker datePicker) {
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                /*设置日期*/
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                strTime = sdf.format(calendar.getTime());
                // ad is assigned only after init returns, but this listener fires only while the
                // dialog is open, so ad is set by then.
                ad.setTitle("请选择时间");
            }
        });
    }

    /**
     * Handles the URL reply. A non-blank URL shows the WebView and loads it; a blank one hides the
     * WebView and shows the empty text. Any failure becomes a toast.
     */
    private void doLogic(int requestCode, Object object) {
        String strError = null;
        if (requestCode == 0) {
            prgDialog.closePrgDialog();
            try {
                UrlConstantsBean urlConstantsBean = (UrlConstantsBean) object;
                if (urlConstantsBean.getStrRlt().equals("true")) {
                    // A successful reply with a blank URL counts as "nothing for this date", not
                    // as an error.
                    if (GIStringUtil.isNotBlank(urlConstantsBean.getStrUrl())) {
                        webView.setVisibility(View.VISIBLE);
                        empty_TextView.setVisibility(View.GONE);
                        // The server URL is passed through Utils.formatFileUrl before loading,
                        // just as intercepted links are.
                        String formatUrl = Utils.formatFileUrl(activity, urlConstantsBean.getStrUrl());
                        webView.loadUrl(formatUrl);
                    } else {
                        webView.setVisibility(View.GONE);
                        empty_TextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    strError = urlConstantsBean.getStrError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                strError = getString(R.string.data_error);
            }
        }
        // Any error, including one caught from an exception, shows a toast and closes the dialog
        // again.
        if (strError != null) {
            showToast(strError);
            prgDialog.closePrgDialog();
        }
    }

    private void initWebView() {
        WebSettings wSet = webView.getSettings();
        // JavaScript, script-opened windows, zoom controls and DOM storage are enabled for the
        // loaded pages.
        wSet.setJavaScriptEnabled(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setSupportZoom(true); //支持缩放
        wSet.setBuiltInZoomControls(true);//设置内置的缩放控件... 若影藏设置为false
        //设置图片能否自动适屏幕
        wSet.setUseWideViewPort(true);
        //缩放至屏幕的大小
        wSet.setLoadWithOverviewMode(true);
        wSet.setDomStorageEnabled(true);
        // SINGLE_COLUMN reflows content into one column to fit the screen width.
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Keeps navigation inside this screen and turns "/upload/" links into downloads.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Closes the loading dialog after each page finishes, including pages reached by
            // tapping links.
            prgDialog.closePrgDialog();
        }

        /*在WebView加载网页时，如果加载的网页需要重定向的话，会回调这个函数，让your  program决定是否需要重定向。
           如果应用程序要自己处理URL，就返回true,否则返回false*/
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both kinds of link pass through formatFileUrl; because the method always returns
            // true, the WebView never loads a link on its own.
            String formatUrl = Utils.formatFileUrl(activity, url);
            myUrl = formatUrl;
            GILogUtil.log_e("myUrl=======1111=================" + myUrl);
            // Matches "/upload/" anywhere in the formatted URL, not only in its path prefix.
            if (formatUrl.contains("/upload/")) {
                HiPermission.create(activity)
                        .checkSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
                            @Override
                            public void onGuarantee(String permission, int position) {
                                // The service receives the URL plus a filename and ticker text,
                                // both taken from Utils.getMailContactName(myUrl).
                                Intent intent_service = new Intent(activity, DownloadService.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("url", myUrl);
                                bundle.putString("filename", Utils.getMailContactName(myUrl));
                                bundle.putString("tickerText", Utils.getMailContactName(myUrl));
                                intent_service.putExtras(bundle);
                                activity.startService(intent_service);
                            }

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }
                        });
            } else {
                // Loading explicitly keeps every other link inside this WebView rather than in an
                // outside browser.
                webView.loadUrl(formatUrl);
            }
            return true;
        }
    }
}
