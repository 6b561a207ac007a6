package com.obvadex.library.common.utility.ext

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 设置简单图片
 * @param context context
 * @param url String
 * @param placeholder Int
 */
fun ImageView.image(context: Context, url: String, placeholder: Int = -1) {
    val options = RequestOptions()
        .placeholder(placeholder)
        .centerCrop()
    displayImage(context, url, options, this)
}

/**
 * 设置简单图片
 * @param context context
 * @param url String
 * @param size Int
 * @param placeholder Int
 */
fun ImageView.image(context: Context, url: String, size: Int, placeholder: Int = -1) {
    // override(size) fixes the decoded target to size by size pixels. For example, 120 loads a
    // 120×120 bitmap whatever the view measures.
    val options = RequestOptions()
        .placeholder(placeholder)
        .centerCrop()
        .override(size)
    displayImage(context, url, options, this)
}

/**
 * @param context context
 * @param url String
 */
fun ImageView.gifImage(context: Context, url: String) {
    // asGif decodes only GIF data, so a URL pointing to another image format fails to load.
    Glide.with(context)
        .asGif()
        .load(url)
        .into(this)
}


/**
 * 设置列表图片
 * @param context context
 * @param url String
 * @param size Int
 * @param placeholder Int
 * @param error Int
 */
fun ImageView.listImage(context: Context, url: String, size: Int, placeholder: Int = -1, error: Int = -1) {
    val options = RequestOptions()
        .placeholder(placeholder)
        .error(error)
        .centerCrop()
        .override(size)
    displayImage(context, url, options, this)
}

/**
 * 设置列表图片
 * @param context context
 * @param url String
 * @param width Int
 * @param height Int
 * @param placeholder Int
 * @param error Int
 */
fun ImageView.listImage(
    context: Context, url: String, width: Int = 200, height: Int = 200, placeholder: Int = -1, error: Int = -1
) {
    // With the defaults the image is decoded at 200×200 pixels, then center-cropped to fill that
    // box.
    val options = RequestOptions()
        .placeholder(placeholder)
        .error(error)
        .centerCrop()
        .override(width, height)
    displayImage(context, url, options, this)
}

/**
 * 设置图片
 * @param context context
 * @param url String
 * @param radius Int
 * @param imageSize Int
 * @param placeholder Int
 * @param error Int
 */
fun ImageView.radiusImage(
    context: Context, url: String, radius: Int, imageSize: Int, placeholder: Int = -1, error: Int = -1
) {
    // Transformations apply in the listed order: CenterCrop first, then the corners are rounded on
    // the cropped bitmap.
    val options = RequestOptions()
        .placeholder(placeholder)
        .error(error)
        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
        .override(imageSize, imageSize)
    displayImage(context, url, options, this)
}

/**
 * 设置圆角图片
 * @param context context
 * @param url String
 * @param radius Int
 * @param placeholder Int
 */
fun ImageView.radiusImage(context: Context, url: String, radius: Int, placeholder: Int = -1) {
    val options = RequestOptions()
        .placeholder(placeholder)
        .transform(CenterCrop(), RoundedCornersTransformation(radius, 0, RoundedCornersTransformation.CornerType.ALL))
    displayImage(context, url, options, this)
}

/**
 * 设置圆角图片
 * @param context context
 * @param url String
 * @param topRadius Int
 * @param placeholder Int
 */
fun ImageView.listTopRadiusImage(context: Context, url: String, topRadius: Int, placeholder: Int = -1) {
    val options = RequestOptions()
        .placeholder(placeholder)
        .transform(
            CenterCrop(), RoundedCornersTransformation(
                topRadius, 0, RoundedCornersTransformation.CornerType.TOP
            )
        )
    displayImage(context, url, options, this)
}

/**
 * 设置图片
 * @param context context
 * @param url String
 * @param options RequestOptions
 */
fun displayImage(context: Context, url: String, options: RequestOptions, imageView: ImageView) {
    // Glide.with(context) binds the request to that context's lifecycle. An Activity context
    // cancels the load when the Activity is destroyed.
    Glide.with(context)
        .load(url)
        .apply(options)
        .into(imageView)
}
