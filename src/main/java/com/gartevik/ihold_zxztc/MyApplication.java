package com.gartevik.ihold_zxztc;

import android.app.Application;

import com.gartevik.ihold_zxztc.service.MyIntentService;

/**
 * 应用入口：启动后台初始化服务（语音、地图、图片加载、融云监听）
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // MyIntentService 把传入的 Context 当作 MyApplication 使用
        MyIntentService.start(this);
    }
}
