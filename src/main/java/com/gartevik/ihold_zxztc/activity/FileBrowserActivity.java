/*
 * Lets the user walk the storage tree from the external storage root and pick one file small
 * enough to send. showDir refills the parallel files and names lists behind the ArrayAdapter, so
 * row i in the list view maps to files.get(i). Tapping a directory or pressing back moves
 * currentDir without going above rootDir, and tapping a file either rejects it for size or
 * finishes with it as the result.
 */
package com.gartevik.ihold_zxztc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.util.DefineUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 文件浏览器：从存储根目录逐级浏览，选中文件后返回（RESULT_OK，extra "file" 为所选 File）
 */
public class FileBrowserActivity extends BaseActivity {
    @BindView(id = R.id.tv_path)
    private TextView path_TextView;
    @BindView(id = R.id.listview)
    private ListView file_ListView;

    private File rootDir;//存储根目录，不能再向上
    private File currentDir;//当前目录
    /**
     * files and names stay index-aligned; names is the adapter's backing list, so both change
     * together and are followed by notifyDataSetChanged.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_file_browser);
        isShowBackBtn = true;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        setHeadTitle("选择文件");
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        file_ListView.setAdapter(adapter);
        // rootDir is set before the first showDir because showDir compares against it when
        // deciding on the parent entry.
        rootDir = Environment.getExternalStorageDirectory();
        showDir(rootDir);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        file_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDir(file);
                } else if (file.length() > DefineUtil.FILE_SIZE) {
                    // Files over DefineUtil.FILE_SIZE bytes are refused with a toast and the
                    // browser stays open.
                    showToast(DefineUtil.FILE_MESSAGE);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("file", file);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //显示目录内容：上一级、子目录、文件，各按名称排序
    private void showDir(File dir) {
        currentDir = dir;
        path_TextView.setText(dir.getPath());
        files.clear();
        names.clear();
        // No parent entry at rootDir or at a filesystem top, so the list never leads above the
        // root.
        if (!dir.equals(rootDir) && dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            names.add("..（上一级）");
        }
        // listFiles returns null for unreadable directories; the list then holds only the parent
        // entry, if any.
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Directories sort before files; within each group names compare ignoring
                    // case, so "b.txt" comes before "C.txt".
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (!child.isHidden()) {
                    files.add(child);
                    names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    //返回键先回到上一级目录
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up one level until rootDir is reached; there it falls through to normal back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
