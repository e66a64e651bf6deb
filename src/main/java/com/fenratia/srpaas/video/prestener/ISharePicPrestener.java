package com.fenratia.srpaas.video.prestener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fenratia.srpaas.video.model.entry.ImageBucket;

import java.util.List;

/**
 * Description: 分享相关
 */
public interface ISharePicPrestener {
    /**
     * Share state; ownSend and otherSend track who is sending the shared stream.
     */
    void setScreenLand(boolean screenLand);

    boolean getScreenLand();

    /**
     * 由相关的手机的横竖屏进行回调
     *
     * @return
     */
    boolean isBeingShare();


    /**
     * 完全初始化分享福彩相关的值
     */
    void clearShareData();

    /**
     * 获取所有图片列表
     *
     * @param context
     */
    void achieveAllPicList(Context context);

    /**
     * 获取相册集合
     *
     * @return
     */
    List<ImageBucket> getImagesBucketList();

    /**
     * 清除图片选择所有的数据
     */
    void clearSelectPhoto();

    void start();

    void stop();

    /**
     * 来自其他人的分享还是自己的分享
     *
     * @param ownSend true 表示自己分享
     */
    void setScreenShare(boolean ownSend);

    /**
     * Counterpart of isOtherSendShare.
     */
    boolean isOwnSendShare();

    /**
     * 除自己之外 别人在分享辅流的时候调用
     *
     * @return
     */
    boolean isOtherSendShare();

    /**
     * 当收到通知分享停止时候，手机客户端需要判断是否有停止是否是自己的音频权限车，本身停止，其他时候停止，
     * true  表示来自别人的分享
     *
     * @return
     */
    boolean isScreenShare();


    /**
     * 当主动关闭分享时，请调用，用于设置状态
     */
    void stopShareCallBack();

    /**
     * 手机客户端在发送分享辅流后收到发送状态时调用
     */
    void onRspSendDualVideoCallBack();

    /**
     * 横竖屏切换时调用
     *
     * @param fullScreen true 表示全屏
     */
    public void onConfigurationChanged(Activity activity, boolean fullScreen);

    /**
     * 设置 悬浮层，记得初始那之后要设置
     *
     * @param TopWindowView
     */
    void setTopWindowView(View TopWindowView);
}
