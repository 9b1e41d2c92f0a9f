/*
 * Row bean with title, price and odlPrice strings and an isSelected flag that starts false.
 */
package com.selnetec.mychat.bean

class GradeBean(var title: String = "", var price: String = "", var odlPrice: String = "") {
    var isSelected = false
}
