/*
 * Forwards meeting events to a single MeetingListener and adds the current conference id from
 * MeetVideoModelImpl to each one. getInstance first initializes the SDK if it is not yet
 * initialized, then returns the shared object. Leave events are turned into a TermInfo through the
 * meeting model's member lookup. Join events build a TermInfo from the given id and name.
 */
package com.fenratia.srpaas.video.passsdk.manages;

import com.fenratia.srpaas.video.contant.Configure;
import com.fenratia.srpaas.video.model.entry.MemberInfo;
import com.fenratia.srpaas.video.model.impl.MeetVideoModelImpl;

import java.util.Observable;

import org.fenratia.srpaas.entry.SRError;
import org.fenratia.srpaas.sdk.SRPaasSDK;

public class HuiJianSDKEvent extends Observable {

    private static volatile HuiJianSDKEvent instance;
    private MeetingListener meetingListener;
    /**
     * Captured at construction, but each callback fetches the instance again before using it.
     */
    private MeetVideoModelImpl meetVideoModel = MeetVideoModelImpl.getInstance();

    public static HuiJianSDKEvent getInstance() {
        // This check runs on every getInstance call, not only the first, so the SDK is initialized
        // before any caller uses this bridge.
        if (!SRPaasSDK.getInstance().isInitialized()) {
            SRPaasSDK.getInstance().initialize(Configure.isSDKFile);
        }
        if (instance == null) {
            synchronized (HuiJianSDKEvent.class) {
                if (instance == null) {
                    instance = new HuiJianSDKEvent();
                }
            }
        }
        return instance;
    }

    /**
     * When the member is not found, the listener gets a null TermInfo. The TermInfo takes the
     * member's suid, not the termId passed in.
     */
    public void onTermLeaveCallBack(int termId, SRError error) {
        if (meetingListener == null) return;
        meetVideoModel = MeetVideoModelImpl.getInstance();
        MemberInfo info = meetVideoModel.getMemberInfo(termId);
        if (info == null) {
            meetingListener.onTermLeaveCallBack(meetVideoModel.getConfId(), null, error);
        } else {
            TermInfo termInfo = new TermInfo(info.getSuid(), info.getTername());
            meetingListener.onTermLeaveCallBack(meetVideoModel.getConfId(), termInfo, error);
        }

    }

    /**
     * Here the TermInfo takes termId itself as its uid.
     */
    public void onNewTermJoinCallBack(int termId, String name) {
        if (meetingListener == null) return;
        meetVideoModel = MeetVideoModelImpl.getInstance();
        TermInfo info = new TermInfo(termId, name);
        meetingListener.onNewTermJoinCallBack(meetVideoModel.getConfId(), info);
    }

    public void onMeetingState(int eventNumer, String msg) {
        // Events that arrive while no listener is set are dropped.
        if (meetingListener == null) return;
        meetVideoModel = MeetVideoModelImpl.getInstance();
        meetingListener.onMeetingState(meetVideoModel.getConfId(), eventNumer, msg);
    }

    public void addMeetingListener(MeetingListener meet) {
        meetingListener = meet;
    }

    public void removeMeetingListener(MeetingListener meet) {
        meetingListener = null;
    }
}
