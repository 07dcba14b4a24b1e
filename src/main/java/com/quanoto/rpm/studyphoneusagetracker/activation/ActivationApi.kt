/*
 * Declares Retrofit calls to refresh tokens, look up a registration's status, activate it and
 * deactivate it. Each call takes the full Authorization header value, which bearerHeader can build
 * from an AccessToken. Each call returns a Single of the raw Retrofit Response, so callers must
 * check the HTTP status and body themselves.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ActivationApi {

	@POST("token/refresh")
	fun refreshToken(
			@Header("Authorization") authorization: String,
			@Body payload: RefreshTokenPayload
	) : Single<Response<AccessToken>>

	@GET("registration/{sid}")
	fun fetchStatus(
			@Header("Authorization") authorization: String,
			@Path("sid") id: String
	) : Single<Response<ActivationStatus>>

	/**
	 * The sid and subjectId fill the URL path, while the activation code is sent as a query
	 * parameter.
	 */
	@POST("registration/{sid}/activate/{subjectId}")
	fun activate(
			@Header("Authorization") authorization: String,
			@Path("sid") id: String,
			@Path("subjectId") subjectId: String,
			@Query("activation_code") activationCode: String
	) : Single<Response<ActivationResponse>>

	/**
	 * The reply body is parsed as an ApiResponse whose detail is a String.
	 */
	@POST("registration/{sid}/deactivate")
	fun deactivate(@Header("Authorization") authorization: String, @Path("sid") id: String): Single<Response<ApiResponse<String>>>
}
