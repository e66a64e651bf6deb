/*
 * Facade contract that hands out the five service singletons. For four of them it also lets a
 * caller set or clear the one listener that the service forwards events to. A caller registers a
 * listener with an add method, drives the service through its getter, and clears the listener with
 * the matching remove method. The meeting service has no listener pair here, because its events go
 * to observers instead.
 */
package org.fenratia.immedia.manage;

import org.fenratia.immedia.notify.OnIMLoginListener;
import org.fenratia.immedia.notify.OnIMLoginNotifyListener;
import org.fenratia.immedia.notify.OnIMNotifyListener;
import org.fenratia.immedia.notify.OnIMServiceListener;
import org.fenratia.immedia.notify.OnMeetingNotifyListener;
import org.fenratia.immedia.service.IIMLoginService;
import org.fenratia.immedia.service.impl.IMLoginNotifyService;
import org.fenratia.immedia.service.impl.IMNotifyService;
import org.fenratia.immedia.service.impl.IMService;
import org.fenratia.immedia.service.impl.MeetingNotifyService;
import org.fenratia.immedia.service.impl.MeetingService;

public interface ISRHuiJianManage {
    void addMeetingNotifyListner(OnMeetingNotifyListener meetingNotifyListener);

    /**
     * Takes no argument, so it clears whatever listener is set rather than a particular one.
     */
    void removeMeetingNotifyListner();
    MeetingNotifyService getMeetingNotifyService();

    MeetingService getMeetingService();

    void addOnIMServiceListener(OnIMServiceListener onIMServiceListener);

    void removeOnIMServiceListener();

    IMService getIMService();

    void addOnIMNotifyListener(OnIMNotifyListener onIMNotifyListener);

    void removeOnIMNotifyListener();
    IMNotifyService getIMNotifyService();

    void addOnIMLoginListener(OnIMLoginListener onIMLoginListener);
    void removeonIMLoginNotifyListener();
    IIMLoginService getIMLoginService();

    void addOnImLoginNotifyListener(OnIMLoginNotifyListener onIMLoginNotifyListener);
    void removeOnImLoginNotifyListener();
    IMLoginNotifyService getImLoginNotifyService();
}
