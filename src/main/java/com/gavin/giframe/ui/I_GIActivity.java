/*
 * Hooks that FrameActivity.onCreate calls in order; initDatasFromThread runs on a background
 * thread instead of the main thread.
 */
package com.gavin.giframe.ui;

public interface I_GIActivity {

    /**
     * 设置当前页面布局
     */
    void setRootView();

    /**
     * 包含查找控件findViewById操作
     */
    void initViews();

    /**
     * 初始化业务数据，提供给子类依照不同业务重写
     */
    void initDatas();

    /**
     * 注册必要的监听事件，提供给子类依照不同业务重写
     */
    void setListeners();

    /**
     * 初始化业务数据，提供给子类依照不同业务重写
     */
    void initDatasFromThread();
}
