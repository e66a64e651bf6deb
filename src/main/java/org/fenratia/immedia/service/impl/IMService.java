/*
 * Forwards chat-opening and group-creation requests from the shared instance to one registered
 * OnIMServiceListener. Both methods use the same listener slot, so registering changes the target
 * for both at once and removing silences both.
 */
package org.fenratia.immedia.service.impl;

import org.fenratia.immedia.notify.OnIMServiceListener;
import org.fenratia.immedia.service.IIMService;

public class IMService implements IIMService {
    private final String TAG = IMService.class.getSimpleName();

    private volatile static IMService instance;

    /**
     * Null until registerOnIMServiceListener is called; while it is null, both requests are
     * dropped without error.
     */
    OnIMServiceListener onIMServiceListener = null;

    public void registerOnIMServiceListener(OnIMServiceListener onIMServiceListener) {
        this.onIMServiceListener = onIMServiceListener;
    }

    public void removeOnIMServiceListener() {
        this.onIMServiceListener = null;
    }


    public static IMService getInstance() {
        if (instance == null) {
            synchronized (IMService.class) {
                if (instance == null) {
                    instance = new IMService();
                }
            }
        }
        return instance;
    }
    @Override
    public void openImChat(String user) {
        // Any exception from the listener is caught and printed here, so openImChat returns
        // normally; createGroup does the same.
        try {
            if(onIMServiceListener != null){
                onIMServiceListener.openImChat(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createGroup(String groupinfo) {
        try {
            if(onIMServiceListener != null){
                onIMServiceListener.createGroup(groupinfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
