/*
 * Runs an in-process MockWebServer on a loopback port whose dispatcher handles one request at a
 * time under a shared lock, checks the sign of action requests, answers each action from StubData
 * and the in-memory ServerState, and also serves generated images, download bytes, small HTML
 * pages and a QiNiu-style upload.
 */
package com.elletra.stubserver

// Replacement server of the app (test-only source, stubs/server): an okhttp MockWebServer on a free
// loopback port, answering from StubData and ServerState. Started by the start command and tests.
//
// PROTOCOL. POST BASE_URL + "?s=V1.<Module>.<Action>" (path "/" or any path: the base order call
// posts to "{path}" with query s). Body: JSON object (or multipart/form-data with text/plain parts
// for the feedback actions), completed by ParamUtil.sign with ext, versioncode, timestamp and
// sign = md5(timestamp + "SIGN_KEY_PLACEHOLDER") in hex (compared ignoring case); a missing or
// wrong sign answers 401. Ids may come as JSON numbers (1 or 1.0) or strings.
// Reply: HTTP 200, {"ret":200,"data":<shape>,"msg":""}; errors {"ret":code,"data":null,"msg":"中文"}:
// 400 no such resource, 401 bad sign, 402 coins short, 404 unknown action, 405 bad or missing field,
// 406 no account (user_id missing/unknown or token not its token, where an account is needed),
// 407 account / mobile taken, 408 wrong account or password, 500 server fault.
// "acct" below = needs user_id + token of an account (else 406); "user?" = optional (guest if absent).
//
// ACTION → request fields → data
// Login.CreateAccount  unique_id, sex?               → AccountBean {user_id,token,user_type,account,vip_expires_time}
//                                                       (same unique_id → same account; new accounts hold 0 coins)
// Login.Register       account, password (>=6), sex  → AccountBean (407 account taken)
// Login.Login          account, password             → AccountBean (408 wrong account/password)
// User.Profile         acct                          → {profile: UserBean {user_id,nickname,avatar,user_type,
//                                                       vip_expires_time,bonus,coins,noread,uid,mobile}}
// User.BindMobile      mobile (^1[3-9]\d{9}$), acct  → {mobile}
// User.QiniuToken      user?                         → {token} (upload token for /qiniu/upload)
// Home.Config          -                             → {items:[ConfigBean {id (=channel),title,more,show}]}
// Home.Banner          channel                       → {items:[BannerBean {id,type,data_id,is_custom,url,classname,
//                                                       methodname,keywords,title,thumb,ad_url}]}  (type 1 comic, 3 VIP, 5 url)
// Home.Recommend       channel                       → {items:[IndexItemBean {itemType 1 hot|2 guess|3 rank|4 amway,
//                                                       title, list:[ItemBean]}]}
// Home.MoreSelect      channel, last_id (0 = first)  → {items:[SelectBean], total}  (4 per page, after last_id)
// Home.Tips            -                             → TipsBean {show,title,content,ad_chapter_num,welfare_switch,
//                                                       welfare_url (+user_id appended by the app),welfare_url_jsid,custom_content,custom_btn}
// Custom.Banner        -                             → {items:[BannerBean]} (types 1,3,5,8)
// Custom.Recommend     -                             → {items:[IndexItemBean]}
// Custom.ForYourChoice last_id                       → {items:[SelectBean], total}
// ItemBean = {id,title,thumb,horizontal_thumb,category_name,tag:[String],description,views,is_custom,corner_mark,finish};
// SelectBean = the same object (its fields are a subset).
// Cartoon.Details      id, user?                     → ComicDetailsBean {id,title,thumb,horizontal_thumb,author,finish,is_custom,
//                                                       is_sensitive,tag,views,description,category_name,chapter_count,collect_num,
//                                                       like_num,is_collect,is_like,record:{id (0 none),chapter_index,cartoonid,chapter_name}}
// Cartoon.ChapterList  id, page, perpage(10), order "ASC"|"DESC"|1|0, user?
//                                                    → {total, items:[ComicChapterBean {cartoonid (chapter id),id (comic),
//                                                       listorder,name,thumb,count (pages),amount,is_buy,recently}]}
// Cartoon.ChapterInfo  cartoonid, user?              → ComicPreviewWrapperBean {list:[ComicPreviewBean {id,type 0,url,listorder,
//                                                       width,height,name,total,cartoonid,isAd false,itemType 0}], name, count,
//                                                       cartoonid, comic_id, index, amount, is_buy, btn1, btn2, btn2_tip}
//                                                       A locked chapter (amount>0, not bought, user_type 0; or a custom comic
//                                                       and user_type != 3) lists only its FIRST page (count stays the total).
// Cartoon.UnLock       cartoonid, acct               → WalletBalanceBean {coins, index 0, cartoonid} (takes amount, marks bought;
//                                                       402 coins short; 405 custom comic; free/bought/VIP: no charge)
// Cartoon.Collect      id, type 1|0, acct            → {is_collect, collect_num}
// Cartoon.Like         id, type 1|0, acct            → {is_like, like_num}
// Cartoon.ReadStatistics id                          → {views}
// Cartoon.AddViewHistory id, cartoonid, chapter_index, acct → {id}  (becomes Details.record, ChapterList.recently)
// Cartoon.GuessLike    id                            → {items:[ItemBean]}
// PaywayTwo.Privilege  user?                         → {privilege:[PrivilegeBean {id,title,thumb}]}
// Update.Index         versioncode                   → UpdateAppBean {type 0 none|1 update, version_name, version_code, url, content, size}
// Start.Config         -                             → FeedbackConfigBean {refund_switch, refund_tips}
// Feedback.AddFeedback multipart: type, content, phone, user_id? + imgs[] files → {id}  (405 empty content)
// Feedback.RefundComplaint multipart: type, content, phone, qqnum, user_id? + imgs[] (1-3) → {id}
// Notice.NoticeList    page, perpage(10), user?      → {items:[MessageBean {id,title,content,send_time (s),is_see}], total}
// Notice.Detail        id, user?                     → MessageBean (marks seen)
// Notice.Delete        id, user?                     → {id}
// PaywayTwo.CoinsPrice -                             → {tips, tips_new (html), price:[CoinsPriceBean {id,title,symbol,money,coins,give,check}]}
// PaywayTwo.PayConfig  -                             → {tips, items:[{id,title,icon,type 1 browser|2 in-app page,path,s}]}
//                                                       (post the order to items[i].path with query s = items[i].s)
// PaywayTwo.VipPrice / PaywayTwo.SvipPrice user?     → VipPriceListBean {tips,timer_tips,custom_desc,price:[VipPriceBean
//                                                       {id,title,money,symbol,cost,marker,show_money,differ,days,user_type}],privilege:[..]}
// Payway.ClWxpay|ClAlipay|LinkWxpay|LinkAlipay  id (price id: coins 1-6, VIP 101-104, SVIP 201), acct
//                                                    → PayBean {goods_id, url (pay page on this server), title, money}
// Payway.Orderstatus   goods_id                      → PayStatusBean {status 0|1, msg}; unpaid until StubServer.markOrderPaid;
//                                                       a paid order has granted coins (+give) or VIP (user_type, vip_expires_time);
//                                                       coins come only from paid orders
// Ad.Config            -                             → [AdBean {number,show,adname,id,type,ad_url,classname,methodname,ad_image,
//                                                       show_num,show_type,sdk_sort,sdk 0 image|1 SDK}]  (state.ads)
// Ad.ClickStatistics   adid, type                    → {clicks}
// Test hook: state.offline = true drops the connection of every action request (a lost network).
// OTHER PATHS: GET /img/<cover|hcover|banner|page|avatar|ad|priv>/<name>.png solid-colour PNG; GET|HEAD /download/<name>
// (bytes, Range supported; update package = /download/app.apk); GET /page/<name> small HTML (pay/<goods_id>, welfare
// with button id "welfare_btn"); POST /qiniu/upload (QiNiu form upload):
// parts token (from User.QiniuToken), key, file → keeps the file, {"key","hash"}.

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.CRC32
import java.util.zip.Deflater
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

class Fail(val code: Int, msg: String) : Exception(msg)

class Req(val p: Map<String, String>, val files: List<UploadedFile>) {
    fun s(k: String) = p[k]?.trim() ?: ""
    fun i(k: String, d: Int = 0) = p[k]?.trim()?.toDoubleOrNull()?.toInt() ?: d
}

object StubServer {
    const val SIGN_KEY = "SIGN_KEY_PLACEHOLDER"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val lock = Any() // one request, reset or markOrderPaid at a time
    private val quietLog = Logger.getLogger(MockWebServer::class.java.name).apply { level = Level.WARNING } // held: no per-request INFO
    private var server: MockWebServer? = null
    var base = ""
        private set
    @Volatile var state = ServerState("")
        private set

    /** Starts once on a free loopback port; returns the base URL ("http://127.0.0.1:PORT/"). */
    @Synchronized fun start(): String {
        if (server != null) return base
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(lock) { handle(request) }
        }
        val host = InetAddress.getLoopbackAddress()
        s.start(host, 0)
        server = s
        base = "http://${host.hostAddress}:${s.port}/"
        state = ServerState(base)
        return base
    }

    /** Fresh state and data (same server and port). */
    fun reset() = synchronized(lock) { state = ServerState(base) }

    /** Marks an order paid and grants what it bought; false when unknown or already paid. */
    fun markOrderPaid(goodsId: String): Boolean = synchronized(lock) {
        val o = state.order(goodsId) ?: return false
        if (o.paid) return false
        o.paid = true
        val a = state.accounts[o.userId] ?: return true
        StubData.coinPrices.find { it.id == o.priceId }?.let { a.coins += it.coins + it.give; return true }
        val v = (StubData.vipPrices + StubData.svipPrices).find { it.id == o.priceId } ?: return true
        when (v.type) {
            1 -> if (a.userType < 2) {
                a.vipExpires = maxOf(now(), if (a.userType == 1) a.vipExpires else 0L) + v.days * 86400L
                a.userType = 1
            }
            else -> { a.userType = maxOf(a.userType, v.type); a.vipExpires = 0 }
        }
        return true
    }

    /** A signed JSON body as ParamUtil.sign would send it (for tests posting raw requests). */
    fun signBody(fields: Map<String, Any>): String {
        val ts = (System.currentTimeMillis() / 1000).toString()
        return gson.toJson(fields + mapOf("ext" to "stub", "versioncode" to 330, "timestamp" to ts, "sign" to md5(ts + SIGN_KEY)))
    }

    fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
    private fun now() = System.currentTimeMillis() / 1000
    private fun fail(code: Int, msg: String): Nothing = throw Fail(code, msg)

    // ---------------------------------------------------------------- HTTP

    private fun handle(rq: RecordedRequest): MockResponse = try {
        val url = rq.requestUrl
        val path = url.encodedPath()
        val s = url.queryParameter("s")
        val multipart = rq.getHeader("Content-Type")?.startsWith("multipart/") == true
        when {
            path.startsWith("/img/") -> image(path)
            path.startsWith("/download/") -> download(rq, path.removePrefix("/download/"))
            path.startsWith("/page/") -> page(path.removePrefix("/page/"))
            path == "/qiniu/upload" -> qiniu(rq)
            s != null && state.offline -> MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
            s != null -> json(200, envelope(200, action(s.removePrefix("V1."), request(rq, multipart)), ""))
            else -> MockResponse().setResponseCode(404).setBody("not found")
        }
    } catch (e: Fail) {
        json(200, envelope(e.code, null, e.message ?: ""))
    } catch (e: Exception) {
        e.printStackTrace()
        json(200, envelope(500, null, "服务器错误"))
    }

    private fun envelope(ret: Int, data: Any?, msg: String) = gson.toJson(linkedMapOf("ret" to ret, "data" to data, "msg" to msg))
    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)

    private fun request(rq: RecordedRequest, multipart: Boolean): Req {
        val bytes = rq.body.snapshot().toByteArray()
        val p = linkedMapOf<String, String>()
        val files = mutableListOf<UploadedFile>()
        if (multipart) {
            for (part in multipart(bytes, rq.getHeader("Content-Type")!!)) {
                if (part.filename == null) p[part.field] = String(part.bytes, Charsets.UTF_8) else files += part
            }
        } else if (bytes.isNotEmpty()) {
            val el = try { JsonParser.parseString(String(bytes, Charsets.UTF_8)) } catch (e: Exception) { fail(405, "请求格式错误") }
            if (!el.isJsonObject) fail(405, "请求格式错误")
            for ((k, v) in el.asJsonObject.entrySet()) p[k] = if (v.isJsonPrimitive) v.asString else if (v.isJsonNull) "" else v.toString()
        }
        val ts = p["timestamp"] ?: ""
        if (ts.isEmpty() || !md5(ts + SIGN_KEY).equals(p["sign"] ?: "", ignoreCase = true)) fail(401, "签名错误")
        return Req(p, files)
    }

    /** Parts of a multipart body; a part with a filename is a file. */
    fun multipart(body: ByteArray, contentType: String): List<UploadedFile> {
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: fail(405, "请求格式错误")
        val delim = "--$boundary".toByteArray()
        val out = mutableListOf<UploadedFile>()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            pos += delim.size
            if (pos + 1 < body.size && body[pos] == '-'.code.toByte() && body[pos + 1] == '-'.code.toByte()) break
            val head = indexOf(body, "\r\n\r\n".toByteArray(), pos)
            if (head < 0) break
            val next = indexOf(body, "\r\n".toByteArray() + delim, head + 4)
            if (next < 0) break
            val headers = String(body, pos, head - pos, Charsets.UTF_8)
            val disp = headers.lines().firstOrNull { it.startsWith("content-disposition", true) } ?: ""
            val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disp.substringAfter(':'))?.groupValues?.get(1) ?: ""
            val filename = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            out += UploadedFile(name, filename, body.copyOfRange(head + 4, next))
            pos = next + 2
        }
        return out
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) {
            for (j in b.indices) if (a[i + j] != b[j]) continue@outer
            return i
        }
        return -1
    }

    // ---------------------------------------------------------------- actions

    private fun action(name: String, r: Req): Any? {
        val st = state
        st.actionLog += name
        return when (name) {
            "Login.CreateAccount" -> {
                val uid = r.s("unique_id").ifEmpty { fail(405, "缺少设备标识") }
                val a = st.accounts.values.firstOrNull { it.uniqueId == uid } ?: st.newAccount("", null, uid, r.i("sex", 0))
                if (r.p.containsKey("sex")) a.sex = r.i("sex", a.sex)
                accountBean(a)
            }
            "Login.Register" -> {
                val acc = r.s("account"); val pw = r.s("password")
                if (acc.length < 6 || pw.length < 6) fail(405, "账号和密码不能少于6位")
                if (st.findAccount(acc) != null) fail(407, "该账号已被注册")
                accountBean(st.newAccount(acc, md5(pw), null, r.i("sex", 0)))
            }
            "Login.Login" -> {
                val a = st.findAccount(r.s("account"))
                if (a?.passwordMd5 == null || a.passwordMd5 != md5(r.s("password"))) fail(408, "账号或密码错误")
                accountBean(a)
            }
            "User.Profile" -> mapOf("profile" to userBean(need(r)))
            "User.BindMobile" -> {
                val a = need(r); val m = r.s("mobile")
                if (m.isEmpty()) fail(405, "手机号不能为空")
                if (!Regex("^1[3-9]\\d{9}$").matches(m)) fail(405, "手机号格式不正确")
                if (st.accounts.values.any { it.mobile == m && it !== a }) fail(407, "该手机号已绑定其他账号")
                a.mobile = m
                mapOf("mobile" to m)
            }
            "User.QiniuToken" -> {
                if (r.i("user_id") > 0) need(r)
                val policy = Base64.getUrlEncoder().encodeToString(gson.toJson(mapOf("scope" to "stub-bucket", "deadline" to now() + 3600)).toByteArray())
                // Unlike QiNiu, where the middle part of an upload token is the URL-safe Base64 of
                // an HMAC-SHA1 of the encoded policy under the secret key, here the middle part is
                // Base64 of the MD5 hex of the policy plus the count of tokens issued so far, so
                // it is only unique within this server.
                val token = "stubak:" + Base64.getUrlEncoder().encodeToString(md5(policy + st.qiniuTokens.size).toByteArray()) + ":" + policy
                st.qiniuTokens += token
                mapOf("token" to token)
            }

            // ---- home and VIP-exclusive
            "Home.Config" -> mapOf("items" to StubData.tabs.mapIndexed { i, t ->
                mapOf("id" to t.first, "title" to t.second, "more" to t.third, "show" to if (i == 0) 1 else 0) })
            "Home.Banner" -> {
                val list = channel(r)
                mapOf("items" to list.sortedByDescending { st.views[it.id] }.take(3).map { comicBanner(it) } +
                    listOf(banner(900 + r.i("channel"), 3, 0, 0, "", "开通VIP 畅读全站", "${base}img/banner/vip.png")))
            }
            "Home.Recommend" -> mapOf("items" to groups(channel(r)))
            "Home.MoreSelect" -> afterId(channel(r), r.i("last_id"))
            "Home.Tips" -> mapOf(
                "show" to st.tipsShow, "title" to st.tipsTitle, "content" to st.tipsContent, "ad_chapter_num" to st.adChapterNum,
                "welfare_switch" to st.welfareSwitch, "welfare_url" to "${base}page/welfare?user_id=", "welfare_url_jsid" to "welfare_btn",
                "custom_content" to "开通定制会员，解锁全部定制漫画", "custom_btn" to "立即开通")
            "Custom.Banner" -> mapOf("items" to StubData.comics.filter { it.custom == 1 }.map { comicBanner(it) } + listOf(
                banner(901, 3, 0, 0, "", "开通定制会员", "${base}img/banner/svip.png"),
                banner(902, 5, 0, 0, "${base}page/activity", "会员活动", "${base}img/banner/activity.png"),
                banner(903, 8, 0, 0, "${base}page/game", "游戏中心", "${base}img/banner/game.png", "game", "start")))
            "Custom.Recommend" -> {
                val custom = StubData.comics.sortedByDescending { it.custom * 1_000_000 + st.views[it.id]!! }
                mapOf("items" to listOf(group(4, "定制专享", custom.take(4)), group(1, "会员热读", custom.drop(4).take(6))))
            }
            "Custom.ForYourChoice" -> afterId(StubData.comics.sortedByDescending { it.custom }, r.i("last_id"))

            // ---- comics
            "Cartoon.Details" -> details(comic(r.i("id")), user(r))
            "Cartoon.ChapterList" -> {
                val c = comic(r.i("id")); val a = user(r)
                val per = r.i("perpage", 10).coerceAtLeast(1); val page = r.i("page", 1).coerceAtLeast(1)
                val desc = r.s("order").let { it.equals("DESC", true) || it == "0" }
                val ns = (1..c.chapters).let { if (desc) it.reversed() else it.toList() }
                mapOf("total" to c.chapters, "items" to ns.drop((page - 1) * per).take(per).map { chapter(c, it, a) })
            }
            "Cartoon.ChapterInfo" -> {
                val cid = r.i("cartoonid"); val (c, n) = chapterOf(cid); val a = user(r)
                val pages = (1..StubData.PAGES).map {
                    mapOf("id" to cid * 10 + it, "type" to 0, "url" to "${base}img/page/${cid}_$it.png", "listorder" to it,
                        "width" to 240, "height" to 400, "name" to "第${n}话", "total" to StubData.PAGES, "cartoonid" to cid,
                        "isAd" to false, "itemType" to 0)
                }
                mapOf("list" to if (locked(c, n, a)) pages.take(1) else pages, "name" to "第${n}话", "count" to StubData.PAGES,
                    "cartoonid" to cid, "comic_id" to c.id, "index" to n, "amount" to c.amount(n),
                    "is_buy" to if (a != null && cid in a.bought) 1 else 0,
                    "btn1" to "立即解锁本章", "btn2" to if (c.custom == 1) "开通定制会员" else "开通VIP免费看", "btn2_tip" to "新人限时特惠")
            }
            "Cartoon.UnLock" -> {
                val a = need(r); val cid = r.i("cartoonid"); val (c, n) = chapterOf(cid)
                if (c.custom == 1 && a.type() != 3) fail(405, "定制漫画需开通定制会员")
                if (locked(c, n, a)) {
                    if (a.coins < c.amount(n)) fail(402, "金币不足，请先充值")
                    a.coins -= c.amount(n)
                    a.bought += cid
                }
                mapOf("coins" to a.coins, "index" to 0, "cartoonid" to cid)
            }
            "Cartoon.Collect", "Cartoon.Like" -> {
                val a = need(r); val c = comic(r.i("id")); val on = r.i("type") == 1
                val collect = name == "Cartoon.Collect"
                val set = if (collect) a.collects else a.likes
                if (on) set += c.id else set -= c.id
                if (collect) mapOf("is_collect" to if (on) 1 else 0, "collect_num" to collectNum(c.id))
                else mapOf("is_like" to if (on) 1 else 0, "like_num" to likeNum(c.id))
            }
            "Cartoon.ReadStatistics" -> {
                val c = comic(r.i("id"))
                st.views[c.id] = st.views[c.id]!! + 1
                mapOf("views" to st.views[c.id])
            }
            "Cartoon.AddViewHistory" -> {
                val a = need(r); val c = comic(r.i("id")); val cid = r.i("cartoonid")
                val (cc, n) = chapterOf(cid)
                if (cc.id != c.id) fail(400, "章节不存在")
                val rec = st.newRecord(cid, r.i("chapter_index"), "第${n}话")
                a.history.remove(c.id); a.history[c.id] = rec
                mapOf("id" to rec.id)
            }
            "Cartoon.GuessLike" -> {
                val c = comic(r.i("id"))
                mapOf("items" to StubData.comics.filter { it.gender == c.gender && it.id != c.id }.take(6).map { item(it) })
            }

            // ---- mine, update, feedback, notices
            "PaywayTwo.Privilege" -> mapOf("privilege" to privileges())
            "Update.Index" -> if (r.i("versioncode") >= st.latestVersionCode)
                mapOf("type" to 0, "version_name" to st.latestVersionName, "version_code" to st.latestVersionCode, "url" to "", "content" to "", "size" to "0")
            else mapOf("type" to 1, "version_name" to st.latestVersionName, "version_code" to st.latestVersionCode,
                "url" to "${base}download/app.apk", "content" to st.updateContent, "size" to "${download("app.apk").size / 1024}KB")
            "Start.Config" -> mapOf("refund_switch" to st.refundSwitch, "refund_tips" to st.refundTips)
            "Feedback.AddFeedback", "Feedback.RefundComplaint" -> {
                val refund = name == "Feedback.RefundComplaint"
                if (r.s("content").isEmpty()) fail(405, if (refund) "请填写投诉内容" else "请填写反馈内容")
                if (refund) {
                    if (r.s("phone").isEmpty()) fail(405, "请填写联系电话")
                    if (r.s("qqnum").isEmpty()) fail(405, "请填写QQ号")
                    if (r.files.isEmpty()) fail(405, "请上传截图")
                }
                if (r.files.size > 3) fail(405, "最多上传3张图片")
                val sub = Submission(st.nextSubmission++, if (refund) "refund" else "feedback",
                    r.p.filterKeys { it !in setOf("sign", "timestamp", "ext", "versioncode") }, r.files)
                st.submissions += sub
                mapOf("id" to sub.id)
            }
            "Notice.NoticeList" -> {
                val a = user(r) ?: st.guest
                val per = r.i("perpage", 10).coerceAtLeast(1); val page = r.i("page", 1).coerceAtLeast(1)
                val all = notices(a)
                mapOf("items" to all.drop((page - 1) * per).take(per).map { notice(it, a) }, "total" to all.size)
            }
            "Notice.Detail", "Notice.Delete" -> {
                val a = user(r) ?: st.guest
                val n = notices(a).find { it.id == r.i("id") } ?: fail(400, "公告不存在")
                if (name == "Notice.Delete") { a.deletedNotices += n.id; mapOf("id" to n.id) }
                else { a.seenNotices += n.id; notice(n, a) }
            }

            // ---- recharge, VIP, orders
            "PaywayTwo.CoinsPrice" -> mapOf(
                "tips" to "1元=10金币，充值金币可解锁付费章节。", "tips_new" to "<b>1元=10金币</b>，充值越多赠送越多。",
                "price" to StubData.coinPrices.map {
                    mapOf("id" to it.id, "title" to "${it.coins}金币", "symbol" to "¥", "money" to it.money, "coins" to it.coins,
                        "give" to it.give, "check" to false) })
            "PaywayTwo.PayConfig" -> mapOf("tips" to "支付遇到问题请联系客服", "items" to listOf(
                payWay(1, "微信支付", 2, "ClWxpay"), payWay(2, "支付宝支付", 2, "ClAlipay"),
                payWay(3, "微信扫码", 1, "LinkWxpay"), payWay(4, "支付宝扫码", 1, "LinkAlipay")))
            "PaywayTwo.VipPrice", "PaywayTwo.SvipPrice" -> {
                val svip = name == "PaywayTwo.SvipPrice"
                mapOf("tips" to if (svip) "定制会员可阅读全部定制漫画" else "开通VIP，全站漫画免费看",
                    "timer_tips" to "限时特惠", "custom_desc" to "<p>定制会员专享定制漫画，永久有效。</p>",
                    "price" to (if (svip) StubData.svipPrices else StubData.vipPrices).map {
                        mapOf("id" to it.id, "title" to it.title, "money" to it.money, "symbol" to "¥", "cost" to it.cost,
                            "marker" to it.marker, "show_money" to it.showMoney, "differ" to it.differ, "days" to it.days, "user_type" to it.type) },
                    "privilege" to privileges())
            }
            "Payway.ClWxpay", "Payway.ClAlipay", "Payway.LinkWxpay", "Payway.LinkAlipay" -> {
                val a = need(r); val id = r.i("id")
                val money = StubData.coinPrices.find { it.id == id }?.money
                    ?: (StubData.vipPrices + StubData.svipPrices).find { it.id == id }?.money ?: fail(400, "价格不存在")
                val title = if ("Wx" in name) "微信支付" else "支付宝支付"
                val o = st.newOrder(a.userId, id, money)
                mapOf("goods_id" to o.goodsId, "url" to "${base}page/pay/${o.goodsId}", "title" to title, "money" to money)
            }
            "Payway.Orderstatus" -> {
                val o = st.order(r.s("goods_id")) ?: fail(400, "订单不存在")
                mapOf("status" to if (o.paid) 1 else 0, "msg" to if (o.paid) "支付成功" else "订单尚未支付")
            }

            // ---- ads
            "Ad.Config" -> st.ads.toList()
            "Ad.ClickStatistics" -> {
                val key = r.s("adid") + ":" + r.s("type")
                st.adClicks[key] = (st.adClicks[key] ?: 0) + 1
                mapOf("clicks" to st.adClicks[key])
            }
            else -> fail(404, "接口不存在")
        }
    }

    // ---------------------------------------------------------------- helpers of the actions

    private fun user(r: Req): Account? {
        val a = state.accounts[r.i("user_id")] ?: return null
        val t = r.s("token")
        return if (t.isNotEmpty() && t != a.token) null else a
    }

    private fun need(r: Req): Account {
        if (r.s("token").isEmpty()) fail(406, "账号不存在，请先创建账号")
        return user(r) ?: fail(406, "账号不存在，请先创建账号")
    }

    private fun accountBean(a: Account) = mapOf("user_id" to a.userId, "token" to a.token, "user_type" to a.type(),
        "account" to a.account, "vip_expires_time" to a.vipExpires)

    private fun userBean(a: Account) = mapOf("user_id" to a.userId, "nickname" to a.account, "avatar" to "${base}img/avatar/${a.userId}.png",
        "user_type" to a.type(), "vip_expires_time" to a.vipExpires, "bonus" to a.bonus, "coins" to a.coins,
        "noread" to noread(a), "uid" to 100000 + a.userId, "mobile" to a.mobile)

    private fun comic(id: Int) = StubData.comics.find { it.id == id } ?: fail(400, "漫画不存在")
    private fun chapterOf(cid: Int): Pair<Comic, Int> {
        val c = StubData.comics.find { it.id == cid / 1000 }
        if (c == null || cid % 1000 !in 1..c.chapters) fail(400, "章节不存在")
        return c to cid % 1000
    }
    private fun channel(r: Req) = StubData.channel(r.i("channel")) ?: fail(400, "频道不存在")

    private fun locked(c: Comic, n: Int, a: Account?): Boolean {
        val type = a?.type() ?: 0
        if (c.custom == 1) return type != 3
        return c.amount(n) > 0 && type == 0 && (a == null || c.id * 1000 + n !in a.bought)
    }

    private fun collectNum(id: Int) = state.collectBase[id]!! + state.accounts.values.count { id in it.collects }
    private fun likeNum(id: Int) = state.likeBase[id]!! + state.accounts.values.count { id in it.likes }

    private fun item(c: Comic) = mapOf("id" to c.id, "title" to c.title, "thumb" to "${base}img/cover/${c.id}.png",
        "horizontal_thumb" to "${base}img/hcover/${c.id}.png", "category_name" to c.category, "tag" to c.tags,
        "description" to c.desc, "views" to state.views[c.id], "is_custom" to c.custom, "corner_mark" to c.corner, "finish" to c.finish)

    private fun group(type: Int, title: String, list: List<Comic>) = mapOf("itemType" to type, "title" to title, "list" to list.map { item(it) })
    private fun groups(list: List<Comic>) = listOf(
        group(1, "热门推荐", list.take(6)),
        group(2, "猜你喜欢", list.reversed().take(6)),
        group(3, "排行榜", list.sortedByDescending { state.views[it.id] }.take(5)),
        group(4, "安利墙", list.filter { it.finish == 0 }.take(3)))

    private fun afterId(list: List<Comic>, lastId: Int): Map<String, Any> {
        val from = if (lastId <= 0) 0 else list.indexOfFirst { it.id == lastId } + 1
        return mapOf("items" to list.drop(from).take(StubData.SELECT_PAGE).map { item(it) }, "total" to list.size)
    }

    private fun banner(id: Int, type: Int, dataId: Int, custom: Int, url: String, title: String, thumb: String,
                       classname: String = "", methodname: String = "") = mapOf("id" to id, "type" to type, "data_id" to dataId,
        "is_custom" to custom, "url" to url, "classname" to classname, "methodname" to methodname, "keywords" to "",
        "title" to title, "thumb" to thumb, "ad_url" to "")
    private fun comicBanner(c: Comic) = banner(c.id, 1, c.id, c.custom, "", c.title, "${base}img/banner/${c.id}.png")

    private fun details(c: Comic, a: Account?): Map<String, Any?> {
        val rec = a?.history?.get(c.id)
        return item(c) + mapOf("author" to c.author, "is_sensitive" to c.sensitive, "chapter_count" to c.chapters,
            "collect_num" to collectNum(c.id), "like_num" to likeNum(c.id),
            "is_collect" to if (a != null && c.id in a.collects) 1 else 0, "is_like" to if (a != null && c.id in a.likes) 1 else 0,
            "record" to mapOf("id" to (rec?.id ?: 0), "chapter_index" to (rec?.chapterIndex ?: 0),
                "cartoonid" to (rec?.cartoonid ?: 0), "chapter_name" to (rec?.chapterName ?: "")))
    }

    private fun chapter(c: Comic, n: Int, a: Account?): Map<String, Any> {
        val cid = c.id * 1000 + n
        return mapOf("cartoonid" to cid, "id" to c.id, "listorder" to n, "name" to "第${n}话", "thumb" to "${base}img/page/${cid}_1.png",
            "count" to StubData.PAGES, "amount" to c.amount(n), "is_buy" to if (a != null && cid in a.bought) 1 else 0,
            "recently" to if (a?.history?.get(c.id)?.cartoonid == cid) 1 else 0)
    }

    private fun privileges() = StubData.privileges.mapIndexed { i, t -> mapOf("id" to i + 1, "title" to t, "thumb" to "${base}img/priv/${i + 1}.png") }

    private fun notices(a: Account) = StubData.notices.filter { it.id !in a.deletedNotices }.sortedByDescending { it.sendTime }
    private fun noread(a: Account) = notices(a).count { it.id !in a.seenNotices }
    private fun notice(n: Notice, a: Account) = mapOf("id" to n.id, "title" to n.title, "content" to n.content,
        "send_time" to n.sendTime, "is_see" to if (n.id in a.seenNotices) 1 else 0)

    private fun payWay(id: Int, title: String, type: Int, action: String) =
        mapOf("id" to id, "title" to title, "icon" to "${base}img/priv/pay$id.png", "type" to type, "path" to "/", "s" to "V1.Payway.$action")

    // ---------------------------------------------------------------- files, pages, upload

    private fun qiniu(rq: RecordedRequest): MockResponse {
        val parts = multipart(rq.body.snapshot().toByteArray(), rq.getHeader("Content-Type") ?: "")
        val fields = parts.filter { it.filename == null }.associate { it.field to String(it.bytes, Charsets.UTF_8) }
        val token = fields["token"] ?: ""
        // A token is accepted only when this server issued it, and the deadline in its policy is
        // never checked, whereas QiNiu rejects an expired token.
        if (token !in state.qiniuTokens) return json(401, gson.toJson(mapOf("error" to "invalid token")))
        val file = parts.firstOrNull { it.field == "file" && it.bytes.isNotEmpty() } ?: return json(400, gson.toJson(mapOf("error" to "file is empty")))
        val key = fields["key"]?.ifEmpty { null } ?: md5(String(file.bytes, Charsets.ISO_8859_1))
        state.uploads += QiniuUpload(key, file)
        // The returned hash is the MD5 hex of the file bytes, not QiNiu's own SHA-1 based etag in
        // URL-safe Base64, so it will not match a hash computed the QiNiu way.
        return json(200, gson.toJson(mapOf("key" to key, "hash" to md5(String(file.bytes, Charsets.ISO_8859_1)))))
            .setHeader("X-Reqid", "stub" + state.uploads.size)
    }

    private fun download(name: String): ByteArray {
        val seed = "STUB-DOWNLOAD $name\n".toByteArray()
        return ByteArray(16 * 1024) { seed[it % seed.size] }
    }

    private fun download(rq: RecordedRequest, name: String): MockResponse {
        if (name.isEmpty() || name.contains("..")) return MockResponse().setResponseCode(404)
        val all = download(name)
        val m = Regex("bytes=(\\d+)-(\\d*)").find(rq.getHeader("Range") ?: "")
        val from = m?.groupValues?.get(1)?.toInt() ?: 0
        val to = m?.groupValues?.get(2)?.toIntOrNull()?.coerceAtMost(all.size - 1) ?: (all.size - 1)
        if (from >= all.size) return MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */${all.size}")
        val bytes = all.copyOfRange(from, to + 1)
        val resp = MockResponse().setResponseCode(if (m != null) 206 else 200)
            .setHeader("Content-Type", "application/vnd.android.package-archive").setHeader("Accept-Ranges", "bytes")
            .setHeader("ETag", "\"" + md5(name) + "\"")
        if (m != null) resp.setHeader("Content-Range", "bytes $from-$to/${all.size}")
        return if (rq.method == "HEAD") resp.setBody("").setHeader("Content-Length", bytes.size)
        else resp.setBody(Buffer().write(bytes))
    }

    private fun page(name: String): MockResponse {
        val body = when {
            name.startsWith("pay/") -> {
                val o = state.order(name.removePrefix("pay/"))
                if (o == null) "<h3>订单不存在</h3>" else "<h3>订单 ${o.goodsId}</h3><p>金额 ¥${o.money}</p><p>${if (o.paid) "已支付" else "待支付"}</p>"
            }
            name.startsWith("welfare") -> "<h3>送币福利</h3><p>观看视频领取金币</p><button id=\"welfare_btn\">领取金币</button>"
            else -> "<h3>$name</h3>"
        }
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
            .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name</title></head><body>$body</body></html>")
    }

    private fun image(path: String): MockResponse {
        val kind = path.removePrefix("/img/").substringBefore('/')
        val size = when (kind) {
            "cover" -> 90 to 120; "hcover" -> 160 to 90; "banner" -> 320 to 140; "page" -> 240 to 400
            "avatar" -> 64 to 64; "ad" -> 320 to 120; "priv" -> 48 to 48
            else -> return MockResponse().setResponseCode(404)
        }
        val png = images.getOrPut(path) { png(size.first, size.second, (path.hashCode() and 0x7F7F7F) + 0x404040) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

    /** A solid-colour RGB PNG. */
    fun png(w: Int, h: Int, rgb: Int): ByteArray {
        val row = ByteArray(1 + w * 3)
        for (x in 0 until w) { row[1 + 3 * x] = (rgb shr 16).toByte(); row[2 + 3 * x] = (rgb shr 8).toByte(); row[3 + 3 * x] = rgb.toByte() }
        val raw = ByteArrayOutputStream().apply { repeat(h) { write(row) } }.toByteArray()
        val deflater = Deflater(9).apply { setInput(raw); finish() }
        val z = ByteArrayOutputStream(); val buf = ByteArray(4096)
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf))
        deflater.end()
        val out = ByteArrayOutputStream(); val d = DataOutputStream(out)
        d.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            d.writeInt(data.size); val t = type.toByteArray(); d.write(t); d.write(data)
            d.writeInt(CRC32().apply { update(t); update(data) }.value.toInt())
        }
        val ihdr = ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray()
        chunk("IHDR", ihdr); chunk("IDAT", z.toByteArray()); chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
