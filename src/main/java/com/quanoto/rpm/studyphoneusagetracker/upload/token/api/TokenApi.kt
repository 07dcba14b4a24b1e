/*
 * Declares the Retrofit call that requests SAS credentials for one project and returns them as an
 * RxJava Single.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.api

import io.reactivex.Single
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TokenApi {
    /**
     * A null requestedContainers leaves out the createContainer query parameter, and the three
     * headers carry credentials and the app version.
     */
    @POST(value = "create-sas-token/{project}")
    fun createSasToken(
        @Path(value = "project") project: String,
        @Header(value = "Authorization") authorization: String,
        @Header(value = "x-functions-key") functionsKey: String,
        @Header(value = "x-ms-meta-appversion") appVersion: String,
        @Query(value = "createContainer") requestedContainers: Boolean?
    ): Single<TokenResponse>
}
