/*
 * Builds the Intent that starts the upload service. It combines the data and log container URLs
 * from a token response with the local upload directory, values from the app config, and the
 * trial's storage public key.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.service

import android.content.Context
import android.content.Intent
import com.quanoto.rpm.datastoragemodule.api.storage.UploadController
import com.quanoto.rpm.datastoragemodule.upload.UploadService
import com.quanoto.rpm.studyphoneusagetracker.appconfig.AppConfig
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.Container
import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.TokenResponse

class UploadIntentFactory(
    private val uploadController: UploadController,
    private val preferences: PreferenceStore,
    private val appConfigRepository: AppConfig
) {

    fun createUploadIntent(context: Context, tokenResponse: TokenResponse): Intent {
        val storageHost = tokenResponse.storageHost
        // first throws NoSuchElementException when no container has the DATA type, and the same
        // applies to LOGS below. Each URL is joined with the response's storage host.
        val dataContainerUrl = tokenResponse.containers
            .first { it.type == Container.ContainerType.DATA }
            .urlWithHost(storageHost)
        val logContainerUrl = tokenResponse.containers
            .first { it.type == Container.ContainerType.LOGS }
            .urlWithHost(storageHost)
        val uploadDirectory = uploadController.getUploadDirectory(context)
        // Arguments are positional, and several are plain strings, so their order must match
        // createIntent's parameters. The !! on the trial config throws if no config is stored yet.
        return UploadService.createIntent(
            context,
            dataContainerUrl,
            logContainerUrl,
            uploadDirectory.absolutePath,
            null,
            true,
            appConfigRepository.getDataValidationAppKey(),
            preferences.getTrialConfig()!!.storagePublicKey,
            appConfigRepository.versionName
        )
    }
}
