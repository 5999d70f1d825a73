/*
 * Retrofit call-adapter factory that answers only for LiveData<X> return types. Any other type
 * gets null, so Retrofit tries the next factory. X, taken as the type argument's upper bound, is
 * the body type the converters parse. Each Call is wrapped in a CallLiveData.
 */
package com.elletra.basicmodule.http

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a Retrofit service method return LiveData<X>: the call runs when the LiveData is observed.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java || returnType !is ParameterizedType) return null
        val responseType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, LiveData<Any?>> {
            override fun responseType(): Type = responseType
            override fun adapt(call: Call<Any>): LiveData<Any?> = CallLiveData(call)
        }
    }
}
