package com.elletra.basicmodule.bean

import java.io.Serializable

/**
 * Implements Serializable, so the instance can be passed whole through Serializable channels.
 * Every field is non-null with no default, so each value must be supplied at construction.
 */
data class AdBean(
    val number: Int,
    val show: Int,          //是否开启广告
    val adname: String,     //广告名称
    val id: Int,            //广告id
    val type: Int,          //广告类型
    val ad_url: String,     //广告跳转链接
    val classname: String,  //方法类名
    val methodname: String, //方法名
    val ad_image: String,   //广告图片
    val show_num: Int,      //限制广告播放次数
    val show_type: Int,
    val sdk_sort: String,   //sdk调用顺序
    val sdk: Int            //0 图片广告 1 sdk广告
) : Serializable
