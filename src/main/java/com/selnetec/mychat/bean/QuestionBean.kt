package com.selnetec.mychat.bean

/**
 * Preset questions shown in the chat header, each with its ready answer.
 */
class QuestionBean : BaseBean() {
    /**
     * Each entry pairs a preset question with the answer shown for it, in the server's order.
     */
    var data: List<ListData> = ArrayList()

    class ListData {
        var question: String = ""
        var answer: String = ""
    }
}
