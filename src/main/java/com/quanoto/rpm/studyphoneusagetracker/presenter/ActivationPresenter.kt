/*
 * Keeps the activate button enabled only while both the code and the subject id are non-empty. On
 * activate, it clears errors and passes an ActivationCode built from the two fields back to the
 * view.
 */
package com.quanoto.rpm.studyphoneusagetracker.presenter

import com.quanoto.rpm.app.BasePresenter
import com.quanoto.rpm.app.MvpView
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode

/**
 * Contains some business logic for the [ActivationCodeView].
 */
class ActivationPresenter : BasePresenter<ActivationPresenter.ActivationCodeView>() {

    override fun setView(view: ActivationCodeView) {
        super.setView(view)
        // The button starts disabled and stays so until validateInput or refreshSubmitState sees
        // both fields filled.
        view.setActivateEnabled(false)
    }

    fun activate() {
        view.clearErrors()
        view.showActivationCode(ActivationCode(view.getSubjectId(), view.getCode()))
    }

    fun validateInput() {
        // For example, a code of "X" with an empty subject id gives false.
        view.setActivateEnabled(view.getCode().isNotEmpty() && view.getSubjectId().isNotEmpty())
    }

    fun refreshSubmitState() {
        view.setActivateEnabled(view.getCode().isNotEmpty() && view.getSubjectId().isNotEmpty())
    }


    interface ActivationCodeView : MvpView {

        fun getCode(): String

        fun setActivateEnabled(enabled: Boolean)

        fun getSubjectId(): String

        fun showActivationCode(activationCode: ActivationCode)

        fun clearErrors()
    }
}
