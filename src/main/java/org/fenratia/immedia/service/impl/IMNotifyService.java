/*
 * Relays createGroupNotify calls from the shared instance to one registered OnIMNotifyListener,
 * and createGroupNotify is the only call it relays. Registering replaces any earlier listener,
 * removing sets the slot to null, and while it is null calls are dropped.
 */
package org.fenratia.immedia.service.impl;

import org.fenratia.immedia.notify.OnIMNotifyListener;
import org.fenratia.immedia.service.IIMNotifyService;

public class IMNotifyService implements IIMNotifyService {

    private final String TAG = IMNotifyService.class.getSimpleName();
    private static IMNotifyService instance;

    private OnIMNotifyListener onIMNotifyListener = null;

    public void registerOnIMNotifyListener(OnIMNotifyListener onIMNotifyListener) {
        this.onIMNotifyListener = onIMNotifyListener;
    }

    public void removeOnIMNotifyListener() {
        this.onIMNotifyListener = null;
    }



    public static IMNotifyService getInstance() {
        if (instance == null) {
            synchronized (IMNotifyService.class) {
                if (instance == null) {
                    instance = new IMNotifyService();
                }
            }
        }
        return instance;
    }
    @Override
    public void createGroupNotify(String notifInfo) {
        // Exceptions from the listener are caught and printed, so they stop here and do not reach
        // the caller.
        try {
            if(onIMNotifyListener != null){
                onIMNotifyListener.createGroupNotify(notifInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
