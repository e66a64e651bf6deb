/*
 * Holds one OnIMLoginNotifyListener and passes each notifLoginIM call on to it. The listener is
 * set and cleared through the register and remove methods, and callers reach it through the single
 * shared instance from getInstance.
 */
package org.fenratia.immedia.service.impl;

import org.fenratia.immedia.notify.OnIMLoginNotifyListener;
import org.fenratia.immedia.service.IIMLoginNotifyService;

public class IMLoginNotifyService implements IIMLoginNotifyService {
    private final String TAG = IMLoginNotifyService.class.getSimpleName();

    private volatile static IMLoginNotifyService instance;

    /**
     * A single slot: registering replaces the previous listener, and null means calls are dropped.
     */
    OnIMLoginNotifyListener onIMLoginNotifyListener = null;

    public void registerOnIMLoginNotifyListener(OnIMLoginNotifyListener onIMLoginNotifyListener) {
        this.onIMLoginNotifyListener = onIMLoginNotifyListener;
    }

    public void removeOnIMLoginNotifyListener() {
        this.onIMLoginNotifyListener = null;
    }


    public static IMLoginNotifyService getInstance() {
        if (instance == null) {
            synchronized (IMLoginNotifyService.class) {
                if (instance == null) {
                    instance = new IMLoginNotifyService();
                }
            }
        }
        return instance;
    }
    @Override
    public void notifLoginIM(String loginNotify) {
        // Exceptions thrown by the listener are caught and printed, not passed back to the caller.
        try {
            if(onIMLoginNotifyListener != null){
                onIMLoginNotifyListener.notifLoginIM(loginNotify);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
