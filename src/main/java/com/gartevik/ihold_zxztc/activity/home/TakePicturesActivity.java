/*
 * Collects a text note and up to nine photos, taken with the camera or picked from the gallery,
 * and uploads them together to SnapShotServlet. The grid adapter's list ends with an "add"
 * placeholder, and onActivityResult inserts each accepted image at index 0 so the placeholder
 * stays last. Both the image viewer and the upload skip that final entry. Camera capture writes to
 * cameraFile before launching, and the result handler reads the photo back from that same field. A
 * "true" result sets RESULT_OK and finishes.
 */
package com.gartevik.ihold_zxztc.activity.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIFileUtil;
import com.gavin.giframe.utils.GIImageUtil;
import com.gavin.giframe.utils.GIMyIntent;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.adapter.File_GridViewAdapter;
import com.gartevik.ihold_zxztc.bean.BaseGlobal;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.gartevik.ihold_zxztc.view.MyGridview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 随手拍：写内容，拍照或从相册选图片（最多9张），发送后返回RESULT_OK
 */
public class TakePicturesActivity extends BaseActivity {
    @BindView(id = R.id.et_content)
    private EditText content_EditText;
    @BindView(id = R.id.gv_img)
    private MyGridview img_MyGridview;

    private File_GridViewAdapter imgAdapter;
    /**
     * Set by openCamera just before the camera intent starts. The request-1 result reads the photo
     * from here, because the camera writes to the output location it was given.
     */
    private File cameraFile;//拍照保存的文件

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_take_pictures);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        requestCallBack = new RequestCallBack() {
            @Override
            public void onSuccess(int requestType, Object object) {
                doLogic(requestType, object);
            }
        };
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setHeadTitle(bundle.getString("headTitle"));
        }
        goto_Button.setText("发送");
        goto_Button.setVisibility(View.VISIBLE);
        // Placeholder entry typed "add" that the grid shows as the add button. It must remain the
        // last element, because the click and upload loops stop one short of the list end.
        ArrayList<ObjFileBean> imgList = new ArrayList<>();
        ObjFileBean addBean = new ObjFileBean();
        addBean.setStrFile_Type("add");
        imgList.add(addBean);
        imgAdapter = new File_GridViewAdapter(activity, imgList, true);
        img_MyGridview.setAdapter(imgAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns without any message.
        if (resultCode != RESULT_OK) return;
        Uri uri = null;
        String path = null;
        // Request 1 is the camera and request 2 the gallery. If neither branch matches, path stays
        // null and the failure toast is shown.
        if (requestCode == 1 && cameraFile != null) {//拍照
            uri = Uri.fromFile(cameraFile);
            path = cameraFile.getPath();
        } else if (requestCode == 2 && data != null && data.getData() != null) {//相册
            uri = data.getData();
            path = GIImageUtil.getImageAbsolutePath(activity, uri);
        }
        if (path == null) {
            showToast("图片获取失败！");
            return;
        }
        // 5242880 bytes is 5 × 1024 × 1024, the 5M limit in the message; larger files are rejected
        // before any decoding.
        if (GIFileUtil.getFileSize(path) > 5242880L) {
            showToast("单个图片不能大于5M");
            return;
        }
        ObjFileBean objFileBean = new ObjFileBean();
        objFileBean.setStrFile_url(path);
        objFileBean.setStrFile_Type(GIMyIntent.getMIMEType(new File(path)));
        // The thumbnail is for the grid. The File attached next is a reduced copy made from
        // getSmallBitmap, and that copy is what the upload sends.
        objFileBean.setThumb(GIImageUtil.getImageThumbnail(path));
        Bitmap bitmap = GIImageUtil.getSmallBitmap(activity, uri);
        objFileBean.setFile(GIImageUtil.saveMyBitmap(activity, bitmap));
        // 新图片放在最前，“添加”按钮保持在最后
        imgAdapter.getFileList().add(0, objFileBean);
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        img_MyGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObjFileBean objFileBean = (ObjFileBean) parent.getItemAtPosition(position);
                if ("add".equals(objFileBean.getStrFile_Type())) {
                    // The count includes the placeholder, so 10 means nine images are already
                    // listed.
                    if (imgAdapter.getCount() == 10) {
                        showToast("最多只能上传9张图片！");
                        return;
                    }
                    showMenuDialog();
                } else {//查看大图
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<ObjFileBean> imgList = imgAdapter.getFileList();
                    // Stops before the last entry to leave out the placeholder. Since images
                    // occupy indexes 0 to size-2, the tapped position lines up with the same path
                    // in this list.
                    for (int i = 0; i < imgList.size() - 1; i++) {
                        paths.add(imgList.get(i).getStrFile_url());
                    }
                    Intent intent = new Intent(activity, TaskBigImgActivity.class);
                    intent.putStringArrayListExtra("paths", paths);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
    }

    private void showMenuDialog() {
        String[] items = {"拍照", "从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, items, null);
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, final int position, long id) {
                dialog.dismiss();
                // Menu position 0 is the camera and needs CAMERA; position 1 is the gallery and
                // needs READ_EXTERNAL_STORAGE. position is final so the permission callback can
                // read it.
                String permission = position == 0 ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE;
                HiPermission.create(activity).checkSinglePermission(permission, new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int index) {
                    }

                    // Only a granted permission launches anything; denial and close do nothing.
                    @Override
                    public void onGuarantee(String permission, int index) {
                        if (position == 0) {
                            openCamera();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            // Request code 2 routes the result to the gallery branch of
                            // onActivityResult.
                            startActivityForResult(intent, 2);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void openCamera() {
        // Falls back to the internal cache when no external cache directory is available. The
        // millisecond timestamp gives each shot a new file name.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        cameraFile = new File(dir, "CAMERA_" + System.currentTimeMillis() + ".jpg");
        // The authority must equal the one declared for the app's FileProvider, here the package
        // name plus ".fileProvider". The camera app receives a content URI rather than a raw file
        // path.
        Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".fileProvider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_goto) {
            String strContent = content_EditText.getText().toString().trim();
            // Text is required but images are optional, so a note with zero images is still sent.
            if (GIStringUtil.isBlank(strContent)) {
                showToast("随手拍内容不能为空");
                return;
            }
            prgDialog.showSubmitDialog();
            textParamMap = new HashMap<>();
            textParamMap.put("strContent", strContent);
            fileParamList = new ArrayList<>();
            ArrayList<ObjFileBean> imgList = imgAdapter.getFileList();
            // Only entries holding a prepared File are uploaded, and the size-1 bound excludes the
            // trailing placeholder.
            for (int i = 0; i < imgList.size() - 1; i++) {
                if (imgList.get(i).getFile() != null) {
                    fileParamList.add(imgList.get(i).getFile());
                }
            }
            fileParamMap = new HashMap<>();
            fileParamMap.put("objFile", fileParamList);
            doRequestFile("SnapShotServlet", BaseGlobal.class, 0);
        }
    }

    /**
     * Every request here uses code 0, so requestType is not checked.
     */
    private void doLogic(int requestType, Object object) {
        prgDialog.closePrgDialog();
        String strError;
        try {
            BaseGlobal baseGlobal = (BaseGlobal) object;
            // The toast is still shown after finish is called. A missing result flag throws here
            // and ends in the data-error message.
            if (baseGlobal.getStrRlt().equals("true")) {
                strError = "发送成功！";
                setResult(RESULT_OK);
                finish();
            } else {
                strError = baseGlobal.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        showToast(strError);
    }
}
