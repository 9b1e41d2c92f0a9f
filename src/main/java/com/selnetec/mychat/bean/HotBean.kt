/*
 * Server answer for one day: date, term, lunarDate and weekDay strings plus a list of
 * QuTextBean.DataDTO entries.
 */
package com.selnetec.mychat.bean

class HotBean : BaseBean() {
    var data: DataDTO = DataDTO()

    class DataDTO {
        var date: String = ""
        var term: String = ""
        var lunarDate: String = ""
        var weekDay: String = ""
        var list: List<QuTextBean.DataDTO> = ArrayList()
    }
}
