/*
 * Fetches an upload token response in two steps. It first obtains an auth token, then calls the
 * token API with that token, the trial's project, the stored functions key and the app version.
 * The work runs on the single scheduler and results arrive on the main scheduler. After the first
 * success, a stored flag marks the containers as created, so later requests stop asking for them.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.service

import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig
import com.quanoto.rpm.studyphoneusagetracker.context.SchedulerProvider
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.upload3.UploadServiceLauncher
import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.TokenResponse
import com.quanoto.rpm.studyphoneusagetracker.upload.token.client.TokenApiProvider
import com.quanoto.rpm.studyphoneusagetracker.upload.token.storage.SasTokenStore
import io.reactivex.Single

class UploadTokenManager(
    private val authTokenProvider: UploadServiceLauncher.TokenSource,
    private val tokenApiFactory: TokenApiProvider,
    private val tokenRepository: SasTokenStore,
    private val appConfigRepository: AppConfig,
    private val preferences: PreferenceStore,
    private val executionThreads: SchedulerProvider
) {

    fun fetchToken(): Single<TokenResponse> {
        // doOnSuccess comes after observeOn, so the flag is set on the main scheduler. On error
        // the flag is left unchanged, and the next call requests containers again.
        return authTokenProvider.getToken()
            .flatMap(this::createSasToken)
            .subscribeOn(executionThreads.singleScheduler)
            .observeOn(executionThreads.mainScheduler)
            .doOnSuccess { preferences.setStorageContainersCreated(true) }
    }

    /**
     * requestedContainers stays true until fetchToken has succeeded once. The !! throws if no
     * trial config is stored. Calling this method directly skips both the scheduler switch and the
     * flag update.
     */
    fun createSasToken(token: String): Single<TokenResponse> = tokenApiFactory.tokenApi.createSasToken(
        project = preferences.getTrialConfig()!!.project,
        authorization = token,
        functionsKey = tokenRepository.sasToken,
        appVersion = appConfigRepository.versionName,
        requestedContainers = !preferences.isStorageContainersCreated()
    )
}
