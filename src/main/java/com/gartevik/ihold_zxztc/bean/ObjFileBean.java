/*
 * Describes one attachment. It is either parsed from a server response (id, URL, thumbnail URL,
 * name, type) or a local pick waiting for upload, where the setters fill the name, type, file and
 * thumbnail. Because it is Serializable, lists of it can be carried in a Bundle.
 */
package com.gartevik.ihold_zxztc.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/**
 * 附件：接口返回的文件信息，或本地选中待上传的文件（在 Bundle 中以 "FileList" 传递）
 */
public class ObjFileBean implements Serializable {
    private String strFile_id;
    private String strFile_url;
    private String strFile_thumb;
    private String strFile_name;
    private String strFile_Type;//MIME 类型，"add" 为添加按钮占位
    /**
     * Both local-only fields are transient, so a copy read back out of a Bundle has file and thumb
     * set to null. Bitmap is not Serializable, so without transient, serializing the bean would
     * fail.
     */
    private transient File file;//待上传的本地文件，不参与 Gson 解析和序列化
    private transient Bitmap thumb;//本地缩略图，不参与 Gson 解析和序列化

    public String getStrFile_id() {
        return strFile_id;
    }

    public String getStrFile_url() {
        return strFile_url;
    }

    public void setStrFile_url(String strFile_url) {
        this.strFile_url = strFile_url;
    }

    public String getStrFile_thumb() {
        return strFile_thumb;
    }

    public String getStrFile_name() {
        return strFile_name;
    }

    public void setStrFile_name(String strFile_name) {
        this.strFile_name = strFile_name;
    }

    public String getStrFile_Type() {
        return strFile_Type;
    }

    public void setStrFile_Type(String strFile_Type) {
        this.strFile_Type = strFile_Type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
