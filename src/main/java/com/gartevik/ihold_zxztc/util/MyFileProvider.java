/*
 * Subclasses FileProvider with an empty body, inheriting all its behaviour unchanged.
 */
package com.gartevik.ihold_zxztc.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
