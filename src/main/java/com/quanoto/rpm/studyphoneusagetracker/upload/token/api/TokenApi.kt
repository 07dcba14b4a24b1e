package com.quanoto.rpm.studyphoneusagetracker.upload.token.api

import io.reactivex.p
import retrofit2.b.i
import retrofit2.b.o
import retrofit2.b.s
import retrofit2.b.t

/**
 * Instances come from TokenApiProvider.tokenApi, so calls target whatever base URL
 * SasEndpointStore held when that instance was built.
 */
interface TokenApi {
    @o(a = "create-sas-token/{project}")
    fun createSasToken(
        @s(a = "project") project: String,
        @i(a = "Authorization") authorization: String,
        @i(a = "x-functions-key") functionsKey: String,
        @i(a = "x-ms-meta-appversion") appVersion: String,
        @t(a = "createContainer") requestedContainers: Boolean?
    ): p<TokenResponse>
}
