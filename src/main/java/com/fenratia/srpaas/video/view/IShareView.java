/*
 * Declares IShareView, an interface with no methods.
 */
package com.fenratia.srpaas.video.view;

public interface IShareView {
}
