/*
 * Payload of a version check, holding release details and three login flags; Serializable so it
 * can pass through Java serialization such as Intent extras.
 */
package com.selnetec.mychat.bean

import java.io.Serializable

data class UpVerData(var tag:Int,
                     var version:String,
                     var description:String,
                     var path:String,//下载地址
                     var file_size:String,//大小
                     var file_md5:String,//md5 校验
                     var is_force:String,//是否强更新
                     /////登录的标识
                     var phone:Boolean,
                     var is_set_pwd:Boolean,
                     var wechat:Boolean): Serializable
