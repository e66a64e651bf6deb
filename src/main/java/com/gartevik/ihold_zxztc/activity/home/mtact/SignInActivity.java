/*
 * Location-based sign-in for a meeting or activity. initDatas reads the event text and, when all
 * three values parse, the venue coordinates and the radius in metres. onStart asks once for fine
 * location and, on grant, starts GPS and network updates. Every fix is stored in location and
 * redrawn with its distance to the venue. The button requires a fix and, when isLimitPlace is set,
 * a distance within the radius before it posts to IosAttendServlet. Success needs strRlt "true"
 * and intQdAttend 1.
 */
package com.gartevik.ihold_zxztc.activity.home.mtact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gavin.giframe.ui.BindView;
import com.gavin.giframe.utils.GIStringUtil;
import com.gartevik.ihold_zxztc.R;
import com.gartevik.ihold_zxztc.activity.BaseActivity;
import com.gartevik.ihold_zxztc.bean.IosAttendBean;

import java.util.HashMap;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * 会议、活动的位置签到：显示会议名称、时间和当前位置，在签到范围（距会场 strLocationSignDistance 米）内才能签到；
 * 会场没有坐标或范围时不限位置。签到成功显示签到时间并返回RESULT_OK
 */
public class SignInActivity extends BaseActivity {
    @BindView(id = R.id.tv_name)
    private TextView name_TextView;
    @BindView(id = R.id.tv_date)
    private TextView date_TextView;
    @BindView(id = R.id.tv_location)
    private TextView location_TextView;
    @BindView(id = R.id.tv_sign_time)
    private TextView signTime_TextView;
    @BindView(id = R.id.btn_sign, click = true)
    private Button sign_Button;

    private String strMtId, strType;
    /**
     * These are only used when isLimitPlace is true; the radius is in metres.
     */
    private double mtLatitude, mtLongitude, signDistance;
    private boolean isLimitPlace;//会场有坐标和范围时才限制位置
    /**
     * Null until the first fix arrives; every later fix overwrites it.
     */
    private Location location;//当前位置
    private LocationManager locationManager;

    /**
     * Each update replaces the stored fix and redraws the text; provider status changes are
     * ignored.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            showLocation(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sign_in);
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
        if (bundle == null) return;
        setHeadTitle(bundle.getString("headTitle"));
        strMtId = bundle.getString("strMtId");
        strType = bundle.getString("strType");
        name_TextView.setText(bundle.getString("strMtName"));
        date_TextView.setText("时间:" + GIStringUtil.nullToEmpty(bundle.getString("strMtTime")));
        // All three must parse. A missing extra makes parseDouble throw NullPointerException, and
        // bad text throws NumberFormatException; either clears the limit. A radius of "0" does
        // parse, so the limit stays on and only a distance of exactly 0 passes.
        try {
            mtLatitude = Double.parseDouble(bundle.getString("strWeiDu"));
            mtLongitude = Double.parseDouble(bundle.getString("strJingDu"));
            signDistance = Double.parseDouble(bundle.getString("strLocationSignDistance"));
            isLimitPlace = true;
        } catch (Exception e) {
            isLimitPlace = false;
        }
        location_TextView.setText("正在定位...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 定位权限在界面建好后申请，只申请一次
        if (locationManager != null) return;
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If permission is denied, no updates start and location stays null, so the button only
        // shows the waiting toast.
        HiPermission.create(activity).checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void onClose() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                location_TextView.setText("未获得定位权限");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                startLocation();
            }
        });
    }

    /**
     * 先用最近一次的位置，再等位置更新
     */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        // GPS is tried first, then network, and disabled providers are skipped. Each enabled
        // provider reports to the same listener every 2000 ms with no minimum distance.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            Location lastLocation = locationManager.getLastKnownLocation(provider);
            // A cached fix is used only while there is none yet, so a network cached fix never
            // replaces an earlier GPS one.
            if (lastLocation != null && location == null) {
                showLocation(lastLocation);
            }
            locationManager.requestLocationUpdates(provider, 2000, 0, locationListener);
        }
    }

    private void showLocation(Location newLocation) {
        location = newLocation;
        String strLocation = "当前位置:纬度" + location.getLatitude() + "，经度" + location.getLongitude();
        if (isLimitPlace) {
            // The cast drops the fraction: 123.9 metres shows as 123.
            strLocation += "\n距签到地点" + (int) getDistance() + "米（签到范围" + (int) signDistance + "米）";
        }
        location_TextView.setText(strLocation);
    }

    /**
     * Requires location to be non-null. It returns the distance in metres from the current fix to
     * the venue, which distanceBetween writes into results[0].
     */
    private float getDistance() {
        float[] results = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), mtLatitude, mtLongitude, results);
        return results[0];
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_sign) {
            if (location == null) {
                showToast("正在定位，请稍候");
                return;
            }
            // The comparison is strict, so with a 200 m radius 200.0 passes and 200.4 is refused,
            // even though the text shows 200 for both.
            if (isLimitPlace && getDistance() > signDistance) {
                showToast("不在签到范围内，请到签到地点后签到");
                return;
            }
            prgDialog.showSubmitDialog();
            textParamMap = new HashMap<>();
            textParamMap.put("strMtId", strMtId);
            textParamMap.put("strType", strType);
            // The coordinates are sent as decimal text made by string concatenation.
            textParamMap.put("strLatitude", location.getLatitude() + "");
            textParamMap.put("strLongitude", location.getLongitude() + "");
            doRequestNormal("IosAttendServlet", IosAttendBean.class, 0);
        }
    }

    private void doLogic(int requestType, Object object) {
        prgDialog.closePrgDialog();
        String strError = null;
        try {
            IosAttendBean iosAttendBean = (IosAttendBean) object;
            // strRlt "true" alone is not enough; any other intQdAttend value falls to the reply's
            // strError, which is shown only when non-null.
            if (iosAttendBean.getStrRlt().equals("true") && iosAttendBean.getIntQdAttend() == 1) {
                signTime_TextView.setText("签到时间:" + iosAttendBean.getStrQdTime());
                strError = "签到成功，签到时间:" + iosAttendBean.getStrQdTime();
                // Disabled so it cannot be pressed again while the activity is closing.
                sign_Button.setEnabled(false);
                setResult(RESULT_OK);
                finish();
            } else {
                strError = iosAttendBean.getStrError();
            }
        } catch (Exception e) {
            e.printStackTrace();
            strError = getString(R.string.data_error);
        }
        if (strError != null) showToast(strError);
    }

    @Override
    protected void onDestroy() {
        // Null if onStart never ran; otherwise this unregisters the listener from every provider
        // it was registered with.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }
}
