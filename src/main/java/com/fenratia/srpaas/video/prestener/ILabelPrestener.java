/*
 * Contract for reading and setting whether labeling is on, and for clearing labeling data.
 */
package com.fenratia.srpaas.video.prestener;

public interface ILabelPrestener {
    public boolean isLabeling();
    /**
     * 设置标注是否开启
     * @param labeling
     */
    void setLabeling(boolean labeling);

    /**
     * 清理标注数据
     */
    public void clear();
}
