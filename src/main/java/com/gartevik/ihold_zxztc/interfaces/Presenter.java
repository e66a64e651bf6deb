/*
 * Click-handling contract that restates the platform click callback under its own type.
 */
package com.gartevik.ihold_zxztc.interfaces;

import android.view.View;

public interface Presenter extends View.OnClickListener {

    void onClick(View view);

}
