/*
 * Tracks whether the camera, audio, phone-state, external read/write, call and SMS permissions are
 * held, in one shared instance, and asks AndPermission for the missing ones. Callers either check
 * up front with initConfPermissions, or use the single-permission methods, which call a listener
 * at once when the permission is already held. Otherwise they request, then forward the grant
 * results to onRequestPermissionsResult or onBMRequestPermissionsResult, which update the flags
 * and notify listeners. The flags are read back through the is...Permission getters, and denials
 * are also written through StringUtil.writeToFile. clearDate resets the shared state and drops the
 * instance, so the next getInstance builds a fresh one.
 */
package com.fenratia.srpaas.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenratia.srpaas.base.util.log.SRLog;
import com.fenratia.srpaas.common.permission.AndPermission;
import com.fenratia.srpaas.common.permission.Rationale;
import com.fenratia.srpaas.common.permission.RationaleListener;
import com.fenratia.srpaas.video.contant.Configure;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsUtil {
    private final static String TAG = RequestPermissionsUtil.class.getName();
    private final static SRLog log = new SRLog(TAG,Configure.LOG_LEVE);
    /**
     * Missing permissions gathered by initConfPermissions. It is set to null after each request,
     * so initConfPermissions recreates it when needed.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * Cached grant flags. Each is set both by the up-front checks and by result handling, and
     * stays false until one of those runs.
     */
    private boolean isCamera = false;
    private boolean isAudio = false;
    private boolean isPhone = false;
    private boolean isRead = false;
    private boolean isWrite = false;
    private boolean isSMS = false;
    /**
     * Array form of permissionList handed to the batch request. It is kept after the request until
     * clearDate.
     */
    private String[]permissions;
    /**
     * Callbacks for the shared listener. They are fired only from result handling, never from the
     * up-front checks.
     */
    public interface PermissionsListener{
        void onOpenCamera(boolean isOpen);
        void resetAudioDevice();
        void isOpenAlbum(boolean isOpen);
    }
    public interface CameraPermissionsListener{
        void onOpenOrCloseCamera();
    }
    public interface AudioPermissionsListener{
        void onAudio();
    }

    public interface ReadPermissionsListener{
        void onRead();
    }

    /**
     * Listener for the write, call and SMS flows. It is passed in on each call rather than stored.
     */
    public interface  BMPermissionsListener{
        void onSendSMS();
        void onPhone();
        void  onWirte(boolean isWrite);
    }
    /**
     * Only one listener is held at a time. addPermissions replaces any earlier one, and clearDate
     * sets it to null.
     */
    private PermissionsListener listener;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile RequestPermissionsUtil instance = null;
    /**
     * 获取单例引用
     */
    public static RequestPermissionsUtil getInstance() {
        // The outer check skips locking once the instance is built. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RequestPermissionsUtil.class) {
                if (instance == null) {
                    instance = new RequestPermissionsUtil();
                }
            }
        }
        return instance;
    }
    /**
     * Checks five permissions in a fixed order and requests only the missing ones, in one batch
     * under requestCode. Example: if camera and audio are held but the other three are not,
     * isCamera and isAudio become true and a three-entry request goes out. If all five are held,
     * nothing is requested and no listener is called.
     */
    public void initConfPermissions(final Activity activity,int requestCode){
        // clearPermissionList leaves the list null after a request, so a second call must build a
        // new one here.
        if(permissionList != null){
            permissionList.clear();
        }else {
            permissionList = new ArrayList<>();
        }
        if(AndPermission.hasPermission(activity,Manifest.permission.CAMERA)){
            isCamera = true;
            log.I("RequestPermissionsUtil.....已经获取了相机权限");
        }else {
            isCamera = false;
            permissionList.add(Manifest.permission.CAMERA);
        }
        if(AndPermission.hasPermission(activity,Manifest.permission.RECORD_AUDIO)){
            isAudio = true;
            log.I("RequestPermissionsUtil.....已经获取了录音权限");
        }else {
            isAudio = false;
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        if(AndPermission.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)){
            isPhone = true;
            log.I("RequestPermissionsUtil.....已经获取了电话权限");
        }else {
            isPhone = false;
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if(AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            isRead = true;
            log.I("RequestPermissionsUtil.....已经获取了读权限");
        }else {
            isRead = false;
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if(AndPermission.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            isWrite = true;
            log.I("RequestPermissionsUtil.....已经获取了写权限");
        }else {
            isWrite = false;
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Returns before building the array. In this case permissionList stays non-null and empty.
        if(permissionList == null || permissionList.size() <= 0){
            return;
        }
        permissions = new String[permissionList.size()];
        permissions = permissionList.toArray(permissions);
        log.E("RequestPermissionsUtil.....申请权限....permissions:"+permissions.length);
        initAndPermissions(activity,requestCode,permissions);
        // The request has already been handed off, so the list is dropped. The outcome comes back
        // later through onRequestPermissionsResult.
        clearPermissionList();
    }
    /**
     * If the permission is already held, sets isRead and calls onRead at once. Otherwise it only
     * requests, and the listener is not kept, so the caller must react to the result callback
     * instead. The camera and audio methods below follow the same pattern.
     */
    public void initReadPermission(final Activity activity,int requestCode,ReadPermissionsListener readPermissionsListener){
        if(AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
            isRead = true;
            log.I("RequestPermissionsUtil..initReadPermission...已经获取了读权限");
            if(readPermissionsListener != null){
                readPermissionsListener.onRead();
            }
        }else {
            isRead = false;
            log.I("RequestPermissionsUtil.....申请读权限");
            initAndPermissions(activity,requestCode,Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }
    public void initCameraPermission(final Activity activity, int requestCode, CameraPermissionsListener cameraPermissionsListener){
        if(AndPermission.hasPermission(activity,Manifest.permission.CAMERA)){
            isCamera = true;
            log.I("RequestPermissionsUtil..initCameraPermission...已经获取了相机权限");
            if(cameraPermissionsListener != null){
                cameraPermissionsListener.onOpenOrCloseCamera();
            }
        }else{
            isCamera = false;
            log.I("RequestPermissionsUtil.....申请相机权限");
            initAndPermissions(activity,requestCode,Manifest.permission.CAMERA);
        }
    }
    public void initAudioPermission(final Activity activity,int requestCode,AudioPermissionsListener audioPermissionsListener){
        if(AndPermission.hasPermission(activity,Manifest.permission.RECORD_AUDIO)){
            isAudio = true;
            log.I("RequestPermissionsUtil.....已经获取了录音权限");
            if(audioPermissionsListener != null){
                audioPermissionsListener.onAudio();
            }
        }else{
            isAudio = false;
            log.I("RequestPermissionsUtil.....申请录音权限");
            initAndPermissions(activity,requestCode,Manifest.permission.RECORD_AUDIO);
        }
    }
    /**
     * Builds one request for the given permissions, tagged with requestCode. When a rationale is
     * to be shown, it shows AndPermission's rationale dialog for the activity. No outcome is
     * returned here.
     */
    private void initAndPermissions(final Activity activity,int requestCode,String ...permissions){
        AndPermission.with(activity)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }
    /**
     * Takes the arguments of an Activity permission result and routes them by request code. The
     * single-permission codes look only at the first result, and unknown codes do nothing. An
     * empty result array changes nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(grantResults.length <= 0){
            return;
        }
        int length;
        switch (requestCode) {
            // The GET_CAMERA code passes isAlert true so onOpenCamera fires. OPEN_OR_CLOSE_CAMERA
            // updates the flag silently.
            case Configure.permission.GET_CAMERA_RERMISSION:
                updateCameraPermission(grantResults[0],true);
                break;
            case Configure.permission.OPEN_OR_CLOSE_CAMERA:
                updateCameraPermission(grantResults[0],false);
                break;
            case Configure.permission.GET_AUDIO_RERMISSION:
                updateAudioPermission(grantResults[0]);
                break;
            case Configure.permission.OPEN_ALBUM_RERMISSION:
                updateReadPermission(grantResults[0],true);
                break;
            // Handles the batch from initConfPermissions. Each returned name is matched to its
            // result by index, so permissions and grantResults must line up. Names other than the
            // five checked ones are ignored.
            case Configure.permission.GET_MEET_RERMISSION:
                length = permissions.length;
                for(int i=0;i<length;i++){
                    String permission = permissions[i];
                    if(TextUtils.isEmpty(permission)){
                        continue;
                    }
                    if(permission.equals(Manifest.permission.CAMERA)){
                        updateCameraPermission(grantResults[i], true);
                    }else if(permission.equals(Manifest.permission.RECORD_AUDIO)){
                        updateAudioPermission(grantResults[i]);
                    }else if(permission.equals(Manifest.permission.READ_PHONE_STATE)){
                        updatePhonePermission(grantResults[i]);
                    }else if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
                        updateReadPermission(grantResults[i], false);
                    }else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        updateWritePermission(grantResults[i]);
                    }
                }
                // File logging is turned on only when both storage flags are true, either from
                // this batch or from earlier checks. Otherwise it is left as it was.
                if(isRead && isWrite){
                    //写到文件是全局变量，但是只能应用于权限都申请过后
                    StringUtil.initWriteToFile(true);
                }
                break;
        }
    }
    /**
     * isAlert decides whether the shared listener hears about the new state. When it does, it
     * receives the flag whether the permission was granted or denied.
     */
    private void updateCameraPermission(int grantResult,boolean isAlert){
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            isCamera = true;
            log.E("RequestPermissionsUtil.....允许相机权限....");
        }else{
            isCamera = false;
            log.E("RequestPermissionsUtil.....拒绝相机权限....");
            StringUtil.writeToFile(TAG,"拒绝相机权限");
        }
        if(listener != null && isAlert){
            listener.onOpenCamera(isCamera);
        }
    }
    private void updateAudioPermission(int grantResult){
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            isAudio = true;
            log.E("RequestPermissionsUtil.....允许音频权限....");

        }else{
            isAudio = false;
            log.E("RequestPermissionsUtil.....拒绝音频权限....");
            StringUtil.writeToFile(TAG,"拒绝音频权限");

        }
        // Unlike camera and read, the listener is called here only on a grant, to reset the audio
        // device. A denial is just recorded and logged.
        if(listener != null && isAudio){
            listener.resetAudioDevice();
        }
    }
    private void updateReadPermission(int grantResult,boolean isAlert){
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            isRead = true;
            log.E("RequestPermissionsUtil...允许读取外部权限");
        }else{
            isRead = false;
            log.E("RequestPermissionsUtil...拒绝读取外部权限");
            StringUtil.writeToFile(TAG,"拒绝读取外部权限");
        }
        if(listener != null && isAlert){
            listener.isOpenAlbum(isRead);
        }
    }
    /**
     * Sets only the flag, because no listener callback exists for phone state.
     */
    private void updatePhonePermission(int grantResult){
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            isPhone = true;
            log.E("RequestPermissionsUtil.....允许电话权限....");
        }else{
            isPhone = false;
            log.E("RequestPermissionsUtil.....拒绝电话权限....");
            StringUtil.writeToFile(TAG,"拒绝电话权限");

        }

    }
    private void updateWritePermission(int grantResult){
        if(grantResult == PackageManager.PERMISSION_GRANTED){
            isWrite = true;
            log.E("RequestPermissionsUtil.....允许写权限....");

        }else{
            isWrite = false;
            log.E("RequestPermissionsUtil....拒绝写权限....");
            StringUtil.writeToFile(TAG,"拒绝写权限");

        }
    }

    /**
     * These return cached flags from the last check or result. They are not rechecked against the
     * system here.
     */
    public boolean isCameraPermission() {
        return isCamera;
    }
    public boolean isAudioPermission(){
        return isAudio;
    }
    public boolean isPhonePermission(){
        return isPhone;
    }
    public boolean isReadPermission(){
        return isRead;
    }
    public boolean isWritePermission(){
        return isWrite;
    }
    public boolean isSMSPermission(){
        return isSMS;
    }
    /**
     * Clears and nulls the list. The null check makes repeated calls harmless.
     */
    private void clearPermissionList(){
        if(permissionList == null){
            return;
        }
        permissionList.clear();
        permissionList = null;
    }
    /**
     * Clears the static instance, so getInstance creates a new object next time. A reference a
     * caller already holds keeps working on this object.
     */
    public void clearDate(){
        clearPermissionList();
        instance = null;
        permissions = null;
        isCamera = false;
        isAudio = false;
        isPhone = false;
        isRead = false;
        listener = null;
    }
    /**
     * Stores a single listener, replacing the previous one.
     */
    public void addPermissions(PermissionsListener listener){
        this.listener = listener;
    }

    /**
     * Handles one of three permissions: write storage, call phone or send SMS. If it is held, sets
     * its flag and calls the matching listener method at once; otherwise it clears the flag and
     * requests it under requestCode. Any other permission name, or an empty one, does nothing.
     * CALL_PHONE shares the isPhone flag with READ_PHONE_STATE.
     */
    public void initMeetingBeforePermission(final Activity activity,String permission,int requestCode,BMPermissionsListener listener){
        if(TextUtils.isEmpty(permission)){
            return;
        }
        if(AndPermission.hasPermission(activity,permission)){

            switch (permission){
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    isWrite = true;
                    if(listener != null){
                        listener.onWirte(isWrite);
                    }
                    break;
                case Manifest.permission.CALL_PHONE:
                    isPhone = true;
                    if(listener != null){
                        listener.onPhone();
                    }
                    break;
                case Manifest.permission.SEND_SMS:
                    isSMS = true;
                    if(listener != null){
                        listener.onSendSMS();
                    }
                    break;
            }
        }else{
            switch (permission){
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    isWrite = false;
                    initAndPermissions(activity,requestCode,permission);
                    break;
                case Manifest.permission.CALL_PHONE:
                    isPhone = false;
                    initAndPermissions(activity,requestCode,permission);
                    break;
                case Manifest.permission.SEND_SMS:
                    isSMS = false;
                    initAndPermissions(activity,requestCode,permission);
                    break;
            }
        }
    }
    /**
     * Result handler for initMeetingBeforePermission. The listener is passed again because that
     * method does not store it. Each name is read by index, but the grant checked is the first
     * result, matching the single-permission requests made there.
     */
    public void onBMRequestPermissionsResult(String[] permissions, int[] grantResults, BMPermissionsListener listener){
        if(grantResults.length <= 0){
            return;
        }
        int length = permissions.length;
        if(length <= 0){
            return;
        }
        for(int i=0;i<length;i++){
            String permission = permissions[i];
            if(TextUtils.isEmpty(permission)){
                continue;
            }
            if(permission.equals(Manifest.permission.SEND_SMS)){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    isSMS = true;
                    if(listener != null){
                        listener.onSendSMS();
                    }
                }else{
                    isSMS = false;
                    StringUtil.writeToFile(TAG,"拒绝短信权限");
                }
            }else if(permission.equals(Manifest.permission.CALL_PHONE)){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    isPhone = true;
                    if(listener != null){
                        listener.onPhone();
                    }
                }else{
                    isPhone = false;
                    StringUtil.writeToFile(TAG,"拒绝电话权限");
                }
            }else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // The write case goes through updateWritePermission, so a denial is also logged.
                // onWirte gets the flag whether the permission was granted or denied, while SMS
                // and call notify the listener only on a grant.
                updateWritePermission(grantResults[0]);
                if(listener != null){
                    listener.onWirte(isWrite);
                }
            }
        }
    }
}
