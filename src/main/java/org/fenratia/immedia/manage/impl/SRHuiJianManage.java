/*
 * Implements the facade by passing every call to the singleton of the matching service, so it
 * keeps no state apart from its own singleton. Each add method stores the listener in that
 * service's single slot and replaces any earlier one, and each remove method empties that slot.
 * The getters return the same service objects every time. Events raised on a service reach a
 * listener only while that listener is registered.
 */
package org.fenratia.immedia.manage.impl;

import org.fenratia.immedia.manage.ISRHuiJianManage;
import org.fenratia.immedia.notify.OnIMLoginListener;
import org.fenratia.immedia.notify.OnIMLoginNotifyListener;
import org.fenratia.immedia.notify.OnIMNotifyListener;
import org.fenratia.immedia.notify.OnIMServiceListener;
import org.fenratia.immedia.notify.OnMeetingNotifyListener;
import org.fenratia.immedia.service.IIMLoginService;
import org.fenratia.immedia.service.impl.IMLoginNotifyService;
import org.fenratia.immedia.service.impl.IMLoginService;
import org.fenratia.immedia.service.impl.IMNotifyService;
import org.fenratia.immedia.service.impl.IMService;
import org.fenratia.immedia.service.impl.MeetingNotifyService;
import org.fenratia.immedia.service.impl.MeetingService;

public class SRHuiJianManage implements ISRHuiJianManage {

    static SRHuiJianManage instance;

    /**
     * Created lazily on the first call. The lock is taken only while no instance exists, and the
     * second null check under the lock stops a thread that waited from building another instance.
     */
    public static SRHuiJianManage getInstance(){
        if(instance == null){
            synchronized (SRHuiJianManage.class){
                if(instance == null)
                    instance = new SRHuiJianManage();
            }
        }
        return instance;
    }

    @Override
    public void addMeetingNotifyListner(OnMeetingNotifyListener meetingNotifyListener) {
        MeetingNotifyService.getInstance().registerMeetingNotifityListener(meetingNotifyListener);
    }

    @Override
    public void removeMeetingNotifyListner() {
        MeetingNotifyService.getInstance().removeMeetingNotifityListener();
    }

    @Override
    public MeetingNotifyService getMeetingNotifyService() {
        return MeetingNotifyService.getInstance();
    }

    @Override
    public MeetingService getMeetingService() {
        return MeetingService.getInstance();
    }

    @Override
    public void addOnIMServiceListener(OnIMServiceListener onIMServiceListener) {
        IMService.getInstance().registerOnIMServiceListener(onIMServiceListener);
    }

    @Override
    public void removeOnIMServiceListener() {
        IMService.getInstance().removeOnIMServiceListener();
    }

    @Override
    public IMService getIMService() {
        return IMService.getInstance();
    }

    @Override
    public void addOnIMNotifyListener(OnIMNotifyListener onIMNotifyListener) {
        IMNotifyService.getInstance().registerOnIMNotifyListener(onIMNotifyListener);
    }

    @Override
    public void removeOnIMNotifyListener() {
        IMNotifyService.getInstance().removeOnIMNotifyListener();
    }

    @Override
    public IMNotifyService getIMNotifyService() {
        return IMNotifyService.getInstance();
    }

    @Override
    public void addOnIMLoginListener(OnIMLoginListener onIMLoginListener) {
        IMLoginService.getInstance().registerOnIMLoginListener(onIMLoginListener);
    }

    @Override
    public void removeonIMLoginNotifyListener() {
        // Clears the IMLoginService listener that addOnIMLoginListener set; the login-notify
        // listener is cleared by removeOnImLoginNotifyListener instead.
        IMLoginService.getInstance().removeOnIMLoginListener();
    }

    @Override
    public IIMLoginService getIMLoginService() {
        // Returned as the service-package interface, so callers see only loginIM and not the
        // register and remove methods.
        return IMLoginService.getInstance();
    }

    @Override
    public void addOnImLoginNotifyListener(OnIMLoginNotifyListener onIMLoginNotifyListener) {
        IMLoginNotifyService.getInstance().registerOnIMLoginNotifyListener(onIMLoginNotifyListener);
    }

    @Override
    public void removeOnImLoginNotifyListener() {
        IMLoginNotifyService.getInstance().removeOnIMLoginNotifyListener();
    }

    @Override
    public IMLoginNotifyService getImLoginNotifyService() {
        return IMLoginNotifyService.getInstance();
    }
}
