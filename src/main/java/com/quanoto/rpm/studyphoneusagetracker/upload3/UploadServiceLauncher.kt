/*
 * Fetches an upload token, builds an upload Intent from it and starts the upload service,
 * optionally as a wakeful service. refreshToken holds its subscription in a CompositeDisposable
 * until dispose; fetch failures are logged and pushed into the shared PublishSubject as an
 * UploadResult with two empty lists.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload3

import android.content.Context
import android.content.Intent
import com.quanoto.rpm.studyphoneusagetracker.upload2.UploadResult
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadIntentFactory
import com.quanoto.rpm.studyphoneusagetracker.upload.service.UploadTokenManager
import com.quanoto.rpm.studyphoneusagetracker.upload.token.api.TokenResponse
import androidx.legacy.content.WakefulBroadcastReceiver
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.Callable

class UploadServiceLauncher(
    private val context: Context,
    private val createSasTokenInteractor: UploadTokenManager,
    private val createUploadIntentInteractor: UploadIntentFactory,
    private val fileUploadResult: PublishSubject<UploadResult>
) {
    private val disposables = CompositeDisposable()

    fun refreshToken() {
        // The outcome is ignored here; token errors are reported by handleTokenRefreshError.
        disposables.add(getRefreshCompletable().subscribe({ }, { }))
    }

    fun getRefreshCompletable(): Completable {
        // The non-wakeful variant, so the service is started with context.startService.
        return buildRefreshCompletable(false)
    }

    /**
     * Subscriptions added after this are disposed at once.
     */
    fun dispose() = disposables.dispose()

    private fun handleTokenRefreshError(e: Throwable) {
        Timber.tag(TAG).d(e, "failed to get token")
        fileUploadResult.onNext(UploadResult(emptyList(), emptyList(), e))
    }

    /**
     * Only fetchToken errors reach handleTokenRefreshError, because doOnError sits before map;
     * errors from createUploadIntent or startService go straight to the subscriber.
     */
    fun buildRefreshCompletable(wakeful: Boolean): Completable {
        return createSasTokenInteractor
            .fetchToken()
            .doOnError(::handleTokenRefreshError)
            .map { token: TokenResponse -> createUploadIntentInteractor.createUploadIntent(context, token) }
            .flatMapCompletable { startService(it, wakeful) }
    }

    /**
     * The Callable's return value is discarded, and an exception from either start call becomes
     * the Completable's error.
     */
    private fun startService(intent: Intent, wakeful: Boolean): Completable {
        return Completable.fromCallable(Callable {
            if (wakeful) {
                WakefulBroadcastReceiver.startWakefulService(context, intent)
            } else {
                context.startService(intent)
            }
        })
    }

    interface TokenSource {
        fun getToken(): Single<String>
    }

    companion object {
        private val TAG = UploadServiceLauncher::class.java.simpleName
    }
}
