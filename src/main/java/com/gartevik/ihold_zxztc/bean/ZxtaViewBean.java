package com.gartevik.ihold_zxztc.bean;

/**
 * 提案详情（MotionViewServlet 返回）
 */
public class ZxtaViewBean extends BaseGlobal {

    public class JoinOpinions {
        private String strAllyUserName;
        private String strAttend;
        private String strReason;//理由（HTML）

        public String getStrAllyUserName() {
            return strAllyUserName;
        }

        public String getStrAttend() {
            return strAttend;
        }

        public String getStrReason() {
            return strReason;
        }
    }

    public class MemOpinions {
        private String strLastMemFeedBackState;
        private String strMemFeedBackAttitudeIdea;
        private String strMemFeedBackMainIdea;
        private String strMemFeedBackResultIdea;

        public String getStrLastMemFeedBackState() {
            return strLastMemFeedBackState;
        }

        public String getStrMemFeedBackAttitudeIdea() {
            return strMemFeedBackAttitudeIdea;
        }

        public String getStrMemFeedBackMainIdea() {
            return strMemFeedBackMainIdea;
        }

        public String getStrMemFeedBackResultIdea() {
            return strMemFeedBackResultIdea;
        }
    }
}
