package com.elletra.basicmodule.http

import androidx.lifecycle.LiveData
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallLiveData(private val call: Call<Any>) : LiveData<Any?>() {
    private val started = AtomicBoolean(false)
    override fun onActive() {
        super.onActive()
        // The call is enqueued once, on the first active observer; later reactivations reuse the
        // last posted value instead of re-sending.
        if (started.compareAndSet(false, true)) {
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    // A successful HTTP exchange posts its body (null when none could be parsed); an
                    // error status is posted as a Result with that code and message.
                    postValue(if (response.isSuccessful) response.body() else Result<Any>(null, response.code(), response.message()))
                }

                override fun onFailure(call: Call<Any>, t: Throwable) {
                    // A failure is posted as a Result with code -1 and an empty message when the
                    // throwable has none.
                    postValue(Result<Any>(null, -1, t.message ?: ""))
                }
            })
        }
    }
}
