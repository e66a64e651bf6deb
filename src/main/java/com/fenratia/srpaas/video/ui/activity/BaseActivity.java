/*
 * Base for the video module's screens: onCreate registers a network observer, a wired-headset
 * listener, a Bluetooth listener and, when the device has one, a proximity sensor listener, and
 * onDestroy removes the observer and these listeners. Each event is forwarded to an empty
 * protected hook, so a subclass overrides only the hooks it needs. The listeners are final fields,
 * so the instance removed in onDestroy is the same one registered in onCreate.
 */
package com.fenratia.srpaas.video.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;

import com.fenratia.srpaas.base.NetBean;
import com.fenratia.srpaas.base.util.receiver.BluetoothStatusReceiver;
import com.fenratia.srpaas.base.util.receiver.HeadStatusReceiver;
import com.fenratia.srpaas.base.util.receiver.NetChangeObserver;
import com.fenratia.srpaas.base.util.receiver.NetStateReceiver;

/**
 * 视频模块界面的基类：把网络变化、距离传感器、有线耳机和蓝牙耳机的通知转给子类
 */
public abstract class BaseActivity extends Activity {

    private SensorManager sensorManager;
    private Sensor proximitySensor;

    /**
     * Runs the observer's base handling first, then forwards to the subclass hook.
     */
    private final NetChangeObserver netChangeObserver = new NetChangeObserver() {
        @Override
        public void onNetConnected(NetBean netBean) {
            super.onNetConnected(netBean);
            onNetworkConnected(netBean);
        }

        @Override
        public void onNetDisConnect() {
            super.onNetDisConnect();
            onNetworkDisConnected();
        }
    };

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        // proximitySensor is read inside this callback; the listener is registered only after that
        // field has been set to a non-null sensor.
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 贴近耳朵（距离小于最大量程）为 true
            onSensorEventChange(event.values[0] < proximitySensor.getMaximumRange());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final HeadStatusReceiver.HeadsetListener headsetListener = new HeadStatusReceiver.HeadsetListener() {
        @Override
        public void onHeadsetStatus(boolean isHead) {
            BaseActivity.this.onHeadsetStatus(isHead);
        }
    };

    private final BluetoothStatusReceiver.BluetoothListener bluetoothListener = new BluetoothStatusReceiver.BluetoothListener() {
        @Override
        public void onBluetooth(int status, BluetoothAdapter bluetoothAdapter) {
            BaseActivity.this.onBluetooth(status, bluetoothAdapter);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before super.onCreate and before any content view is
        // set, otherwise Android throws.
        if (!isSupportActionBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        NetStateReceiver.registerNetworkStateReceiver(this);
        NetStateReceiver.registerObserver(netChangeObserver);
        HeadStatusReceiver.addHeadsetListener(headsetListener);
        BluetoothStatusReceiver.addBluetoothListener(bluetoothListener);
        // The sensor service or the proximity sensor can be missing on some devices; then no
        // listener is registered and onSensorEventChange is never called.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStateReceiver.removeRegisterObserver(netChangeObserver);
        HeadStatusReceiver.removeHeadsetListener(headsetListener);
        BluetoothStatusReceiver.removeBluetoothListener(bluetoothListener);
        // Unregisters under the same null checks used for registering, so it runs only when a
        // listener was actually added.
        if (sensorManager != null && proximitySensor != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * 当前网络，没有连接时为 null
     */
    protected NetBean getNetType() {
        return NetStateReceiver.getNetBean(this);
    }

    /**
     * 距离传感器：true 贴近
     */
    protected void onSensorEventChange(boolean isSensorChanged) {
    }

    /**
     * 有线耳机：true 插入
     */
    protected void onHeadsetStatus(boolean isHead) {
    }

    /**
     * 蓝牙耳机：0 已断开，1 连接中，2 已连接，3 断开中
     */
    protected void onBluetooth(int status, BluetoothAdapter bluetoothAdapter) {
    }

    protected void onNetworkConnected(NetBean bean) {
    }

    protected void onNetworkDisConnected() {
    }

    /**
     * 是否保留标题栏
     */
    protected boolean isSupportActionBar() {
        // Default false, so onCreate hides the title bar unless a subclass returns true.
        return false;
    }
}
