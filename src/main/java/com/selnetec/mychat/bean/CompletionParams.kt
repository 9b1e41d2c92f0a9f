/*
 * Request bean holding a single prompt string, empty by default.
 */
package com.selnetec.mychat.bean

class CompletionParams {
    var prompt: String = ""
}
