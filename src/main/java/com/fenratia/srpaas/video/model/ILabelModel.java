package com.fenratia.srpaas.video.model;

/**
 * 是否打标记状态model
 */

public interface ILabelModel {

    /**
     * 设置是否打标记
     *
     * @param status true：打标记；false：不打标记
     */
    void setLabeling(boolean status);

    /**
     * 获取是否打标记
     *
     * @return true=打标记;false=不打标记
     */
    boolean isLabeling();

}
