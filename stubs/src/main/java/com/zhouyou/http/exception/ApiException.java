// Stand-in for EasyHttp's ApiException (com.zhouyou.http.exception), not served by any registry: the error
// handed to SimpleCallBack.onError -- the HTTP status (or -1 for a failure before any answer) and a message.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + "}";
    }
}
