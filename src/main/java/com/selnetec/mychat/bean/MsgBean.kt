/*
 * Server answer whose data holds one answer string, empty until parsed.
 */
package com.selnetec.mychat.bean

class MsgBean : BaseBean() {
    var data: Data = Data()

    class Data {
        var answer: String = ""
    }
}
