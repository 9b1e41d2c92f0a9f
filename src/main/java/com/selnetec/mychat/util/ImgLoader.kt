/*
 * Loads the image at a URL into an ImageView through Glide, with the request started from the
 * given context.
 */
package com.selnetec.mychat.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide

object ImgLoader {
    fun display(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
