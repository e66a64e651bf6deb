/*
 * Base fragment that adds runtime-permission checks, a progress dialog, a Volley request queue
 * that lives as long as the view, and activity navigation helpers. onCreate and onResume store the
 * host activity in a static field shared by every instance, which the permission and dialog code
 * read. onCreateView creates the dialog and queue before the parent's view setup, and
 * onDestroyView stops the queue and closes a showing dialog. Navigation goes through one
 * Intent-building path: the plain overloads pass requestCode -1, and skipActivity finishes the
 * given activity after starting the next.
 */
package com.gavin.giframe.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.gavin.giframe.R;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIToastUtil;
import com.gavin.giframe.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class GIFragment extends FrameFragment {



    /**
     * Static, so it holds the activity of whichever instance last ran onCreate or onResume.
     */
    @SuppressLint("StaticFieldLeak")
    protected static Activity activity;
    /**
     * Each request code selects the permission in doCheckPermission and also identifies the reply
     * in onRequestPermissionsResult.
     */
    protected static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    protected static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 2;

    protected CustomProgressDialog prgDialog;
    protected RequestQueue mQueue;

    /**
     * These fields are left for subclasses; their types match the text and file maps that
     * MultipartRequest takes.
     */
    protected ArrayList<File> fileParamList;
    protected HashMap<String, String> textParamMap;
    protected HashMap<String, ArrayList<File>> fileParamMap;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both codes share one reply. Only the first result is checked, and a toast either
            // asks the user to continue or asks them to grant access. The return keeps these codes
            // from reaching super.
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GIToastUtil.showMessage(activity, "权限获取成功！，请继续操作！");
                } else {
                    GIToastUtil.showMessage(activity, "请授权，否则将无法进行此操作！");
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it asks for the permission
     * through this fragment, so the answer arrives in onRequestPermissionsResult above, and
     * returns false, leaving the caller to try the action again later. For example, code 2 checks
     * READ_PHONE_STATE.
     */
    public boolean doCheckPermission(int requestCode) {
        String permission = "";

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
        }

        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            GILogUtil.log_i("doCheckPermission==" + permission + "请求授权");
            requestPermissions(new String[]{permission}, requestCode);
            return false;
        }

        GILogUtil.log_i("doCheckPermission==" + permission + "已授权");
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        GILogUtil.log_state(this.getClass().getName(), "---------onCreate ");

        // Set before any view work, because onCreateView, the dialog and the permission code all
        // read this field.
        activity = getActivity();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GILogUtil.log_state(this.getClass().getName(), "---------onCreateView ");

        // The dialog and queue are created before super.onCreateView, because that call can run
        // lazyLoad, and subclass hooks there may use them.
        prgDialog = new CustomProgressDialog(activity, R.style.ConfirmDialogStyle);

        //初始化请求队列
        mQueue = Volley.newRequestQueue(activity);
        mQueue.start();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        GILogUtil.log_state(this.getClass().getName(), "---------onResume ");
        // Refreshed on resume so the shared field points back at this fragment's activity after
        // another instance has changed it.
        activity = getActivity();
        super.onResume();
    }

    @Override
    public void onPause() {
        GILogUtil.log_state(this.getClass().getName(), "---------onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        GILogUtil.log_state(this.getClass().getName(), "---------onStop ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        GILogUtil.log_state(this.getClass().getName(), "---------onDestroyView ");

        //停止队列
        mQueue.stop();

        // The queue above is stopped each time the view is destroyed, and onCreateView makes a new
        // one; the dialog is closed only if it is showing.
        if (prgDialog != null && prgDialog.isShowing()) {
            prgDialog.closePrgDialog();
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        GILogUtil.log_state(this.getClass().getName(), "---------onDestroy ");
        super.onDestroy();
    }

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param cont  当前Activity
     * @param clazz 将要跳转到的Activity
     */
    @Override
    public void skipActivity(Activity cont, Class<?> clazz) {
        // The next activity starts before cont finishes.
        showActivity(cont, clazz);
        cont.finish();
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz) {
        showActivity(activity, clazz, -1);
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, int requestCode) {

        Intent intent = new Intent();
        intent.setClass(activity, clazz);

        // -1, the value the shorter overloads pass, means no result is wanted. Any value of 0 or
        // more, for example 0, goes through this fragment's startActivityForResult, so
        // onActivityResult is delivered here rather than to the activity.
        if (requestCode > -1) {
            startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 关闭当前页面，跳转到其他页面
     *
     * @param cont   当前Activity
     * @param clazz  将要跳转到的Activity
     * @param bundle 存储数据
     */
    @Override
    public void skipActivity(Activity cont, Class<?> clazz, Bundle bundle) {
        // cont is finished after the new activity starts, so the bundle reaches the new activity
        // and the current one closes.
        showActivity(cont, clazz, bundle);
        cont.finish();
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        showActivity(activity, clazz, bundle, -1);
    }

    /**
     * 跳转到其他页面
     *
     * @param activity 当前Activity
     * @param clazz    将要跳转到的Activity
     * @param bundle   存储数据
     */
    @Override
    public void showActivity(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, clazz);

        // Same branching as the overload without a bundle; the only difference is that the
        // bundle's entries are added as extras.
        if (requestCode > -1) {
            startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
