/*
 * Stores, lists and deletes comic browsing history rows through the greenDAO session held by
 * ApplicationHelper. Each method fetches the session anew. When the session is null, saves and
 * deletes quietly do nothing and the query returns an empty list.
 */
package com.elletra.basicmodule.db.utils

import com.elletra.basicmodule.base.app.ApplicationHelper
import com.elletra.basicmodule.db.BrowsingComicHistoryEntity
import com.elletra.basicmodule.db.BrowsingComicHistoryEntityDao

/**
 * 漫画浏览记录操作类
 */
object BrowsingComicHistoryUtil {
    /**
     * 新增数据
     */
    fun save(entity: BrowsingComicHistoryEntity) {
        val daoSession = ApplicationHelper.daoSession
        val browsingComicHistoryEntityDao = daoSession?.browsingComicHistoryEntityDao
        // insertOrReplace overwrites any stored row with the same key rather than failing on a
        // duplicate.
        browsingComicHistoryEntityDao?.insertOrReplace(entity)

    }

    /**
     * 全部查询
     * 按照时间倒序
     */
    fun searchAll(): MutableList<BrowsingComicHistoryEntity> {
        val list: MutableList<BrowsingComicHistoryEntity> = ArrayList()
        val daoSession = ApplicationHelper.daoSession
        val browsingComicHistoryEntityDao = daoSession?.browsingComicHistoryEntityDao
        // Sorts by Times descending, so the largest Times value comes first.
        val historyEntities: MutableList<BrowsingComicHistoryEntity>?  = browsingComicHistoryEntityDao?.queryBuilder()?.orderDesc(BrowsingComicHistoryEntityDao.Properties.Times)?.build()?.list()
        if (historyEntities != null && historyEntities.size > 0) {
            // Copies the rows into a new list so the caller never gets null.
            list.addAll(historyEntities)
        }
        return list
    }

    /**
     * 精准数据删除
     */
    fun delete(comicIdList: MutableList<Int>) {
        val daoSession = ApplicationHelper.daoSession
        val browsingComicHistoryEntityDao = daoSession?.browsingComicHistoryEntityDao

        comicIdList.forEach {

            // Runs one delete query per id. An empty id list deletes nothing.
            val builder = browsingComicHistoryEntityDao?.queryBuilder()?.where(BrowsingComicHistoryEntityDao.Properties.ComidId.eq(it))
            builder?.buildDelete()?.executeDeleteWithoutDetachingEntities()
        }
    }
}
