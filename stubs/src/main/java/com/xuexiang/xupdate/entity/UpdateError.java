// Stand-in for XUpdate's UpdateError (com.xuexiang.xupdate.entity), not served by any registry: a failed update
// step, told by its code.
package com.xuexiang.xupdate.entity;

public class UpdateError {
    private final int code;

    public UpdateError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
