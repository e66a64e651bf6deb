/*
 * Four enums pair each SDK state with an explicit int code, passed to the constructor and returned
 * by getState. The first enum names the state category (conference, participant, local audio
 * device), and each of the others lists the states within one category. Every enum numbers its
 * constants from 1, so 0 matches no constant, and turning an int back into a constant means
 * scanning values() because no lookup is provided.
 */
package com.fenratia.srpaas.video.contant;

public class SRState {
    // 状态的大类型
    public enum eSRSdkStateType {
        //端级会议状态
        eSRSdkStateType_ConferenceState(1),
        //与会者状态
        eSRSdkStateType_ParticipantsState(2),
        //状态类型：本地音频/视频设备异常/可用
        eSRSdkStateType_TerminalHasAudioDevice(3);

        /**
         * Assigned once in the constructor and only read by getState.
         */
        private int State;

        eSRSdkStateType(int state) {
            this.State = state;
        }

        /**
         * Returns the explicit code rather than ordinal(): eSRSdkStateType_ConferenceState gives 1
         * here but 0 from ordinal().
         */
        public int getState() {
            return this.State;
        }
    }

    //会议状态
    public enum eSRSdkConferenceState {
        //空闲，可呼叫/被呼叫
        eSRSdkConference_Idel(1),
        //仅有音频通信(实时音频已打开，但无视频数据)，可呼叫/被呼叫
        eSRSdkConference_AudioOnly(2),
        //端已加入会议
        eSRSdkConference_InProjection(3),
        //没有端加入会议（有端在会议中）
        eSRSdkConference_ProjectionPause(4);

        private int State;

        eSRSdkConferenceState(int state) {
            this.State = state;
        }

        public int getState() {
            return this.State;
        }
    }

    //与会者状态
    public enum eSRSdkParticipantsState {
        //与会者状态，正常/在会中/离会
        eSRSdkParticipants_Normal(1),
        /**
         * Participant codes run 1 normal, 2 in call, 3 left.
         */
        eSRSdkParticipants_InCall(2),
        eSRSdkParticipants_Leave(3);

        private int State;

        eSRSdkParticipantsState(int state) {
            this.State = state;
        }

        public int getState() {
            return this.State;
        }
    }

    //本地音频设备的状态
    public enum eSRSdkTerminalAudioDeviceState {
        //终端音频设备状态：不存在(包括设备不存在和设备被占用，这时不能采集音频)/存在(即可进行音频通信)
        eSRSdkTerminalAudioDevice_UnExist(1),
        /**
         * 1 means no usable audio device and 2 means one is present.
         */
        eSRSdkTerminalAudioDevice_Exist(2);

        private int State;

        eSRSdkTerminalAudioDeviceState(int state) {
            this.State = state;
        }

        public int getState() {
            return this.State;
        }
    }
}
