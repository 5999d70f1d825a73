/*
 * Starts the stub server before each test, clears its state, and drives it over real HTTP with
 * OkHttp. The action goes in the query as s=V1.<action>. Each reply is read as a JSON object with
 * the status in "ret" and the payload in "data". call sends a JSON body built by
 * StubServer.signBody, while post sends any body, so tests can also send a badly signed JSON or a
 * multipart form. Tests also read and change StubServer.state directly, as markOrderPaid does.
 */
package com.elletra.stubserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Plain JUnit checks of the replacement server's parsing and a few of its rules. */
class StubServerTest {
    private val client = OkHttpClient()
    private lateinit var base: String

    /**
     * reset after start gives each test empty state, so "reader01" can be registered again in a
     * later test without the duplicate answer 407.
     */
    @Before fun setUp() { base = StubServer.start(); StubServer.reset() }

    private fun post(action: String, body: RequestBody): JsonObject {
        val rq = Request.Builder().url("$base?s=V1.$action").post(body).build()
        // use closes the response even though the lambda returns from inside it.
        client.newCall(rq).execute().use { return JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }
    private fun call(action: String, vararg f: Pair<String, Any>) =
        post(action, RequestBody.create(MediaType.parse("application/json"), StubServer.signBody(mapOf(*f))))

    @Test fun accountsAndSign() {
        val reg = call("Login.Register", "account" to "reader01", "password" to "secret1", "sex" to 1)
        assertEquals(200, reg["ret"].asInt)
        // A second Register of the same account gives 407, whatever the password.
        assertEquals(407, call("Login.Register", "account" to "reader01", "password" to "x123456")["ret"].asInt)
        assertEquals(408, call("Login.Login", "account" to "reader01", "password" to "wrong12")["ret"].asInt)
        val login = call("Login.Login", "account" to "reader01", "password" to "secret1")["data"].asJsonObject
        // Login hands back the same token that Register issued.
        assertEquals(reg["data"].asJsonObject["token"], login["token"])
        // Sent raw so that its sign "x" matches nothing, which gives 401.
        val bad = post("User.Profile", RequestBody.create(MediaType.parse("application/json"), "{\"timestamp\":\"1\",\"sign\":\"x\"}"))
        assertEquals(401, bad["ret"].asInt)
        // An unknown user_id with a made-up token gives 406.
        assertEquals(406, call("User.Profile", "user_id" to 99, "token" to "t")["ret"].asInt)
        // ids as 1.0 or "1" are accepted
        val p = call("User.Profile", "user_id" to 1.0, "token" to login["token"].asString)["data"].asJsonObject["profile"].asJsonObject
        assertEquals(0, p["coins"].asInt)
    }

    @Test fun chaptersUnlockAndOrders() {
        val a = call("Login.CreateAccount", "unique_id" to "dev-1", "sex" to 2)["data"].asJsonObject
        val uid = a["user_id"].asInt; val tok = a["token"].asString
        // 25 chapters in DESC order: page 2 of 10 starts with the 11th item, which is cartoonid
        // 2015 here.
        val page = call("Cartoon.ChapterList", "id" to "2", "page" to 2, "perpage" to 10, "order" to "DESC", "user_id" to uid)["data"].asJsonObject
        assertEquals(25, page["total"].asInt)
        assertEquals(2015, page["items"].asJsonArray[0].asJsonObject["cartoonid"].asInt)
        assertEquals(1, call("Cartoon.ChapterInfo", "cartoonid" to 2004, "user_id" to uid)["data"].asJsonObject["list"].asJsonArray.size())
        // A fresh account has no coins, so unlocking gives 402.
        assertEquals(402, call("Cartoon.UnLock", "cartoonid" to 2004, "user_id" to uid, "token" to tok)["ret"].asInt)
        // The goods_id names the new order; its status is 0 until markOrderPaid, then 1.
        val goods = call("Payway.ClWxpay", "id" to 1, "user_id" to uid, "token" to tok)["data"].asJsonObject["goods_id"].asString
        assertEquals(0, call("Payway.Orderstatus", "goods_id" to goods)["data"].asJsonObject["status"].asInt)
        assertTrue(StubServer.markOrderPaid(goods))
        assertEquals(1, call("Payway.Orderstatus", "goods_id" to goods)["data"].asJsonObject["status"].asInt)
        // Paying order id 1 credits 60 coins, and the unlock below costs 30, leaving 30.
        assertEquals(60, StubServer.state.accounts[uid]!!.coins)
        assertEquals(30, call("Cartoon.UnLock", "cartoonid" to 2004, "user_id" to uid, "token" to tok)["data"].asJsonObject["coins"].asInt)
        // After the unlock, ChapterInfo lists 3 entries instead of 1.
        assertEquals(3, call("Cartoon.ChapterInfo", "cartoonid" to 2004, "user_id" to uid)["data"].asJsonObject["list"].asJsonArray.size())
    }

    @Test fun multipartFeedbackAndImages() {
        val ts = "1700000000"
        // For multipart forms the sign is md5 of the timestamp followed by SIGN_KEY.
        val b = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", "1").addFormDataPart("content", "页面空白").addFormDataPart("phone", "13800000000")
            .addFormDataPart("timestamp", ts).addFormDataPart("sign", StubServer.md5(ts + StubServer.SIGN_KEY))
            .addFormDataPart("imgs[]", "a.jpg", RequestBody.create(MediaType.parse("image/jpg"), byteArrayOf(1, 2, 3, 13, 10, 45, 45)))
            .build()
        assertEquals(200, post("Feedback.AddFeedback", b)["ret"].asInt)
        val sub = StubServer.state.submissions.single()
        assertEquals("页面空白", sub.fields["content"])
        // The image part must reach the server byte for byte.
        assertEquals(listOf<Byte>(1, 2, 3, 13, 10, 45, 45), sub.images.single().bytes.toList())
        val png = client.newCall(Request.Builder().url(base + "img/cover/1.png").build()).execute().body()!!.bytes()
        // Bytes 1 to 3 of any PNG file read "PNG".
        assertEquals("PNG", String(png, 1, 3))
    }
}
