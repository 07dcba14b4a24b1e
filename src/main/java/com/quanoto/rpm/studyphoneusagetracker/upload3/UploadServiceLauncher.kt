package com.quanoto.rpm.studyphoneusagetracker.upload3

import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadIntentFactory
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadTokenManager
import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.TokenResponse
import io.reactivex.b_2
import io.reactivex.j.c_2
import io.reactivex.p
import java.util.concurrent.Callable

class UploadServiceLauncher(
    private val context: Context,
    private val createSasTokenInteractor: UploadTokenManager,
    private val createUploadIntentInteractor: UploadIntentFactory,
    private val fileUploadResult: c_2<UploadResult>
) {
    private val disposables = io.reactivex.b.a_2()

    fun refreshToken() {
        // The outcome is ignored here; token errors are reported by handleTokenRefreshError.
        disposables.a(getRefreshCompletable().a({ }, { }))
    }

    /**
     * Always builds the non-wakeful chain; call buildRefreshCompletable(true) for the wakeful
     * start.
     */
    fun getRefreshCompletable(): b_2 {
        return buildRefreshCompletable(false)
    }

    fun dispose() = disposables.dispose()

    /**
     * Logs the error, then hands fileUploadResult a result with two empty lists and the error, so
     * its listeners see the failure.
     */
    private fun handleTokenRefreshError(e: Throwable) {
        c.a.a_2.a(TAG).b(e, "failed to get token")
        fileUploadResult.a(UploadResult(emptyList(), emptyList(), e))
    }

    fun buildRefreshCompletable(wakeful: Boolean): b_2 {
        return createSasTokenInteractor
            .fetchToken()
            .b(::handleTokenRefreshError)
            .c { token: TokenResponse -> createUploadIntentInteractor.createUploadIntent(context, token) }
            .b { startService(it, wakeful) }
    }

    private fun startService(intent: Intent, wakeful: Boolean): b_2 {
        // Starting is wrapped in a Callable, so the service is not started when the chain is
        // built, only when this step runs.
        return b_2.a(Callable {
            if (wakeful) {
                androidx.g.a.a_2.a(context, intent)
            } else {
                context.startService(intent)
            }
        })
    }

    interface TokenSource {
        fun getToken(): p<String>
    }

    companion object {
        private val TAG = UploadServiceLauncher::class.java.simpleName
    }
}
