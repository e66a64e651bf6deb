/*
 * Member performance score reply, nested to match the reply. abilityAnalysis holds
 * radarIndicatorList; each indicator holds its own score and an examList of line items;
 * scoreRankList holds rankList. Unlike most beans here, every nested type is static, so none keeps
 * a reference to its parent. Scores are doubles and ranks are ints.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.List;

/**
 * 委员履职得分（接口返回）：能力分析雷达各项及得分排名
 */
public class MemRecordScoreBean extends BaseGlobal {
    private AbilityAnalysisBean abilityAnalysis;
    private ScoreRankListBean scoreRankList;

    public AbilityAnalysisBean getAbilityAnalysis() {
        return abilityAnalysis;
    }

    public ScoreRankListBean getScoreRankList() {
        return scoreRankList;
    }

    public static class AbilityAnalysisBean {
        private List<RadarIndicatorListBean> radarIndicatorList;

        public List<RadarIndicatorListBean> getRadarIndicatorList() {
            return radarIndicatorList;
        }

        public static class RadarIndicatorListBean {
            private String strTypeName;
            /**
             * Stored separately from the exam items; nothing here sums examList into it, so both
             * are read as sent.
             */
            private double dbScore;
            private List<ExamListBean> examList;//该项下的考核明细

            public String getStrTypeName() {
                return strTypeName;
            }

            public double getDbScore() {
                return dbScore;
            }

            public List<ExamListBean> getExamList() {
                return examList;
            }

            /**
             * One scoring line under an indicator: item name, score type and its own double score.
             */
            public static class ExamListBean {
                private String strExamItemName;
                private String strScoreTypeName;
                private double dbScore;

                public String getStrExamItemName() {
                    return strExamItemName;
                }

                public String getStrScoreTypeName() {
                    return strScoreTypeName;
                }

                public double getDbScore() {
                    return dbScore;
                }
            }
        }
    }

    public static class ScoreRankListBean {
        private List<RankListBean> rankList;

        public List<RankListBean> getRankList() {
            return rankList;
        }

        /**
         * One ranking row: name, total score and rank position; intScoreRank is an int, so an
         * absent rank reads as 0.
         */
        public static class RankListBean {
            private String strName;
            private double dbAllScore;
            private int intScoreRank;

            public String getStrName() {
                return strName;
            }

            public double getDbAllScore() {
                return dbAllScore;
            }

            public int getIntScoreRank() {
                return intScoreRank;
            }
        }
    }
}
