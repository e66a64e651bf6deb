/*
 * Declares the single network-status callback that every view here provides.
 */
package com.fenratia.srpaas.video.view;

public interface IBaseView {
    public void showNetStatus(boolean flag);
}
