/*
 * Runs at each process start: sets debug logging from the build flag, then hands this Application
 * to MyIntentService for the remaining setup.
 */
package com.gartevik.ihold_zxztc;

import android.app.Application;

import com.gartevik.ihold_zxztc.service.MyIntentService;
import com.gavin.giframe.utils.GILogUtil;

/**
 * 应用入口：按构建配置开关日志，启动后台初始化服务（语音、地图、图片加载、融云监听）
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GILogUtil.openDebugLog(BuildConfig.LOG_DEBUG);
        // MyIntentService 把传入的 Context 当作 MyApplication 使用
        MyIntentService.start(this);
    }
}
