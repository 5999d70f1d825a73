/*
 * Declares the comic-module endpoints for Retrofit. Each suspend method sends its map as the POST
 * body to the server root, with the query parameter s naming the action, and the reply is read
 * into a BaseResult of the given bean type. Most actions are in the V1.Cartoon group; ad click
 * counting, account creation and the profile use V1.Ad, V1.Login and V1.User.
 */
package com.elletra.comicmodule.http

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.comicmodule.bean.ComicBannerListBean
import com.elletra.comicmodule.bean.ComicChapterListBean
import com.elletra.comicmodule.bean.ComicDetailsBean
import com.elletra.comicmodule.bean.ComicGuessLikeListBean
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.bean.WalletBalanceBean
import com.elletra.mymodule.my.PersonalInfoWrapperBean
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The server's comic actions; every body is a map signed by ParamUtil.sign.
 */
interface ComicDetailsService {
    /**
     * The leading slash resolves against the host of the base URL, so any path in that base URL is
     * dropped and the request always goes to the root.
     */
    @POST("/?s=V1.Cartoon.Details")
    suspend fun getDetails(@Body map: HashMap<String, Any>): BaseResult<ComicDetailsBean>

    @POST("/?s=V1.Cartoon.ChapterList")
    suspend fun getChapterList(@Body map: HashMap<String, Any>): BaseResult<ComicChapterListBean>

    @POST("/?s=V1.Cartoon.ChapterInfo")
    suspend fun getChapterInfo(@Body map: HashMap<String, Any>): BaseResult<ComicPreviewWrapperBean>

    /**
     * Unlock replies with a WalletBalanceBean, not with an untyped Any result like collect or
     * like.
     */
    @POST("/?s=V1.Cartoon.UnLock")
    suspend fun unLockComic(@Body map: HashMap<String, Any>): BaseResult<WalletBalanceBean>

    @POST("/?s=V1.Cartoon.Collect")
    suspend fun collectComic(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Cartoon.Like")
    suspend fun doLikeComic(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Cartoon.ReadStatistics")
    suspend fun setReadStatistics(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Cartoon.AddViewHistory")
    suspend fun addViewHistory(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Cartoon.GuessLike")
    suspend fun getGuessLikeList(@Body map: HashMap<String, Any>): BaseResult<ComicGuessLikeListBean>

    @POST("/?s=V1.Cartoon.AdBanner")
    suspend fun adBanner(@Body map: HashMap<String, Any>): BaseResult<ComicBannerListBean>

    @POST("/?s=V1.Ad.ClickStatistics")
    suspend fun statisticalClick(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Login.CreateAccount")
    suspend fun createAccount(@Body map: HashMap<String, Any>): BaseResult<AccountBean>

    @POST("/?s=V1.User.Profile")
    suspend fun getPersonalInfo(@Body map: HashMap<String, Any>): BaseResult<PersonalInfoWrapperBean>
}
