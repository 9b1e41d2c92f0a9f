/*
 * Holds a title, content and color string and an img integer, all set through the constructor.
 */
package com.selnetec.mychat.bean

class HomeTypeBean(var title: String, var content: String, var color: String, var img: Int)
