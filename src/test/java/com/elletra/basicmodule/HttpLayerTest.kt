/*
 * Robolectric tests of the HTTP layer against the test server. A signed register and login must
 * agree on the user id. A wrong password must surface through BaseViewModel with the server's code
 * and message, and a tampered sign must be refused. The LiveData call adapter must post an HTTP
 * error status as a Result.
 */
package com.elletra.basicmodule

import com.elletra.basicmodule.base.mvvm.BaseViewModel
import androidx.lifecycle.LiveData
import com.elletra.basicmodule.bean.AccountBean
import com.elletra.basicmodule.http.LiveDataCallAdapterFactory
import com.elletra.basicmodule.http.Result
import com.elletra.basicmodule.http.interceptor.BaseInterceptor
import com.elletra.basicmodule.utils.ParamUtil
import com.elletra.comic.AppTestBase
import com.elletra.mymodule.http.MyRepository
import com.silas.basicmodule.http.error.ResponseThrowable
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class HttpLayerTest : AppTestBase() {

    private fun account(name: String, password: String) =
        ParamUtil.sign(hashMapOf("account" to name, "password" to password, "sex" to 1))

    @Test
    fun signedRequestReachesServerAndWrongPasswordIsAnError() {
        val repository = MyRepository.getInstance()
        // Registration and login use the same name and password, so the login must return the id
        // the registration just created.
        val registered = runBlocking { repository.registerAccount(account("reader01", "secret1")) }
        assertTrue(registered.isSuccess())
        assertTrue(registered.data.user_id > 0)
        assertEquals(registered.data.user_id, runBlocking { repository.loginAccount(account("reader01", "secret1")) }.data.user_id)

        val viewModel = BaseViewModel()
        var error: ResponseThrowable? = null
        // The error callback captures the ResponseThrowable, and idle runs the main looper so the
        // launched block and its callbacks finish before the checks.
        viewModel.launchOnlyResult<AccountBean>({ repository.loginAccount(account("reader01", "wrong12")) }, {}, { error = it })
        idle()
        assertEquals(408, error!!.code)
        // After the failure, the base view model is expected to have posted the error's message to
        // showMsg and set showLoading to false.
        assertEquals(error!!.errMsg, viewModel.showMsg.value)
        assertFalse(viewModel.showLoading.value!!)
    }

    @Test
    fun badSignIsRefused() {
        val map = account("reader02", "secret2")
        // The sign is overwritten after ParamUtil.sign has run, so the signature no longer belongs
        // to the other fields.
        map["sign"] = "0"
        val reply = runBlocking { MyRepository.getInstance().registerAccount(map) }
        assertFalse(reply.isSuccess())
    }

    interface Missing {
        @GET("missing")
        fun get(): LiveData<Any>
    }

    @Test
    fun interceptedCallReachesBaseUrlAndItsErrorStatusIsPosted() {
        val client = OkHttpClient.Builder().addInterceptor(BaseInterceptor()).build()
        val service = Retrofit.Builder().baseUrl("http://comic.invalid/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(LiveDataCallAdapterFactory()).build().create(Missing::class.java)
        val reply = service.get()
        reply.observeForever {}
        // observeForever gives the LiveData an active observer, and idleUntil then runs the looper
        // in 100 ms steps until a value is posted or six seconds pass.
        idleUntil { reply.value != null }
        assertEquals(404, (reply.value as Result<*>).code)
    }
}
