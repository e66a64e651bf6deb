/*
 * Holds a list of rank entries whose type is nested in MemRecordScoreBean and, unlike most beans
 * here, provides a setter.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.List;

public class MemRecordRankListBean extends BaseGlobal {

    private List<MemRecordScoreBean.ScoreRankListBean.RankListBean> objList;

    public List<MemRecordScoreBean.ScoreRankListBean.RankListBean> getObjList() {
        return objList;
    }

    /**
     * Stores the given list reference, not a copy, so later changes to the caller's list show
     * through getObjList.
     */
    public void setObjList(List<MemRecordScoreBean.ScoreRankListBean.RankListBean> objList) {
        this.objList = objList;
    }

}
