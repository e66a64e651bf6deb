/*
 * Holds one OnIMLoginListener and forwards each loginIM call to it through the shared instance.
 * Registering replaces the listener and removing clears it.
 */
package org.fenratia.immedia.service.impl;

import org.fenratia.immedia.notify.OnIMLoginListener;

/**
 * The interface is fully qualified because the same-named interface in this package would
 * otherwise be chosen.
 */
public class IMLoginService  implements org.fenratia.immedia.service.IIMLoginService{
    private final String TAG = IMLoginService.class.getSimpleName();

    private volatile static IMLoginService instance;

    OnIMLoginListener onIMLoginListener = null;

    public void registerOnIMLoginListener(OnIMLoginListener onIMLoginListener) {
        this.onIMLoginListener = onIMLoginListener;
    }

    public void removeOnIMLoginListener() {
        this.onIMLoginListener = null;
    }


    public static IMLoginService getInstance() {
        if (instance == null) {
            synchronized (IMLoginService.class) {
                if (instance == null) {
                    instance = new IMLoginService();
                }
            }
        }
        return instance;
    }


    @Override
    public void loginIM(String loginInfo) {
        // With no listener the call does nothing; exceptions from the listener are caught and
        // printed.
        try {
            if(onIMLoginListener != null){
                onIMLoginListener.loginIM(loginInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
