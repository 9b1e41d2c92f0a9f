package com.selnetec.mychat.bean

import java.io.Serializable

/**
 * A list of question items. The same DataDTO also serves hot articles, share recommendations and
 * detail pages.
 */
class QuTextBean : BaseBean() {
    var data: List<DataDTO> = ArrayList()

    /**
     * Serializable so DetailsActivity can receive it as an intent extra.
     */
    class DataDTO : Serializable {
        var code: String = ""
        var askQuestion: String = ""
        var question: String = ""
        var answer: String = ""
        var imagesList: List<String> = ArrayList()
        var app_type: String = ""
    }
}
