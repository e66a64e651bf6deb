/*
 * Lets the rationale UI either continue the pending permission request or give it up.
 */
package com.fenratia.srpaas.common.permission;

/**
 * 向用户说明为什么要权限之后：继续申请或者取消
 */
public interface Rationale {

    void resume();

    void cancel();
}
