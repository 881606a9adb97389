/*
 * Builds display options for the Universal Image Loader library. Each factory method creates a new
 * DisplayImageOptions with the same base settings, stores it in the shared static field and
 * returns it. They differ only in the displayer, and, for getAllRoundOptions, in the image shown
 * while loading. Callers should keep the returned object, because the field is overwritten by
 * whichever method ran last.
 */
package com.example.he.lookyi.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.example.he.lookyi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderOptionsUtils {
    /**
     * The options built most recently by any factory method; this class uses it only as the return
     * value.
     */
    private static DisplayImageOptions options = null;

    public static DisplayImageOptions getOptions() {
        // R.mipmap.picture is shown while loading, for a null or empty URI and on failure.
        // ImageScaleType.NONE decodes at full size and ARGB_8888 takes 4 bytes per pixel, so a
        // 1000 x 1000 image costs about 4,000,000 bytes in the memory cache. The result fades in
        // over 100 ms.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.picture) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.picture) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(100)// 设置图片加载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
                .build();
        return options;
    }

    /**
     * Same base settings as getOptions, but the image is drawn by RoundedBitmapDisplayer with a
     * corner radius of rauids pixels instead of fading in. It builds the same options as
     * getRoundNum.
     */
    public static DisplayImageOptions getRoundOptions(int rauids) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.picture) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.picture) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(100)// 设置图片加载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(rauids))// 设置圆角半径
                .build();
        return options;
    }

    /**
     * Rounded variant with a fixed corner radius of 5 pixels.
     */
    public static DisplayImageOptions getRoundOptions() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.picture) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.picture) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(100)// 设置图片加载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(5))// 设置圆角半径
                .build();
        return options;
    }

    /**
     * Shows the caller's bitmap, wrapped in a BitmapDrawable, while loading; an empty URI or a
     * failure still falls back to R.mipmap.picture. With a 100-pixel radius, a 200 x 200 pixel
     * image is drawn as a circle.
     */
    public static DisplayImageOptions getAllRoundOptions(Bitmap bitmap) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(new BitmapDrawable(bitmap)) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.picture) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(100)// 设置图片加载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(100))// 设置圆角半径
                .build();
        return options;
    }

    /**
     * Gives the same options as getRoundOptions(int); num is the corner radius in pixels.
     */
    public static DisplayImageOptions getRoundNum(int num) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.picture) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.picture) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.picture) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.NONE)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片的解码类型
                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(100)// 设置图片加载前的延迟时间
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(num))// 设置圆角半径
                .build();
        return options;
    }

}
