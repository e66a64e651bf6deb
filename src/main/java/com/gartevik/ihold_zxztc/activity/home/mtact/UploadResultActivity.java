/*
 * Lets the user write a text result, attach up to seven images, videos or documents, and submit
 * everything in one multipart request. The grid adapter's list is the shared state: it always ends
 * with an "add" placeholder entry, and each picked file is inserted at index 0 ahead of it.
 * Tapping the placeholder checks the storage permission and opens a three-way menu. Each menu
 * choice starts a picker whose request code (1, 2 or 3) tells onActivityResult how to build the
 * entry. The submit button checks the text, and doSubmit sends it with the list's files; the reply
 * comes back through doLogic.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIFileUtil;
import com.gavin.giframe.utils.GIImageUtil;
import com.gavin.giframe.utils.GILogUtil;
import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.activity.FileBrowserActivity;
import com.gartevik.ihold_zxztc.activity.home.TaskBigImgActivity;
import com.gartevik.ihold_zxztc.adapter.File_GridViewAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class UploadResultActivity extends BaseActivity {

    private String headTitle;
    private String strId, strName, content;
    /**
     * Holds the adapter's entries; it is re-read from the adapter before each use rather than
     * trusted as current.
     */
    private ArrayList<ObjFileBean> scanFileList = null;//扫描文件集合
    private File_GridViewAdapter scanFileGridViewAdapter;//扫描文件适配器

    //控件
    @BindView(id = R.id.gv_scan_file)
    private MyGridview fileScan_MyGridView;//扫描文件
    @BindView(id = R.id.et_content)
    private EditText content_EditText;//上传内容

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled; a cancelled picker adds nothing and goes straight to
        // the super call.
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 1://单张图片
                case 2://视频
                    Uri uri = data.getData();
                    if (uri != null) {
                        ObjFileBean objFileBean = new ObjFileBean();
                        // A content Uri is resolved to a filesystem path, because the size checks,
                        // MIME lookup and thumbnails below all work on a path.
                        String path = GIImageUtil.getImageAbsolutePath(activity, uri);
                        GILogUtil.log_e("onActivityResult_PATH==" + path);
                        if (path != null) {
                            objFileBean.setStrFile_url(path);
                            // The MIME type comes from the resolved file's path, for both images
                            // and videos.
                            objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(path)));
                            if (requestCode == 1) {//图片
                                // 5242880 bytes is 5 × 1024 × 1024; a larger image is rejected
                                // with a toast and not added to the list.
                                if (GIFileUtil.getFileSize(path) > 5242880L) {
                                    showToast("单个图片不能大于5M");
                                    return;
                                }
                                objFileBean.setThumb(GIImageUtil.getImageThumbnail(path));
                                // An image is sent in doSubmit as a scaled copy saved here; a
                                // video entry is sent as the picked file itself.
                                Bitmap bitmap = GIImageUtil.getSmallBitmap(activity, uri);
                                File objFile = GIImageUtil.saveMyBitmap(activity, bitmap);
                                objFileBean.setFile(objFile);
                            } else {//视频
                                // 20971520 bytes is 20 × 1024 × 1024; the same rejection applies
                                // to videos above this size.
                                if (GIFileUtil.getFileSize(path) > 20971520L) {
                                    showToast("单个视频不能大于20M");
                                    return;
                                }
                                objFileBean.setThumb(GIImageUtil.getVideoThumbnail(path));
                                objFileBean.setFile(new File(path));
                            }
                            // Inserting at index 0 keeps the "add" placeholder in the last slot,
                            // which doSubmit and the grid click handler rely on, and shows the
                            // newest file first.
                            scanFileList = scanFileGridViewAdapter.getFileList();
                            scanFileList.add(0, objFileBean);
                            scanFileGridViewAdapter.setFileList(scanFileList);
                            scanFileGridViewAdapter.notifyDataSetChanged();
                        } else {
                            showToast("媒体数据获取失败！");
                        }
                    }
                    break;
                case 3://文件
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The file browser returns its choice as a serialized File under the
                        // "file" key; that File is kept on the entry so doSubmit sends it as an
                        // upload part.
                        File objFile = (File) bundle.getSerializable("file");
                        if (objFile != null) {
                            ObjFileBean objFileBean = new ObjFileBean();
                            objFileBean.setStrFile_url(objFile.getPath());
                            objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(objFile));
                            // Unlike media entries, a browsed file also stores its display name,
                            // and it has no thumbnail.
                            objFileBean.setStrFile_name(GIFileUtil.getFileName(objFile.getPath()));
                            objFileBean.setFile(objFile);
                            scanFileList = scanFileGridViewAdapter.getFileList();
                            scanFileList.add(0, objFileBean);
                            scanFileGridViewAdapter.setFileList(scanFileList);
                            scanFileGridViewAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast("文件数据获取失败！");
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_upload_result);
        // Asks the base activity to show its back button for this screen.
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The base class's action button becomes the submit button; its clicks arrive in onClick
        // as R.id.btn_goto.
        goto_Button.setText("提交");
        goto_Button.setVisibility(View.VISIBLE);
        //初始化图片列表
        scanFileList = new ArrayList<>();
        ObjFileBean objFileBean = new ObjFileBean();
        objFileBean.setStrFile_Type("add");
        scanFileList.add(objFileBean);
        fileScan_MyGridView.setFocusable(false);//禁止焦点抢占
        scanFileGridViewAdapter = new File_GridViewAdapter(activity, scanFileList, true);
        fileScan_MyGridView.setAdapter(scanFileGridViewAdapter);
        // Server replies for requests started here are routed to doLogic with the request number
        // they were sent under.
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int reqNum, Object result) {
                doLogic(reqNum, result);
            }
        };
        // The caller's extras supply the title and the strId and strName values that doSubmit
        // later sends as form fields.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            headTitle = bundle.getString("headTitle");
            setHeadTitle(headTitle);
            strId = bundle.getString("strId");
            strName = bundle.getString("strName");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_goto:
                // Content is trimmed first, so whitespace-only text counts as blank and stops the
                // submit before any request is made.
                content = content_EditText.getText().toString().trim();
                if (GIStringUtil.isBlank(content)) {
                    showToast("上传内容不能为空");
                    return;
                }
                doSubmit();
                break;
        }
    }

    /**
     * 提交上传内容
     */
    private void doSubmit() {
        // The text fields and the file list are rebuilt from scratch on each submit, so a retry
        // after a failure sends the current state.
        prgDialog.showSubmitDialog();
        textParamMap = new HashMap<>();
        textParamMap.put("strId", strId);
        textParamMap.put("strName", strName);
        textParamMap.put("strContent", content);
        fileParamMap = new HashMap<>();
        fileParamList = new ArrayList<File>();
        // This stays empty when no entry lacks a File, and in that case the strFileIds field is
        // not sent at all.
        String strFileIds = "";
        if (scanFileGridViewAdapter != null) { // 判断是否要上传扫描文件
            StringBuffer fileIds = new StringBuffer();
            scanFileList = scanFileGridViewAdapter.getFileList();
            // The loop stops one short of the end to skip the trailing "add" placeholder.
            for (int i = 0; i < scanFileList.size() - 1; i++) {
                ObjFileBean objFileBean = scanFileList.get(i);
                // Entries that carry a File are uploaded as parts. Other entries send only their
                // id, each followed by a comma; for example, ids a and b give "a,b,".
                if (objFileBean.getFile() != null) {
                    fileParamList.add(objFileBean.getFile());
                } else {
                    fileIds.append(objFileBean.getStrFile_id() + ",");
                }
            }
            strFileIds = fileIds.toString();
        }
        if (GIStringUtil.isNotBlank(strFileIds)) {
            textParamMap.put("strFileIds", strFileIds);
        }
        // All files travel under the single "objFile" key as one list, which may be empty.
        fileParamMap.put("objFile", fileParamList);
        // Request number 0 here matches case 0 in doLogic.
        doRequestFile("EventResultServlet", BaseGlobal.class, 0);
    }

    private void doLogic(int reqNum, Object result) {
        prgDialog.closePrgDialog();
        String strError = null;
        switch (reqNum) {
            case 0:
                prgDialog.closePrgDialog();
                try {
                    // A failed cast, a null result or a null strRlt all end in the catch block and
                    // show the generic data_error message.
                    BaseGlobal globalData = (BaseGlobal) result;
                    // Only the exact string "true" counts as success. On success the caller gets
                    // RESULT_OK and this screen closes; otherwise the server's own error text is
                    // shown.
                    if (globalData.getStrRlt().equals("true")) {
                        strError = "提交成功！";
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        strError = globalData.getStrError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    strError = getString(R.string.data_error);
                }
                break;
        }
        // strError holds the success or failure message for the toast; it stays null only for an
        // unknown request number.
        if (strError != null) showToast(strError);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        fileScan_MyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (((ObjFileBean) parent.getItemAtPosition(position)).getStrFile_Type().equals("add")) {//添加文件
                    // A count of 8 means seven files plus the placeholder, so no more can be
                    // added.
                    if (scanFileGridViewAdapter.getCount() == 8) {
                        showToast("请注意，最多只能上传7个文件！");
                        return;
                    }
                    // The picker menu opens only once READ_EXTERNAL_STORAGE is granted; if it is
                    // denied or the dialog is closed, nothing happens.
                    HiPermission.create(activity).checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            showMenuDialog();
                        }

                    });
                } else {//查看图片
                    // Every entry's URL is collected, placeholder included, so list indexes match
                    // grid positions and the viewer can open at the tapped position.
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    scanFileList = scanFileGridViewAdapter.getFileList();
                    for (int i = 0; i < scanFileList.size(); i++) {
                        imgUrlList.add(scanFileList.get(i).getStrFile_url());
                    }
                    Intent intent = new Intent(activity, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", imgUrlList);
                    intent.putExtra("title", "图片");//标题
                    intent.putExtra("position", position);//点击图片位置
                    startActivity(intent);
                }
            }
        });

    }

    private void showMenuDialog() {
        // Menu positions 0, 1 and 2 map to request codes 1 (image), 2 (video) and 3 (file
        // browser), which onActivityResult switches on.
        String[] item = {"图片", "视频", "文档"};
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, item, null);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 1);
                } else if (position == 1) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 2);
                } else if (position == 2) {
                    // The file browser is started with request code 3, which onActivityResult
                    // reads as a serialized File in the extras.
                    showActivity(activity, FileBrowserActivity.class, 3);//文件浏览器
                }
                // The sheet is dismissed after any choice, including a position that matches none
                // of the three branches.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
