package com.gartevik.ihold_zxztc.util;

import com.gavin.giframe.utils.GIToastUtil;

/**
 * 提示信息，与 GIToastUtil 共用同一个 Toast
 */
public class ToastUtil extends GIToastUtil {
}
