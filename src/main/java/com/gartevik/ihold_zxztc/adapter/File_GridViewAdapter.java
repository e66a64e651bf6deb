/*
 * Shows attachments in a grid where each cell is the add button (type "add"), a local thumbnail
 * bitmap, a remote image loaded by ImageLoader, or a file name. When isEdit is set, each non-add
 * cell shows a delete control that removes that item from fileList and redraws. The removal
 * mutates the list the caller passed in or set, so the caller sees the change through its own
 * reference or getFileList.
 */
package com.gartevik.ihold_zxztc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gavin.giframe.utils.GIFileUtil;
import com.gavin.giframe.utils.GIOptions;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.bean.ObjFileBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 附件九宫格：图片显示缩略图，其他文件显示文件名；类型为 "add" 的一项是添加按钮，总在最后。
 * 可编辑时每个附件右上角有删除按钮。
 */
public class File_GridViewAdapter extends MyBaseAdapter {
    private Activity activity;
    private ArrayList<ObjFileBean> fileList;
    /**
     * Fixed at construction; it affects only the delete control, and the add cell shows whenever
     * it is in the list.
     */
    private boolean isEdit;    //是否可编辑（显示删除按钮）

    public File_GridViewAdapter(Activity activity, ArrayList<ObjFileBean> fileList, boolean isEdit) {
        super(activity);
        this.activity = activity;
        this.fileList = fileList;
        this.isEdit = isEdit;
        // The same placeholder serves every remote image in the grid.
        options = GIOptions.getSlidimgeOptions(R.mipmap.ic_news_default);
    }

    public ArrayList<ObjFileBean> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<ObjFileBean> fileList) {
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        if (fileList != null) {
            return fileList.size();
        }
        return 0;
    }

    @Override
    public ObjFileBean getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.view_gv_item_file, null);
            viewHolder.file_ImageView = (ImageView) convertView.findViewById(R.id.iv_file);
            viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.tv_file_name);
            viewHolder.delete_TextView = (TextView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ObjFileBean objFileBean = fileList.get(position);
        String strType = GIStringUtil.nullToEmpty(objFileBean.getStrFile_Type());
        // Checked first and compared exactly; a null type becomes empty and never matches here.
        if (strType.equals("add")) {//添加按钮
            viewHolder.file_ImageView.setVisibility(View.GONE);
            viewHolder.delete_TextView.setVisibility(View.GONE);
            viewHolder.name_TextView.setVisibility(View.VISIBLE);
            // Size 32 is for the plus sign; other cells reset to 12 below because a recycled view
            // may have been the add cell.
            viewHolder.name_TextView.setTextSize(32);
            viewHolder.name_TextView.setText("+");
            // The early return skips the delete binding, leaving the delete control hidden as set
            // above.
            return convertView;
        }
        viewHolder.name_TextView.setTextSize(12);
        // A bitmap thumbnail takes priority over the type, so a local file with a bitmap shows it
        // whatever its type says.
        if (objFileBean.getThumb() != null) {//本地图片、视频
            viewHolder.file_ImageView.setVisibility(View.VISIBLE);
            viewHolder.name_TextView.setVisibility(View.GONE);
            viewHolder.file_ImageView.setImageBitmap(objFileBean.getThumb());
        } else if (strType.startsWith("image")) {//服务器上的图片
            viewHolder.file_ImageView.setVisibility(View.VISIBLE);
            viewHolder.name_TextView.setVisibility(View.GONE);
            // Prefers the thumbnail URL and falls back to the full file URL when the thumbnail is
            // blank.
            String strUrl = GIStringUtil.isNotBlank(objFileBean.getStrFile_thumb()) ? objFileBean.getStrFile_thumb() : objFileBean.getStrFile_url();
            ImageLoader.getInstance().displayImage(strUrl, viewHolder.file_ImageView, options);
        } else {//其他文件显示文件名
            viewHolder.file_ImageView.setVisibility(View.GONE);
            viewHolder.name_TextView.setVisibility(View.VISIBLE);
            String strName = objFileBean.getStrFile_name();
            // A blank name falls back to the file name taken from the URL; a null URL becomes
            // empty first.
            if (GIStringUtil.isBlank(strName)) {
                strName = GIFileUtil.getFileName(GIStringUtil.nullToEmpty(objFileBean.getStrFile_url()));
            }
            viewHolder.name_TextView.setText(strName);
        }
        if (isEdit) {
            viewHolder.delete_TextView.setVisibility(View.VISIBLE);
            // The index is rewritten on every bind. Removing index 1 from [A, B, C, add] leaves
            // [A, C, add], and the redraw rebinds tags 0 to 2.
            viewHolder.delete_TextView.setTag(position);
            viewHolder.delete_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fileList.remove((int) (Integer) view.getTag());
                    notifyDataSetChanged();
                }
            });
        } else {
            // The delete control is hidden on every bind when not editable, so a recycled cell
            // never shows one.
            viewHolder.delete_TextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView file_ImageView;
        private TextView name_TextView;
        private TextView delete_TextView;
    }
}
