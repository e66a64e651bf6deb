/*
 * Supplies a page count and the view for each page position.
 */
package com.fenratia.srpaas.video.adapter;

import android.view.View;

public interface RenderPagerAdapter {
        public View getView(int pos);

        public int getCount();
}
