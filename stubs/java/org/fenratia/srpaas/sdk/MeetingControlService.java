/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.MeetingControlService（会控）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 * 每个调用都接受（返回 0），会议记下新的状态；视频模块等服务器通知的（强制静音、录制）会收到回调。
 * 没有音频引擎：设备、音量和统计的调用不做事。
 */
package org.fenratia.srpaas.sdk;

import org.fenratia.srpaas.entry.DelParticipant;
import org.fenratia.srpaas.entry.SRMediaPScreenInfo;

import java.util.List;

public class MeetingControlService {

    private final MeetingService meetingService;

    MeetingControlService(MeetingService meetingService) {
        this.meetingService = meetingService;
    }

    public int muteAudio(int termId) {
        if (meetingService.isOwnTerm(termId)) {
            meetingService.setMuted(true);
        }
        return 0;
    }

    public int unMuteAudio(int termId) {
        if (meetingService.isOwnTerm(termId)) {
            meetingService.setMuted(false);
        }
        return 0;
    }

    /**
     * 全体静音（主持人除外）：会议里没有别的终端
     */
    public int muteAllAudio(boolean isMute) {
        return 0;
    }

    public void setForceMuteAudio(final boolean isForceMute) {
        meetingService.setForceMute(isForceMute);
        meetingService.post(meetingService.new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onConfForceMuteAllTermCallBack(isForceMute);
            }
        });
    }

    public int setLockOrUnLockConf(boolean isLock) {
        meetingService.setConfLocked(isLock);
        return 0;
    }

    /**
     * 焦点视频
     */
    public int lockOrUnLock(int termId, boolean isLock) {
        return 0;
    }

    public int setMasterId(int termId) {
        meetingService.setMasterId(termId);
        return 0;
    }

    public int handUp(boolean isHandUp) {
        meetingService.setHandUp(isHandUp);
        return 0;
    }

    public int changeName(String name) {
        meetingService.setTermName(name);
        return 0;
    }

    public int removeTerminal(int termId) {
        return 0;
    }

    /**
     * 移除参会人：会议里没有别的参会人
     */
    public void delParticipants(List<DelParticipant> participants) {
    }

    public int resetAudioDevice() {
        return 0;
    }

    public void startMeetingRecord(int channelId, List<SRMediaPScreenInfo> screens) {
        setRecord(1);
    }

    public void stopMeetingRecord(int channelId, List<SRMediaPScreenInfo> screens) {
        setRecord(0);
    }

    private void setRecord(final int recState) {
        meetingService.setRecState(recState);
        meetingService.post(meetingService.new Callback() {
            @Override
            void call(MeetingServiceListener l) {
                l.onIndTerCRSRecStateCallBack(recState, null);
            }
        });
    }

    // 码流统计、音量、引擎命令：没有媒体引擎
    public void getSendStreamInfo(int intervalMs) {
    }

    public void getRecvStreamInfo(int intervalMs) {
    }

    public void SetOutputDeviceVolume(int volume) {
    }

    public void SetUserCmdToEngine(String[] userCmd) {
    }
}
