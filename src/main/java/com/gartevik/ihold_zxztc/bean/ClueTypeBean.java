/*
 * Holds one String array of clue types, which getCuleTypeList returns by reference.
 */
package com.gartevik.ihold_zxztc.bean;

public class ClueTypeBean extends BaseGlobal {
    private String[] culeTypeList;

    public String[] getCuleTypeList() {
        return culeTypeList;
    }
}
