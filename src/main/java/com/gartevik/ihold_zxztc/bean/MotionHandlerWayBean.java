/*
 * Wraps one raw, untyped List under objList, so callers must cast each element themselves.
 */
package com.gartevik.ihold_zxztc.bean;

import java.util.List;

public class MotionHandlerWayBean extends BaseGlobal {

    private List objList;

    public List getObjList() {
        return objList;
    }
}
