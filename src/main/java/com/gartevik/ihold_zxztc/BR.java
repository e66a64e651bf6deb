/*
 * Integer ids for data-binding variables, named again by DataBinderMapperImpl.
 */
package com.gartevik.ihold_zxztc;

public class BR {
  public static final int _all = 0;
  public static final int presenter = 1;
}
