/*
 * Binds two text fields and a submit button in onViewCreated, then attaches itself to an
 * ActivationPresenter. The presenter reads the fields through getCode and getSubjectId and
 * controls the button and field errors through setActivateEnabled and clearErrors. Any edit in
 * either field triggers validateInput, and the button triggers activate. The presenter is detached
 * in onDestroyView, so it stops calling into views that no longer exist.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.quanoto.rpm.studyphoneusagetracker.R
import com.quanoto.rpm.studyphoneusagetracker.activation.ActivationCode
import com.quanoto.rpm.studyphoneusagetracker.presenter.ActivationCodePresenter
import com.quanoto.rpm.studyphoneusagetracker.presenter.ActivationPresenter

/**
 * Entry of the activation code by hand: participation ID and code, the same pair a QR code holds.
 */
class ActivationSuccessFragment : BaseFragment(), ActivationPresenter.ActivationCodeView {

    /**
     * Created with the fragment rather than injected, so it lives as long as this fragment
     * instance, across view re-creations.
     */
    private val presenter = ActivationPresenter()
    private lateinit var activationCodeEditText: EditText
    private lateinit var participationIDEditText: EditText
    private lateinit var submitButton: Button

    companion object {
        fun newInstance(): Fragment = ActivationSuccessFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_activation_success

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(R.string.activate_title, true)
        activationCodeEditText = view.findViewById(R.id.activationCodeEditText)
        participationIDEditText = view.findViewById(R.id.participationIDEditText)
        submitButton = view.findViewById(R.id.submitButton)
        // Attached before the listeners are added, so any validateInput or activate call already
        // finds a view.
        presenter.setView(this)

        // One watcher serves both fields, because validateInput takes no argument about which
        // field changed.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = presenter.validateInput()
        }
        activationCodeEditText.addTextChangedListener(watcher)
        participationIDEditText.addTextChangedListener(watcher)
        submitButton.setOnClickListener { presenter.activate() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with setView in onViewCreated, since the presenter outlives the view.
        presenter.detachView()
    }

    override fun getCode(): String = activationCodeEditText.text.toString()

    override fun getSubjectId(): String = participationIDEditText.text.toString()

    override fun setActivateEnabled(enabled: Boolean) {
        submitButton.isEnabled = enabled
    }

    override fun clearErrors() {
        activationCodeEditText.error = null
        participationIDEditText.error = null
    }

    /**
     * Goes on like a scanned code: the host opens the subject-id screen.
     */
    override fun showActivationCode(activationCode: ActivationCode) {
        (activity as? ActivationCodePresenter.ActivationCodeView)?.openSubjectIdEntry(activationCode)
    }
}
