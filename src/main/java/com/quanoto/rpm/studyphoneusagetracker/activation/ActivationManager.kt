/*
 * Takes a study participant's device through activation, status refresh and deactivation, keeping
 * the state in the preference store and pushing settings to a shared BehaviorSubject. activate
 * checks the sid locally. It then either stores locally built settings after a short delay, or
 * calls the activation API, stores the returned settings and fetches the participant status. The
 * status fetch and deactivation first refresh the access token that activation stored, so they
 * only work after storeActivation has run. Network chains subscribe on the io scheduler and
 * deliver on the main thread. markDeactivated ends the completion Completable and stops debug
 * logging.
 */
package com.quanoto.rpm.studyphoneusagetracker.activation

import com.quanoto.rpm.studyphoneusagetracker.StringConstants
import com.quanoto.rpm.studyphoneusagetracker.activation.config.ActivationConfigStore
import com.quanoto.rpm.studyphoneusagetracker.activation.flags.BuildFlagsProvider
import com.quanoto.rpm.studyphoneusagetracker.activation.identifiers.IdentifiersRepository
import com.quanoto.rpm.studyphoneusagetracker.activation.settings.ActivationSettingsBuilder
import com.quanoto.rpm.studyphoneusagetracker.activation.validation.ActivationResult
import com.quanoto.rpm.studyphoneusagetracker.activation.validation.ActivationValidator
import com.quanoto.rpm.studyphoneusagetracker.factories.DeviceIdManager
import com.quanoto.rpm.studyphoneusagetracker.preferences.PreferenceStore
import com.quanoto.rpm.studyphoneusagetracker.trial.Settings
import com.quanoto.rpm.studyphoneusagetracker.upload3.EncryptedTokenStore
import com.quanoto.rpm.studyphoneusagetracker.util.WifiMonitor
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ActivationManager(
    private val activationApi: ActivationApi,
    private val preferences: PreferenceStore,
    buildFlagsProvider: BuildFlagsProvider,
    private val activationResponseFactory: ActivationSettingsBuilder,
    private val activationScheduler: ActivationScheduler,
    private val connectivityManager: WifiMonitor,
    private val storageOpsTokenManager: EncryptedTokenStore,
    private val settingsSubject: BehaviorSubject<Settings>,
    private val saveActivationSettingsInteractor: ActivationConfigStore,
    private val storeDeviceIdInteractor: DeviceIdManager,
    private val identifiersRepository: IdentifiersRepository)
    : ActivationState {

    companion object {
        private val TAG = ActivationManager::class.java.simpleName
        /**
         * Only the activation call uses this fixed header; every later call uses the bearer header
         * of the stored access token.
         */
        private val AUTH_HEADER = "Token " + StringConstants.primaryString
    }

    /**
     * Starts out disposed, so markDeactivated can call dispose even when the debug subscription
     * was never made.
     */
    private var disposable: Disposable = Disposables.disposed()
    private val sidValidator = ActivationValidator(buildFlagsProvider)
    /**
     * Completed only by markDeactivated; hide() hands callers a plain Completable, so they cannot
     * complete it themselves.
     */
    private val activationPeriodEndSubject: CompletableSubject = CompletableSubject.create()
    private val activationPeriodEnd = activationPeriodEndSubject.hide()

    init {
        // In debug builds, logs every key of each settings update; a BehaviorSubject replays its
        // latest value, so current settings are logged at construction if any exist.
        if (buildFlagsProvider.isDebugEnabled) {
            disposable = settingsSubject.subscribe { settings ->
                Timber.tag(TAG).d("Settings updated. New settings size is ${settings.keys.size}. All available keys will now be logged")
                for (key in settings.keys) {
                    Timber.tag(TAG).d("Key [$key] has Value [${settings.getSetting(key)}]")
                }
            }
        }
    }

    /**
     * Order matters: markDeactivated does not clear the activation code, so with both a finished
     * flag and a stored code the result is POST_ACTIVATION, not ACTIVATED.
     */
    override val phase: ActivationPhase
        get() = when {
            preferences.isFinishedMonitoring -> ActivationPhase.POST_ACTIVATION
            preferences.activationCode != null -> ActivationPhase.ACTIVATED
            else -> ActivationPhase.PRE_ACTIVATION
        }

    override val isActivated: Boolean
        get() = phase == ActivationPhase.ACTIVATED

    val isSidValid: Boolean
        get() {
            // Null when nothing is stored; it is passed to usesDefaults as is.
            val activationCode = preferences.activationCode?.sid

            return sidValidator.usesDefaults(activationCode)
        }

    override val completion: Completable
        get() = activationPeriodEnd

    /**
     * Nothing runs until the returned Completable is subscribed; the validator's result picks one
     * of five branches.
     */
    fun activate(code: ActivationCode, subjectId: String): Completable {
        val idResult = sidValidator.validateId(code.sid)
        return when (idResult) {
            ActivationResult.ERROR_INVALID_ID -> {
                // Invalid ids fail only after a 3 second delay, with no network call and nothing
                // stored.
                Completable.timer(3, TimeUnit.SECONDS)
                    .andThen(Completable.error(InvalidActivationCodeException()))
            }
            ActivationResult.ERROR_NO_UNUSED_ID -> {
                Completable.timer(3, TimeUnit.SECONDS)
                    .andThen(Completable.error(NoUnusedActivationCodeException()))

            }
            ActivationResult.USE_SCHIZ_DEFAULTS -> {
                // The local defaults branches call no network and set no device id;
                // Completable.timer runs on the computation scheduler, so the store and publish in
                // doOnComplete happen on that thread.
                Completable.timer(500, TimeUnit.MILLISECONDS)
                    .doOnComplete{ storeActivation(code, subjectId, activationResponseFactory.buildDetailedSettings())
                        settingsSubject.onNext(preferences.trialConfig.settings)}
            }
            ActivationResult.USE_ALZ_DEFAULTS -> {
                Completable.timer(500, TimeUnit.MILLISECONDS)
                    .doOnComplete{ storeActivation(code, subjectId, activationResponseFactory.buildSyncSettings())
                        settingsSubject.onNext(preferences.trialConfig.settings) }
            }
            ActivationResult.NETWORK_ACTIVATION -> {
                // A 2xx response carrying settings stores them and the device id; a non-2xx code
                // goes through createActivationException; then the status fetch runs.
                activationApi.activate(AUTH_HEADER, code.sid, subjectId, code.activationToken)
                    .doOnError { t -> throw ActivationFailedException(t) }
                    .doOnSuccess { response ->
                        if (response.isSuccessful) {
                            response.body()?.settings?.let {
                                storeActivation(code, subjectId, it)
                                storeDeviceIdInteractor.ensureDeviceId(code)
                                return@doOnSuccess
                            }
                        } else {
                            throw createActivationException(response.code())
                        }
                        // Reached only for a 2xx response whose body or settings are null.
                        throw ActivationFailedException("No client config available")
                    }
                    .flatMapCompletable { fetchActivationStatus() }
                    .doOnError { t ->
                        if (t !is ActivationException) {
                            // Undoes storeActivation for failures that are not
                            // ActivationException. For example, a failed token refresh during the
                            // status fetch arrives as ActivationStatusFailedException and clears
                            // the data. A non-2xx status reply arrives as
                            // ActivationStatusException and keeps it.
                            clearActivation()
                            throw ActivationFailedException(t)
                        }
                    }
                    .doOnComplete { settingsSubject.onNext(preferences.trialConfig.settings) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

    }

    fun refreshAndDeactivate(): Completable {
        return refreshAccessToken()
                .flatMap { token ->
                    activationApi.deactivate(token.bearerHeader(), preferences.activationCode!!.sid)
                }
                .doOnError { t -> throw DeactivationFailedException(t) }
                .doOnSuccess { response ->
                    if (response.isSuccessful) {
                        // Only a 2xx reply ends monitoring; a 409 becomes
                        // ParticipantAlreadyWithdrawnException.
                        markDeactivated()
                    } else {
                        throw createDeactivationException(response.code())
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toCompletable()
    }

    fun refreshStatus(): Completable {
        return when {
            // When offline, asks the scheduler for a later fetch and completes without error, so
            // callers see success.
            connectivityManager.isConnected() -> {
                fetchActivationStatus()
            }
            else -> {
                activationScheduler.scheduleFetchAfterEightHours()
                Completable.complete()
            }
        }

    }

    private fun fetchActivationStatus(): Completable {
        return refreshAccessToken()
                .flatMap { token ->
                    val sid = preferences.activationCode?.sid
                    // The sid is read when the token arrives, after the refresh, not when the
                    // chain is built.
                    activationApi.fetchStatus(token.bearerHeader(), sid!!)
                }
                .doOnError { throwable -> throw ActivationStatusFailedException(throwable) }
                .doOnSuccess { response ->
                    if (response.isSuccessful) {
                        response.body()?.let { status ->
                            if (status.participantStatus == ParticipantStatus.WITHDRAWN) {
                                // A withdrawn participant only triggers an immediate scheduler
                                // run; settings and identifiers stay unchanged.
                                activationScheduler.scheduleNow()
                                return@doOnSuccess
                            } else {
                                // Non-withdrawn statuses must carry a deactivation date, or this
                                // throws; the status is merged into the config before publishing.
                                activationScheduler.scheduleAt(status.deactivationDate!!)
                                val updatedConfig = saveActivationSettingsInteractor.applyActivationStatus(status)
                                settingsSubject.onNext(updatedConfig.settings)
                                identifiersRepository.saveIdentifiers(status.participantId, status.subjectId.toString(), status.siteId)
                                return@doOnSuccess
                            }
                        }
                    } else {
                        // A 2xx reply with a null body completes without doing anything, while a
                        // non-2xx reply fails here.
                        throw ActivationStatusException()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toCompletable()
    }

    private fun refreshAccessToken(): Single<AccessToken> {
        val existingAccessToken = preferences.accessToken
        if (existingAccessToken != null) {
            // The map runs before callers' flatMap, so the new token is already stored when they
            // use it. A null body, as Retrofit gives for non-2xx replies, fails with
            // TokenRefreshFailedException.
            return activationApi.refreshToken(existingAccessToken.bearerHeader(), existingAccessToken.accessTokenRefreshPayload)
                    .map { response ->
                        response.body()
                            ?.apply {
                                preferences.accessToken = this
                            }
                            ?: throw TokenRefreshFailedException("unable to refresh access token")
                    }
        } else {
            // Fails at once without a network call when activation never stored a token.
            return Single.error(IllegalStateException("No refresh token available"))
        }
    }

    private fun storeActivation(code: ActivationCode, subjectId: String, settings: ActivationSettings) {
        preferences.apply {
            // Setting the code is what moves phase to ACTIVATED; the access token saved here is
            // the one that refreshAccessToken later renews.
            activationCode = code
            setSubjectId(subjectId)
            activationTime = System.currentTimeMillis()
            accessToken = settings.accessToken

        }
        saveActivationSettingsInteractor.applyActivationSettings(settings)

        storageOpsTokenManager.saveToken(settings.storageToken)
    }

    private fun clearActivation() {
        // Returns phase to PRE_ACTIVATION; the finished-monitoring flag is left untouched.
        preferences.apply {
            activationCode = null
            setSubjectId(null)
            activationTime = 0
            accessToken = null
        }

        saveActivationSettingsInteractor.clearConfig()

        storageOpsTokenManager.clearToken()
    }

    fun markDeactivated() {
        // The flag makes phase POST_ACTIVATION from then on, and completing the subject notifies
        // every completion subscriber, including later ones.
        preferences.isFinishedMonitoring = true
        activationPeriodEndSubject.onComplete()
        disposable.dispose()
    }

    private fun createActivationException(code: Int): Exception {
        return when (code) {
            // Both 412 and 403 map to an invalid code; any unlisted code, such as 500, becomes a
            // generic ActivationFailedException.
            412 -> InvalidActivationCodeException()
            410 -> NoUnusedActivationCodeException()
            409 -> ActivationCodeAlreadyUsedException()
            413 -> ParticipantActiveException()
            403 -> InvalidActivationCodeException()
            else -> ActivationFailedException()
        }
    }

    private fun createDeactivationException(code: Int): Exception {
        // For example, 409 gives ParticipantAlreadyWithdrawnException and 404 gives
        // DeactivationFailedException.
        return if (code == 409) ParticipantAlreadyWithdrawnException() else DeactivationFailedException()
    }

    // Failures of this kind leave the stored activation data in place.
    interface ActivationException

    /**
     * Raised for a non-2xx status reply; being an ActivationException, it does not clear data
     * during activate.
     */
    class ActivationStatusException : Exception(), ActivationException

    class InvalidActivationCodeException : Exception(), ActivationException

    class NoUnusedActivationCodeException : Exception(), ActivationException

    class ActivationCodeAlreadyUsedException : Exception(), ActivationException

    class ParticipantActiveException : Exception(), ActivationException

    class ActivationFailedException : Exception, ActivationException {
        constructor(cause: Throwable) : super(cause)
        constructor(message: String) : super(message)
        constructor() : super()
    }

    class ParticipantAlreadyWithdrawnException : Exception(), ActivationException

    /**
     * Not an ActivationException; it wraps failures of the deactivation call or the token refresh.
     */
    class DeactivationFailedException : Exception {
        constructor(cause: Throwable) : super(cause)
        constructor() : super()
    }

    /**
     * Wraps token refresh or status call errors; it is not an ActivationException, so inside
     * activate it causes clearActivation.
     */
    class ActivationStatusFailedException : Exception {
        constructor(cause: Throwable) : super(cause)
        constructor() : super()
    }

    /**
     * Raised when a token refresh reply has no body.
     */
    class TokenRefreshFailedException(message: String) : Exception(message)
}
