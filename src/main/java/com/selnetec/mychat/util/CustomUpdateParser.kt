/*
 * Adapts the version-check response for the update library. The raw JSON is saved to
 * MainToken.verData and parsed with Gson into UpVerBean. When code is 0 and data is present, it
 * becomes an UpdateEntity compared against MainToken.versionCode. Both parseJson overloads share
 * getParseResult.
 */
package com.selnetec.mychat.util

import com.selnetec.mychat.bean.UpVerBean
import com.selnetec.mychat.bean.UpVerData
import com.google.gson.Gson
import com.xuexiang.xupdate.entity.UpdateEntity
import com.xuexiang.xupdate.listener.IUpdateParseCallback
import com.xuexiang.xupdate.proxy.IUpdateParser

class CustomUpdateParser : IUpdateParser{

    private fun getParseResult(json: String): UpdateEntity? {
        var updateEntity: UpdateEntity? = null
        L.e("CustomUpdateParser",json)
        MainToken.verData = json
        //解析json,构造UpdateEntity对象
        val upVerBean: UpVerBean = Gson().fromJson(json,UpVerBean::class.java)
        // Any other code, or a missing data object, leaves the result null.
        if(upVerBean.code == 0){
            val data: UpVerData? = upVerBean.data
            if (data != null) {
                updateEntity = UpdateEntity()
                updateEntity
                    .setHasUpdate(data.tag > MainToken.versionCode!!.toInt())
                    .setIsIgnorable(data.is_force == "0")
                    .setForce(data.is_force == "1")
                    .setVersionCode(data.tag)
                    .setVersionName(data.version)
                    .setUpdateContent(data.description)
                    .setDownloadUrl(data.path)
                    .setSize(data.file_size.toLong() / 1024)
                    .setMd5(data.file_md5)
            }
        }
        return updateEntity
    }

    override fun parseJson(json: String?): UpdateEntity {
        // A null result from getParseResult throws here, unlike the callback overload, which
        // passes null through.
        return getParseResult(json!!)!!
    }

    override fun parseJson(json: String?, callback: IUpdateParseCallback?) {
        callback!!.onParseResult(getParseResult(json!!))
    }

    /**
     * Reporting true marks this parser as asynchronous, the mode in which the library uses the
     * callback overload.
     */
    override fun isAsyncParser(): Boolean {
        return true

    }

}
