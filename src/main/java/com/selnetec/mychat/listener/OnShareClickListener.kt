package com.selnetec.mychat.listener

/**
 * The three choices of ShareDialog.
 */
interface OnShareClickListener {
    //分享给微信好友
    fun weixin()
    //分享到朋友圈
    fun pengyou()
    /**
     * The third choice, besides the two WeChat targets.
     */
    fun copy()
}
