/*
 * Builds TokenApi clients on demand. Each read of tokenApi builds a fresh Retrofit whose base URL
 * is read from SasEndpointStore at that moment, so a saved endpoint applies on the next read.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.client

import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.TokenApi
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasEndpointStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TokenApiProvider(
    private val okHttpClient: OkHttpClient,
    private val sasEndpointRepository: SasEndpointStore
) {
    /**
     * Created once and shared by every Retrofit built here.
     */
    private val callAdapterFactory: RxJava2CallAdapterFactory by lazy { RxJava2CallAdapterFactory.create() }
    private val gsonConverterFactory: GsonConverterFactory by lazy { GsonConverterFactory.create() }

    val tokenApi: TokenApi
        get() = retrofitInstance.create(TokenApi::class.java)

    /**
     * Retrofit's build throws if the stored or fallback base URL does not end with a slash.
     */
    val retrofitInstance: Retrofit
        get() = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(sasEndpointRepository.baseUrl)
            .addCallAdapterFactory(callAdapterFactory)
            .addConverterFactory(gsonConverterFactory)
            .build()
}
