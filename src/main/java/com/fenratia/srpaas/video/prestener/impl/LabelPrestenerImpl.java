/*
 * Keeps the labeling flag in the shared LabelModelImpl singleton and passes reads and writes
 * straight to it.
 */
package com.fenratia.srpaas.video.prestener.impl;

import com.fenratia.srpaas.video.model.ILabelModel;
import com.fenratia.srpaas.video.model.impl.LabelModelImpl;
import com.fenratia.srpaas.video.prestener.ILabelPrestener;

public class LabelPrestenerImpl implements ILabelPrestener {
    ILabelModel labelModel;
    public LabelPrestenerImpl(){
        init();
    }

    private void init() {
        // Every instance uses the same model, so a flag set through one is seen by all.
        labelModel = LabelModelImpl.getInstance();
    }

    @Override
    public boolean isLabeling() {
        return labelModel.isLabeling();
    }

    @Override
    public void setLabeling(boolean openOrClose) {
        labelModel.setLabeling(openOrClose);
    }

    @Override
    public void clear() {
    }
}
