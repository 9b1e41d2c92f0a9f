/*
 * Server answer whose data holds content, answer text and recommended QuTextBean.DataDTO entries.
 */
package com.selnetec.mychat.bean

class SharePageBean : BaseBean() {
    var data: Data = Data()

    class Data {
        var content: String = ""//HTML，可为空
        var answer: String = ""
        var recommend: List<QuTextBean.DataDTO> = ArrayList()
    }
}
