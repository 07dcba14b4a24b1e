package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.MvpView
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager.ActivationCodeAlreadyUsedException
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager.InvalidActivationCodeException
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager.NoUnusedActivationCodeException
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationManager.ParticipantActiveException
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationScheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class SubjectActivationPresenter(private val activationManager: ActivationManager,
                                 private val activationScheduler: ActivationScheduler)
    : SubscriptionPresenter<SubjectActivationPresenter.SubjectActivationView>() {

    /**
     * Set by attachWithCode; calling activate first throws UninitializedPropertyAccessException.
     */
    lateinit var code: ActivationCode

    /**
     * Sets the view before using it. Submit stays disabled until onSubjectIdChanged gets text.
     */
    fun attachWithCode(view: SubjectActivationView, code: ActivationCode) {
        super.setView(view)
        view.setSubmitEnabled(false)
        this.code = code
    }

    fun activate(subjectId: String) {
        addSubscription(activationManager.activate(code, subjectId)
                .doOnSubscribe {
                    // The keyboard is hidden when the request starts. Only the loading indicator is
                    // undone on termination.
                    view.showLoading()
                    view.hideKeyboard()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate {
                    view.hideLoading()
                }
                .doOnComplete {
                    // Clears any fixed time first, then asks for an immediate fetch.
                    activationScheduler.scheduleAt(null)
                    activationScheduler.scheduleFetchNow()
                }
                .subscribe({ view.onActivated() }, { handleError(it) }))
    }

    fun onSubjectIdChanged(text: String) {
        // Any non-empty ID enables submit; its format is not checked here.
        view.setSubmitEnabled(text.isNotEmpty())
    }

    /**
     * Each known activation failure gets its own message, and anything else falls back to the
     * generic error.
     */
    private fun handleError(error: Throwable) {
        if (error is NoUnusedActivationCodeException) {
            view.showNoUnusedCode()
        } else if (error is ActivationCodeAlreadyUsedException) {
            view.showCodeAlreadyUsed()
        } else if (error is InvalidActivationCodeException) {
            view.showInvalidCode()
        } else if (error is ParticipantActiveException) {
            view.showParticipantActive()
        } else {
            view.showGenericError()
        }
    }

    interface SubjectActivationView : MvpView {
        fun setSubmitEnabled(enabled: Boolean)

        fun onActivated()

        fun showInvalidCode()

        fun showNoUnusedCode()

        fun showLoading()

        fun hideLoading()

        fun showParticipantActive()

        fun showCodeAlreadyUsed()

        fun showGenericError()

        fun hideKeyboard()
    }
}
