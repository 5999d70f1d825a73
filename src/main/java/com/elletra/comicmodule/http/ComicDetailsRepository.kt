/*
 * Gives the comic screens one shared access point to the comic, account and profile calls of
 * ComicDetailsService. getInstance creates the single repository on first use, and the service
 * proxy is built from RetrofitUtils only when a method first needs it. Each suspend method passes
 * its map straight to the service method of the same name and returns the BaseResult unchanged.
 * Callers must therefore run them in a coroutine and read success or failure from the result.
 */
package com.elletra.comicmodule.http

import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.http.BaseResult
import com.elletra.basicmodule.http.RetrofitUtils
import com.elletra.comicmodule.bean.ComicBannerListBean
import com.elletra.comicmodule.bean.ComicChapterListBean
import com.elletra.comicmodule.bean.ComicDetailsBean
import com.elletra.comicmodule.bean.ComicGuessLikeListBean
import com.elletra.comicmodule.bean.ComicPreviewWrapperBean
import com.elletra.comicmodule.bean.WalletBalanceBean
import com.elletra.mymodule.my.PersonalInfoWrapperBean

/**
 *  漫画 仓库
 */
class ComicDetailsRepository {

    /**
     * Built once, on the first call to any method, not when the repository is created.
     */
    private val mService: ComicDetailsService by lazy {
        RetrofitUtils.getServiceCoroutine(ComicDetailsService::class.java)
    }

    companion object {
        /**
         * Volatile, so a thread that skips the lock still sees the instance another thread stored.
         */
        @Volatile
        private var repository: ComicDetailsRepository? = null

        /**
         * The check is repeated inside the lock so that two threads that both found null do not
         * each create a repository.
         */
        fun getInstance() = repository ?: synchronized(this) {
            repository ?: ComicDetailsRepository().also { repository = it }
        }
    }

    //漫画详情
    suspend fun getDetails(map: HashMap<String, Any>): BaseResult<ComicDetailsBean> = mService.getDetails(map)

    //章节列表
    suspend fun getChapterList(map: HashMap<String, Any>): BaseResult<ComicChapterListBean> = mService.getChapterList(map)

    //章节内容
    suspend fun getChapterInfo(map: HashMap<String, Any>): BaseResult<ComicPreviewWrapperBean> = mService.getChapterInfo(map)

    //解锁章节
    suspend fun unLockComic(map: HashMap<String, Any>): BaseResult<WalletBalanceBean> = mService.unLockComic(map)

    //收藏  1 收藏  0 取消
    suspend fun collectComic(map: HashMap<String, Any>): BaseResult<Any> = mService.collectComic(map)

    //点赞  1 点赞  0 取消
    suspend fun doLikeComic(map: HashMap<String, Any>): BaseResult<Any> = mService.doLikeComic(map)

    //追漫统计
    suspend fun setReadStatistics(map: HashMap<String, Any>): BaseResult<Any> = mService.setReadStatistics(map)

    //阅读记录
    suspend fun addViewHistory(map: HashMap<String, Any>): BaseResult<Any> = mService.addViewHistory(map)

    //猜你喜欢
    suspend fun getGuessLikeList(map: HashMap<String, Any>): BaseResult<ComicGuessLikeListBean> = mService.getGuessLikeList(map)

    //广告列表
    suspend fun adBanner(map: HashMap<String, Any>): BaseResult<ComicBannerListBean> = mService.adBanner(map)

    //广告统计
    suspend fun statisticalClick(map: HashMap<String, Any>): BaseResult<Any> = mService.statisticalClick(map)

    //创建账号
    suspend fun createAccount(map: HashMap<String, Any>): BaseResult<AccountBean> = mService.createAccount(map)

    //查询个人信息
    suspend fun getPersonalInfo(params: HashMap<String, Any>): BaseResult<PersonalInfoWrapperBean> = mService.getPersonalInfo(params)
}
