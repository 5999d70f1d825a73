package com.elletra.stubserver

// In-memory state of the replacement server for one run (test-only source). StubServer.reset()
// replaces it with a fresh one; tests read and set it through StubServer.state.

class Account(val userId: Int, var account: String, var passwordMd5: String?, var uniqueId: String?, var sex: Int, val token: String) {
    var userType = 0 // 0 none, 1 timed VIP, 2 permanent VIP, 3 custom VIP
    var vipExpires = 0L // seconds
    var coins = 0 // bought in the recharge centre (a paid order)
    var bonus = 0
    var mobile = ""
    val bought = mutableSetOf<Int>() // chapter ids
    val collects = mutableSetOf<Int>() // comic ids
    val likes = mutableSetOf<Int>()
    val history = linkedMapOf<Int, Record>() // comic id -> last read chapter
    val seenNotices = mutableSetOf<Int>()
    val deletedNotices = mutableSetOf<Int>()

    /** user type with an expired timed VIP counted as 0 */
    fun type(now: Long = System.currentTimeMillis() / 1000) = if (userType == 1 && vipExpires < now) 0 else userType
}

class Record(val id: Int, val cartoonid: Int, val chapterIndex: Int, val chapterName: String)

class Order(val goodsId: String, val userId: Int, val priceId: Int, val money: String) {
    var paid = false
}

class UploadedFile(val field: String, val filename: String?, val bytes: ByteArray)

/** a Feedback.AddFeedback ("feedback") or Feedback.RefundComplaint ("refund") submission */
class Submission(val id: Int, val kind: String, val fields: Map<String, String>, val images: List<UploadedFile>)

class QiniuUpload(val key: String, val file: UploadedFile)

/** one entry of Ad.Config (AdBean fields plus sdk: 0 own image ad, 1 SDK by sdk_sort) */
data class AdConfig(
    val number: Int, val show: Int, val adname: String, val id: Int, val type: Int, val ad_url: String,
    val classname: String, val methodname: String, val ad_image: String, val show_num: Int,
    val show_type: Int, val sdk_sort: String, val sdk: Int
)

class ServerState(base: String) {
    val accounts = linkedMapOf<Int, Account>()
    val guest = Account(0, "", null, null, 0, "") // notice state of requests without an account
    val orders = linkedMapOf<String, Order>()
    val submissions = mutableListOf<Submission>()
    val uploads = mutableListOf<QiniuUpload>()
    val qiniuTokens = mutableSetOf<String>()
    val views = StubData.comics.associate { it.id to it.views }.toMutableMap()
    val collectBase = StubData.comics.associate { it.id to it.views / 100 }
    val likeBase = StubData.comics.associate { it.id to it.views / 50 }
    val adClicks = linkedMapOf<String, Int>() // "adid:type" -> clicks
    val actionLog = mutableListOf<String>() // every action called, in order

    // settable answers
    var latestVersionCode = 330 // equal to the manifest's versionCode: no update by default
    var latestVersionName = "v3.3.0"
    var updateContent = "1. 修复已知问题\n2. 优化阅读体验"
    var refundSwitch = 1
    var refundTips = "退款申请将在1-3个工作日内处理，请留下正确的联系方式。"
    var tipsShow = 0
    var tipsTitle = "温馨提示"
    var tipsContent = "欢迎使用，每日签到可领取金币。"
    var adChapterNum = 3
    var welfareSwitch = 1
    var offline = false // true: every action request loses its connection (the app sees a network error)
    var ads: MutableList<AdConfig> = mutableListOf(
        AdConfig(1, 1, "开屏广告", 1, 2, "${base}page/ad1", "", "", "", 0, 1, "2,1,3", 1),
        AdConfig(2, 1, "首页弹窗", 2, 2, "${base}page/ad2", "", "", "${base}img/ad/2.png", 3, 1, "1,2,3", 1),
        AdConfig(3, 1, "信息流", 3, 2, "${base}page/ad3", "", "", "${base}img/ad/3.png", 0, 1, "1,2,3", 1),
        AdConfig(5, 1, "章节信息流", 4, 1, "${base}page/ad4", "", "", "${base}img/ad/4.png", 0, 1, "1,2,3", 1),
        AdConfig(7, 1, "激励视频", 5, 2, "", "", "", "", 0, 1, "2,1,3", 1),
        AdConfig(9, 1, "游戏中心", 6, 2, "${base}page/game", "game", "start", "${base}img/ad/6.png", 0, 1, "1,2,3", 0),
        AdConfig(10, 1, "详情页广告", 7, 2, "${base}page/ad7", "", "", "${base}img/ad/7.png", 2, 1, "1,2,3", 0)
    )

    private var nextUser = 1
    private var nextRecord = 1
    private var nextOrder = 1
    var nextSubmission = 1

    fun newAccount(account: String, passwordMd5: String?, uniqueId: String?, sex: Int): Account {
        val id = nextUser++
        val a = Account(id, account.ifEmpty { "游客${100000 + id}" }, passwordMd5, uniqueId, sex,
            java.util.UUID.randomUUID().toString().replace("-", ""))
        accounts[id] = a
        return a
    }

    fun findAccount(account: String) = accounts.values.firstOrNull { it.account == account }

    fun newRecord(cartoonid: Int, index: Int, name: String) = Record(nextRecord++, cartoonid, index, name)

    fun newOrder(userId: Int, priceId: Int, money: String): Order {
        val o = Order("SO%d%04d".format(System.currentTimeMillis() / 1000, nextOrder++), userId, priceId, money)
        orders[o.goodsId] = o
        return o
    }

    fun order(goodsId: String) = orders[goodsId]
}
