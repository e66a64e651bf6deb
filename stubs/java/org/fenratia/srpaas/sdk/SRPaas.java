/*
 * 替身（stand-in）：代替视频会议 SDK 的 org.fenratia.srpaas.sdk.SRPaas（视频模块传给 SDK、并用来比较 SDK 回答的枚举）。
 * SDK 的服务器、渲染器和设备都不在这里重建。
 */
package org.fenratia.srpaas.sdk;

public class SRPaas {

    /** 选看的视频类型，与 TermInfo.getVideoType() 比较 */
    public enum VideoType {
        SR_CFG_VIDEO_SIZE_360P(1), SR_CFG_VIDEO_SIZE_90P(2), SR_CFG_VIDEO_CLOSE(3), SR_CFG_DESKTOP_OPEN(4), SR_CFG_DESKTOP_CLOSE(5);

        private final int value;

        VideoType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 发送数据流的通道 */
    public enum SRVideoStreamType {
        kSRVideoStream(0), kSRScreenStream(1);

        private final int value;

        SRVideoStreamType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** 离会方式：结束会议 / 离开会议 */
    public enum eLeaveMeetingCmd {
        eLeaveEndMeeting, eLeaveDefault
    }

    /** 入会错误 */
    public enum eMeetingError {
        eMeetingError_GETAPM_MAC_ERROR
    }

    /** 登录错误 */
    public enum eLoginError {
    }
}
