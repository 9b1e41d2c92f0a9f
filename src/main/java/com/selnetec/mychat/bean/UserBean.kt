/*
 * Login answer whose data carries the token that the login screens store in MainToken.
 */
package com.selnetec.mychat.bean

class UserBean : BaseBean() {
    var data: Data = Data()

    class Data {
        var token: String = ""
    }
}
