/*
 * Callback that receives a scroll offset change, giving the new and previous positions.
 */
package com.gartevik.ihold_zxztc.widget;

 public interface ScrollExpandableListener {
     void onScrollChanged(MyScrollExpandableListView v, int l, int t, int oldl, int oldt);
 }
