/*
 * Process-wide holder that lazily creates the meeting-control presenter and returns the same one
 * afterwards.
 */
package com.fenratia.srpaas.video.prestener.base;

import com.fenratia.srpaas.video.prestener.IMeetControlPrestener;
import com.fenratia.srpaas.video.prestener.impl.MeetControlPrestenerImpl;

public class PrestenerManage {

    static PrestenerManage instance;

    /**
     * Synchronized, so threads calling at the same time still get one PrestenerManage.
     */
    public static synchronized PrestenerManage getInstance() {
        if (instance == null) {
            instance = new PrestenerManage();
        }
        return instance;
    }

    private IMeetControlPrestener meetControlPrestener;

    /**
     * Creates a MeetControlPrestenerImpl on the first request and returns that same object on
     * later requests.
     */
    public IMeetControlPrestener getMeetControlPrestener(){
        if (meetControlPrestener == null){
            meetControlPrestener = new MeetControlPrestenerImpl();
        }
        return meetControlPrestener;
    }


}
