/*
 * Error result handed to outside callers, holding a numeric code and a message.
 */
package com.fenratia.srpaas.video.third;

/**
 * 给第三方调用者的错误：错误码和说明
 */
public class ErrCode {

    private int errorCode;
    private String errorMsg;

    /**
     * Leaves errorCode at 0 and errorMsg null until the setters are called.
     */
    public ErrCode() {
    }

    public ErrCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
