/*
 * Tracks, in one shared and lazily created instance, whether annotation is in progress. The flag
 * starts false and changes only through setLabeling.
 */
package com.fenratia.srpaas.video.model.impl;

import com.fenratia.srpaas.video.model.ILabelModel;

/**
 * 批注的model实例
 */

public class LabelModelImpl implements ILabelModel {

    private boolean isLabeling = false;
    private static LabelModelImpl instance;

    /**
     * This is synchronized so concurrent first calls create only one instance.
     */
    public synchronized static LabelModelImpl getInstance() {
        if(instance == null) {
            instance = new LabelModelImpl();
        }
        return instance;
    }

    @Override
    public boolean isLabeling() {
        return this.isLabeling;
    }

    @Override
    public void setLabeling(boolean isLabeling) {
        this.isLabeling = isLabeling;
    }
}
