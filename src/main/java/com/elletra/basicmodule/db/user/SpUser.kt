/*
 * Keeps user state, preferences and usage counters in the shared-preferences store through
 * SharedPreferencesUtil. Lists and beans are stored as JSON strings via GsonUtils, and an empty
 * string means nothing was saved. Login checks build a new UserInfoBean from the stored JSON on
 * every call. Ad quotas use one date key and one count key per ad type: isNeedSave… records
 * today's date and reports whether the day changed, the matching save… method sets a count, and
 * each isNeedShow… call spends one unit until zero. Some entries use keys supplied by callers,
 * such as history tables, content ids or today's date string.
 */
package com.elletra.basicmodule.db.user

import android.text.TextUtils
import com.elletra.basicmodule.R
import com.elletra.basicmodule.bean.ImageBean
import com.elletra.basicmodule.bean.InfoBean
import com.elletra.basicmodule.bean.UserInfoBean
import com.elletra.basicmodule.bean.VerifyDialogBean
import com.elletra.basicmodule.router.RouterHelper
import com.elletra.basicmodule.router.RouterPaths
import com.elletra.basicmodule.utils.GsonUtils
import com.elletra.basicmodule.utils.SharedPreferencesUtil
import com.elletra.basicmodule.utils.TimeUtils
import com.elletra.basicmodule.utils.ToastUtil

object SpUser {

    /**
     * Fixed keys for the entries below; some methods instead use literal keys or keys passed in by
     * callers.
     */
    private const val USER_GENDER = "USER_GENDER"
    private const val USER_INFO = "USER_INFO"
    private const val AD_COUNT = "AD_COUNT"
    private const val FIRST = "first"
    private const val SEARCH_HISTORY = "SEARCH_HISTORY"
    private const val SPLASH_AD_COUNT = "SPLASH_AD_COUNT"
    private const val SPLASH_AD_DATE = "SPLASH_AD_DATE"
    private const val INSERT_AD_COUNT = "INSERT_AD_COUNT"
    private const val INSERT_AD_DATE = "INSERT_AD_DATE"
    private const val DETAILS_AD_COUNT = "DETAILS_AD_COUNT"
    private const val DETAILS_AD_DATE = "DETAILS_AD_DATE"
    private const val SPLASH_AD_FIRST = "SPLASH_AD_FIRST"
    private const val DIALOG_COUNT = "DIALOG_COUNT"
    private const val DIALOG_ARRAY = "DIALOG_ARRAY"
    private const val DIALOG_DATE = "DIALOG_DATE"
    private const val BIND_MOBILE_COUNT = "BIND_MOBILE_COUNT"
    private const val UN_UPLOAD_IMAGES_KEY = "UN_UPLOAD_IMAGES_KEY"//意见反馈未发送图片
    private const val UN_UPLOAD_IMAGES_COMPLAIN_KEY = "UN_UPLOAD_IMAGES_COMPLAIN_KEY"//投诉信息反馈未发送图片
    private const val FEEDBACK_TIP_KEY = "FEEDBACK_TIP_KEY"//意见反馈保存提示语


    /**
     * The getters get explicit JVM names because the default names (getUserInfo, getUserGender,
     * getAdCount) would clash with the functions of the same signature declared below.
     */
    val userInfo: UserInfoBean
        @JvmName("userInfo") get() = getUserInfo()

    var userGender: Int
        @JvmName("userGender") get() = getUserGender()
        @JvmName("userGender") set(value) = setUserGender(value)

    var adCount: Int
        @JvmName("adCount") get() = getAdCount()
        @JvmName("adCount") set(value) = setAdCount(value)

    /**
     * The getter is renamed to isFirstLaunch because its default JVM name, isFirst, would clash
     * with the isFirst() function.
     */
    val isFirst: Boolean
        @JvmName("isFirstLaunch") get() = isFirst()

    /**
     * With no stored JSON this returns a default UserInfoBean rather than null, so callers such as
     * checkLogin read that bean's is_login instead of failing.
     */
    fun getUserInfo(): UserInfoBean {
        var data: String = SharedPreferencesUtil.getInstance().getString(USER_INFO, "")
        return if (TextUtils.isEmpty(data)) {
            UserInfoBean()
        } else {
            GsonUtils.fromJson(data, UserInfoBean::class.java)
        }
    }

    fun saveUserInfo(userInfoBean: UserInfoBean) {
        SharedPreferencesUtil.getInstance().setString(USER_INFO, GsonUtils.toJson(userInfoBean))
    }

    /**
     * Only the user-info entry is removed; gender, search history, ad counters and the other keys
     * are kept.
     */
    fun clear() {
        SharedPreferencesUtil.getInstance().remove(USER_INFO)
    }

    /**
     * When not logged in, this shows a toast and opens the login route. It then reads the stored
     * user again for the return value, so the result reflects the stored state and not the
     * redirect.
     */
    fun checkAutoLogin(): Boolean {
        if (!getUserInfo().is_login) {
            ToastUtil.showToast(R.string.please_login)
            RouterHelper.start(RouterPaths.LOGIN_PATH)
        }
        return getUserInfo().is_login
    }

    fun checkLogin(): Boolean {
        return getUserInfo().is_login
    }

    /**
     * An author is recognised only by is_author being exactly 1; any other value counts as not an
     * author.
     */
    fun checkAuthor(): Boolean {
        return getUserInfo().is_author == 1
    }

    /**
     * 存储性别
     * @param gender Int
     */
    fun setUserGender(gender: Int) {
        SharedPreferencesUtil.getInstance().setInt(USER_GENDER, gender)
    }

    /**
     * 读取用户性别
     * @return Int
     */
    fun getUserGender(): Int {
        // -1 comes back when no gender has ever been saved, which sets it apart from any gender
        // value a caller stores.
        return SharedPreferencesUtil.getInstance().getInt(USER_GENDER, -1)
    }

    /**
     * 保存第一次使用的标识
     */
    fun setFirst() {
        // The flag is stored as false, and isFirst defaults to true, so isFirst stays true until
        // this has been called once.
        SharedPreferencesUtil.getInstance().setBoolean(FIRST, false)
    }

    /**
     * 判断是否第一次使用
     * @return Boolean
     */
    fun isFirst(): Boolean {
        return SharedPreferencesUtil.getInstance().getBoolean(FIRST, true)
    }

    /**
     * 保存广告次数，第一次默认2次广告
     * @param count Int
     */
    fun setAdCount(count: Int) {
        SharedPreferencesUtil.getInstance().setInt(AD_COUNT, count)
    }

    /**
     * 读取次数
     * @return Int
     */
    fun getAdCount(): Int {
        return SharedPreferencesUtil.getInstance().getInt(AD_COUNT, 2)
    }

    /**
     * 保存历史搜索记录
     * @param searchData String
     */
    fun saveSearchHistory(searchData: String) {
        // Keeps at most 10 entries, newest at index 0. A term that is already first leaves the
        // order alone. A term found lower down is moved to the front instead of being added twice.
        var searchList: MutableList<InfoBean> = readSearchHistory().toMutableList()
        var isRepeat = false
        // The scan runs from the end so removeAt does not shift entries still to be checked.
        // Because index 0 is checked last, isRepeat ends up true only when the term sits at the
        // front.
        var index = searchList.size - 1
        while (index > -1) {
            var historyBean: InfoBean = searchList[index]
            if (historyBean.getTitle() == searchData) {
                // Example: history [a, b, c] and term b: index 1 matches and is removed, giving
                // [a, c], then b is added in front, giving [b, a, c]. With term a, index 0
                // matches, so nothing is added.
                isRepeat = index == 0
                if (!isRepeat) {
                    searchList.removeAt(index)
                }
            }
            index--
        }
        if (!isRepeat) {
            // The new entry gets the list size before the insert as its id, so ids can repeat
            // after entries have been removed.
            searchList.add(0, InfoBean(searchList.size, searchData))
            // Only one entry can be added per call, so dropping the last one is enough to get back
            // to 10.
            if (searchList.size > 10) {
                searchList.removeAt(searchList.size - 1)
            }
        }
        var json = GsonUtils.toJson(searchList)
        SharedPreferencesUtil.getInstance().setString(SEARCH_HISTORY, json)
    }
    /**
     * 清空搜索历史
     */
    fun clearSearchHistory(){
        // An empty string is what readSearchHistory treats as no history, so this clears the list
        // without removing the key.
        SharedPreferencesUtil.getInstance().setString(SEARCH_HISTORY, "")
    }

    /**
     * 读取历史搜索记录
     * @return List<InfoBean>
     */
    fun readSearchHistory(): List<InfoBean> {
        var string = SharedPreferencesUtil.getInstance().getString(SEARCH_HISTORY, "")
        // The result is always a new mutable list, empty when nothing is stored, so
        // saveSearchHistory can change it in place.
        var searchList: MutableList<InfoBean> = if (!TextUtils.isEmpty(string))
            GsonUtils.fromJsonArray(string,InfoBean::class.java).toMutableList()
        else {
            mutableListOf()
        }
        return searchList
    }

    /*****************************************************************************************
     * -----------------------------------广告统计相关-------------------------------------
     */
    /**
     * 保存闪屏弹出次数
     * @param count Int
     */
    fun saveSplashAdCount(count: Int) {
        SharedPreferencesUtil.getInstance().setInt(SPLASH_AD_COUNT, count)
    }

    /**
     * 保存上次闪屏弹出的日期
     * @param date String
     */
    private fun saveSplashAdDate(date: String) {
        SharedPreferencesUtil.getInstance().setString(SPLASH_AD_DATE, date)
    }

    /**
     * 保存当天日期，并判断与上次保存的闪屏日期是否不同
     * @return Boolean
     */
    fun isNeedSaveSplashAdCount(): Boolean {
        // Today's date is written before the comparison is returned. The first call on a new day
        // returns true, and every later call that same day returns false, so a caller that ignores
        // the first result loses the signal until the next day.
        var date = SharedPreferencesUtil.getInstance().getString(SPLASH_AD_DATE, "")
        var newDate = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        saveSplashAdDate(newDate)
        return date != newDate
    }

    //判断闪屏广告是否需要显示
    fun isNeedShowSplashBaseAd(): Boolean {
        var data: Boolean
        // The count is decremented before returning true. Example: a stored count of 2 gives true,
        // true, then false for every later call until a new count is saved. A missing count reads
        // as 0, so nothing is shown.
        var count = SharedPreferencesUtil.getInstance().getInt(SPLASH_AD_COUNT, 0)
        if (count > 0) {
            SharedPreferencesUtil.getInstance().setInt(SPLASH_AD_COUNT, count - 1)
            data = true
        } else {
            data = false
        }
        return data
    }

    /**
     * 保存弹窗广告弹出次数
     * @param count Int
     */
    fun saveInsertAdCount(count: Int) {
        SharedPreferencesUtil.getInstance().setInt(INSERT_AD_COUNT, count)
    }

    /**
     * 保存上次弹窗广告弹出的日期
     * @param date String
     */
    private fun saveInsertAdDate(date: String) {
        SharedPreferencesUtil.getInstance().setString(INSERT_AD_DATE, date)
    }

    /**
     * 保存当天日期，并判断与上次保存的弹窗广告日期是否不同
     * @return Boolean
     */
    fun isNeedSaveInsertAdCount(): Boolean {
        // Same date check as the splash pair, on its own key, so each ad type starts a new day
        // independently.
        var date = SharedPreferencesUtil.getInstance().getString(INSERT_AD_DATE, "")
        var newDate = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        saveInsertAdDate(newDate)
        return date != newDate
    }

    /**
     * 判断弹窗广告是否需要显示，需要时剩余次数减一
     * @return Boolean
     */
    fun isNeedShowInsertBaseAd(): Boolean {
        var data: Boolean
        // Same spend-one-unit rule as the splash ad, using the insert-ad count.
        var count = SharedPreferencesUtil.getInstance().getInt(INSERT_AD_COUNT, 0)
        if (count > 0) {
            SharedPreferencesUtil.getInstance().setInt(INSERT_AD_COUNT, count - 1)
            data = true
        } else {
            data = false
        }
        return data
    }

    /**
     * 保存图文、漫画详情信息流广告弹出次数
     * @param count Int
     */
    fun saveDetailsInfoFlowAdCount(count: Int) {
        SharedPreferencesUtil.getInstance().setInt(DETAILS_AD_COUNT, count)
    }

    /**
     * 保存上次图文、漫画详情信息流广告弹出的日期
     * @param date String
     */
    private fun saveDetailsInfoFlowAdDate(date: String) {
        SharedPreferencesUtil.getInstance().setString(DETAILS_AD_DATE, date)
    }

    /**
     * 保存当天日期，并判断与上次保存的详情信息流广告日期是否不同
     * @return Boolean
     */
    fun isNeedSaveDetailsInfoFlowAdCount(): Boolean {
        // Same daily date check, kept apart from the splash and insert keys.
        var date = SharedPreferencesUtil.getInstance().getString(DETAILS_AD_DATE, "")
        var newDate = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        saveDetailsInfoFlowAdDate(newDate)
        return date != newDate
    }

    /**
     * 判断图文、漫画详情信息流广告是否需要显示，需要时剩余次数减一
     * @return Boolean
     */
    fun isShowDetailsInfoFlowBaseAd(): Boolean {
        var data: Boolean
        // Same countdown as the other ad types; a missing count means no ad is shown.
        var count = SharedPreferencesUtil.getInstance().getInt(DETAILS_AD_COUNT, 0)
        if (count > 0) {
            SharedPreferencesUtil.getInstance().setInt(DETAILS_AD_COUNT, count - 1)
            data = true
        } else {
            data = false
        }
        return data
    }

    /**
     * 保存第一次闪屏弹出的标识
     * @param first Int
     */
    fun saveFirstAd(first: Int) {
        SharedPreferencesUtil.getInstance().setInt(SPLASH_AD_FIRST, first)
    }

    /**
     * 读取是否是第一次弹出闪屏的标识
     * @return Int
     */
    fun readFirstAd(): Int {
        // Reads 1 until saveFirstAd has stored another value.
        return SharedPreferencesUtil.getInstance().getInt(SPLASH_AD_FIRST, 1)
    }

    /**
     * 判断弹窗是否需要显示，需要时剩余次数减一
     * @param bean VerifyDialogBean
     * @return Boolean
     */
    fun isNeedShowDialog(bean: VerifyDialogBean): Boolean {
        // Records are stored as one JSON array of VerifyDialogBean, each matched by id and
        // carrying how many more showings it allows today.
        var array = SharedPreferencesUtil.getInstance().getString(DIALOG_ARRAY, "")
        var dialogArray: MutableList<VerifyDialogBean> = mutableListOf()
        if (array.length > 0) {
            dialogArray = GsonUtils.fromJsonArray(array,VerifyDialogBean::class.java).toMutableList()
        }

        // On the first call of a day the stored records are dropped, so each dialog starts again
        // from the count it carries on its own next call.
        var isNeedSave = isNeedSaveDialogDate()
        if (isNeedSave) {
            dialogArray.clear()
        }

        // On the first showing the passed bean itself has its count reduced before it is stored,
        // so the caller's object changes too. Example: a bean with count 3 stores 2 and returns
        // true, later calls store 1 and 0, each returning true, and the fourth call returns false.
        if (dialogArray.isEmpty()) {
            bean.setCount(bean.getCount() - 1)
            dialogArray.add(bean)
            SharedPreferencesUtil.getInstance().setString(DIALOG_ARRAY, GsonUtils.toJson(dialogArray))
            return true
        } else {
            // Only the first record with a matching id is checked, and it decides the result on
            // its own.
            for (i in 0 until dialogArray.size) {
                if (bean.getId() == dialogArray[i].getId()) {
                    // A record at 0 returns false without writing anything; the date was already
                    // saved by isNeedSaveDialogDate.
                    if (dialogArray[i].getCount() > 0) {
                        dialogArray[i].setCount(dialogArray[i].getCount() - 1)
                        SharedPreferencesUtil.getInstance().setString(DIALOG_ARRAY, GsonUtils.toJson(dialogArray))
                        return true
                    } else {
                        return false
                    }
                }
            }
            // 未找到相同id的弹窗，新增记录
            bean.setCount(bean.getCount() - 1)
            // A new id is always shown once, even if its count drops to 0 or below, and later
            // calls then return false.
            dialogArray.add(bean)
            SharedPreferencesUtil.getInstance().setString(DIALOG_ARRAY, GsonUtils.toJson(dialogArray))
            return true
        }
    }

    /**
     * 是否需要保存广告日期
     * @return Boolean
     */
    private fun isNeedSaveDialogDate(): Boolean {
        // Unlike the ad date checks, this writes the date only when it has changed.
        var date = SharedPreferencesUtil.getInstance().getString(DIALOG_DATE, "")
        var newDate = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        return if (date == newDate) {
            false
        } else {
            SharedPreferencesUtil.getInstance().setString(DIALOG_DATE, newDate)
            true
        }
    }

    /**
     * 保存VIP弹窗的内容
     * @param text String
     */
    fun saveCustomVipText(text: String) {
        // These VIP dialog texts use literal keys and read back an empty string until saved.
        SharedPreferencesUtil.getInstance().setString("CUSTOM_VIP_TEXT", text)
    }

    /**
     * 读取VIP弹窗的内容
     * @return String
     */
    fun readCustomVipText(): String {
        return SharedPreferencesUtil.getInstance().getString("CUSTOM_VIP_TEXT", "")
    }

    /**
     * 保存VIP弹窗的开通标语
     * @param text String
     */
    fun saveCustomVipBtn(text: String) {
        SharedPreferencesUtil.getInstance().setString("CUSTOM_VIP_BTN", text)
    }

    /**
     * 读取VIP弹窗的开通标语
     * @return String
     */
    fun readCustomVipBtn(): String {
        return SharedPreferencesUtil.getInstance().getString("CUSTOM_VIP_BTN", "")
    }

    /**
     * 保存VIP弹窗的特权
     * @param text String
     */
    fun saveCustomVipPay(text: String) {
        SharedPreferencesUtil.getInstance().setString("CUSTOM_VIP_PAY", text)
    }

    /**
     * 读取VIP弹窗的特权
     * @return String
     */
    fun readCustomVipPay(): String {
        return SharedPreferencesUtil.getInstance().getString("CUSTOM_VIP_PAY", "")
    }

    /**
     * 保存观看记录,多个用逗号分割，key相当于表名
     * @param key String
     * @param chapter Int
     */
    fun saveComicReadHistory(key: String, chapter: Int) {
        var text: StringBuilder = StringBuilder(SharedPreferencesUtil.getInstance().getString(key, ""))
        // Chapters are kept as a comma-joined string, and a duplicate is found by splitting on
        // commas. Example: stored "3,5" with chapter 5 stays unchanged; with chapter 7 it becomes
        // "3,5,7".
        if (text.isEmpty()) {
            text.append(chapter)
        } else if (!text.toString().split(",").contains(chapter.toString())) {
            text.append(",")
            text.append(chapter)
        }
        SharedPreferencesUtil.getInstance().setString(key, text.toString())
    }

    /**
     * 读取观看记录
     * @param key String
     * @return List<String>
     */
    fun readComicReadHistory(key: String): List<String> {
        var text = SharedPreferencesUtil.getInstance().getString(key, "")
        // Chapter numbers come back as strings, in the order they were first saved.
        return if (text.isEmpty()) {
            arrayListOf()
        } else {
            text.split(",")
        }
    }

    /**
     * 保存当天绑定手机次数
     */
    fun saveBindMobileCount() {
        // The key is today's date string itself, so each day gets its own counter, starting from 0
        // without any reset.
        val date = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        var count = SharedPreferencesUtil.getInstance().getInt(date, 0) + 1
        SharedPreferencesUtil.getInstance().setInt(date, count)
    }

    /**
     * 读取当天绑定手机次数
     * @return Int
     */
    fun readBindMobileCount(): Int {
        // Reads only today's counter; counts from earlier days stay under their own date keys.
        val date = TimeUtils.getStrTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd")
        return SharedPreferencesUtil.getInstance().getInt(date, 0)
    }

    fun saveUnUploadImages(array: MutableList<ImageBean>) {
        // The whole list is replaced on each save, so callers pass the full set of images still
        // waiting to upload.
        SharedPreferencesUtil.getInstance().setString(UN_UPLOAD_IMAGES_KEY, GsonUtils.toJson(array))
    }

    fun readUnUploadImages(): MutableList<ImageBean> {
        var string = SharedPreferencesUtil.getInstance().getString(UN_UPLOAD_IMAGES_KEY, "")
        // Returns a new mutable list, empty when nothing is stored, so callers can add or remove
        // images and save it back.
        var imageList: MutableList<ImageBean> = if (!TextUtils.isEmpty(string))
            GsonUtils.fromJsonArray(string,ImageBean::class.java).toMutableList()
        else {
            mutableListOf()
        }
        return imageList
    }

    fun saveUnUploadComplainImages(array: MutableList<ImageBean>) {
        // Kept under a separate key so complaint images and feedback images do not overwrite each
        // other.
        SharedPreferencesUtil.getInstance().setString(UN_UPLOAD_IMAGES_COMPLAIN_KEY, GsonUtils.toJson(array))
    }

    fun readUnUploadComplainImages(): MutableList<ImageBean> {
        var string = SharedPreferencesUtil.getInstance().getString(UN_UPLOAD_IMAGES_COMPLAIN_KEY, "")
        var imageList: MutableList<ImageBean> = if (!TextUtils.isEmpty(string))
            GsonUtils.fromJsonArray(string,ImageBean::class.java).toMutableList()
        else {
            mutableListOf()
        }
        return imageList
    }
    /**
     * 保存意见反馈提示语
     * @param tip String
     */
    fun saveFeedbackTip(tip: String) {
        SharedPreferencesUtil.getInstance().setString(FEEDBACK_TIP_KEY, tip)
    }

    /**
     * 读取意见反馈提示语
     * @return String
     */
    fun readFeedbackTip(): String {
        return SharedPreferencesUtil.getInstance().getString(FEEDBACK_TIP_KEY, "")
    }

    /**
     * 判断是否是屏蔽
     * @param key String
     */
    fun getIsCancel(key: String): Boolean {
        // The caller's key is used directly as the preference name, and a key never set reads as
        // false.
        return SharedPreferencesUtil.getInstance().getBoolean(key, false)
    }

    /**
     * 保存是否屏蔽状态
     * @param key String
     * @param cancel Boolean
     */
    fun setIsCancel(key: String, cancel: Boolean) {
        SharedPreferencesUtil.getInstance().setBoolean(key, cancel)
    }

    /**
     * 保存阅读过漫画和小说
     * @param cartoonId String
     */
    fun saveReadChapter(cartoonId: String) {
        // The content id itself is the preference key, so it shares the store with every fixed and
        // caller-supplied key in this object.
        SharedPreferencesUtil.getInstance().setBoolean(cartoonId, true)
    }

    /**
     * 读漫画或小说是否读过
     * @param cartoonId String
     */
    fun readReadChapter(cartoonId: String): Boolean {
        return SharedPreferencesUtil.getInstance().getBoolean(cartoonId, false)
    }

    /**
     * 打开外部链接前是否先提示 (true until the user turns it off)
     */
    fun getReminderLogin(): Boolean {
        // Defaults to true, so it holds until false is stored under this key.
        return SharedPreferencesUtil.getInstance().getBoolean("REMINDER_LOGIN", true)
    }
}
