/*
 * Holds one participant-list callback: the host's terminal id, the sharing terminal, this device's
 * own terminal id, the conference number and the TermInfo entries. Fields are plain values set and
 * read through accessors, and the list is stored as the reference passed to the setter.
 */
package com.fenratia.srpaas.video.model.bean;

import java.util.List;
import org.fenratia.srpaas.entry.TermInfo;

/**
 * 参会人列表的回调：主持人、共享终端、本终端、会议号和终端列表
 */
public class TermListBean {

    private int master_id;
    private int duo_term_id;  // 正在共享的终端，0 没有
    private int term_id;  // 本终端
    /**
     * The conference number is a long, unlike the int terminal ids beside it.
     */
    private long conf_id;
    private List<TermInfo> termInfoList;

    public int getMaster_id() {
        return master_id;
    }

    public void setMaster_id(int master_id) {
        this.master_id = master_id;
    }

    public int getDuo_term_id() {
        return duo_term_id;
    }

    public void setDuo_term_id(int duo_term_id) {
        this.duo_term_id = duo_term_id;
    }

    public int getTerm_id() {
        return term_id;
    }

    public void setTerm_id(int term_id) {
        this.term_id = term_id;
    }

    public long getConf_id() {
        return conf_id;
    }

    public void setConf_id(long conf_id) {
        this.conf_id = conf_id;
    }

    public List<TermInfo> getTermInfoList() {
        return termInfoList;
    }

    public void setTermInfoList(List<TermInfo> termInfoList) {
        this.termInfoList = termInfoList;
    }
}
