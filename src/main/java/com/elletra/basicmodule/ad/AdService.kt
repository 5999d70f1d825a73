/*
 * Retrofit declarations for the ad endpoints. Each method is a suspend call that POSTs its map as
 * the request body to one server action, chosen by the s query value in the path, and gets back a
 * BaseResult with that action's data.
 */
package com.elletra.basicmodule.ad

import com.elletra.basicmodule.bean.AdBean
import com.elletra.basicmodule.http.BaseResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Ad configuration and ad statistics.
 */
interface AdService {
    @POST("/?s=V1.Ad.Config")
    suspend fun getAdConfig(@Body map: HashMap<String, Any>): BaseResult<List<AdBean>>

    @POST("/?s=V1.Ad.ConnectUrl")
    suspend fun getConnectUrl(@Body map: HashMap<String, Any>): BaseResult<String>

    @POST("/?s=V1.Ad.ClickStatistics")
    suspend fun statisticalClick(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Ad.Frequency")
    suspend fun statisticalFrequency(@Body map: HashMap<String, Any>): BaseResult<Any>

    @POST("/?s=V1.Ad.GetCoin")
    suspend fun getCoin(@Body map: HashMap<String, Any>): BaseResult<Any>
}
