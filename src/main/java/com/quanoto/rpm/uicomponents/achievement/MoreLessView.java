/*
 * Tapping the label asks ReadMorePresenter to toggle. The presenter then updates the view through
 * the two ReadMoreView callbacks. showLabel swaps the text to the state's string resource, and
 * notifyStateChanged forwards the new state to the one registered listener.
 */
package com.quanoto.rpm.uicomponents.achievement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoto.rpm.uicomponents.R;
import com.quanoto.rpm.uicomponents.achievement.model.ReadMoreState;
import com.quanoto.rpm.uicomponents.achievement.presenter.ReadMorePresenter;

/**
 * A text toggle whose label follows the presenter's state. Listeners hear about state changes
 * through notifyStateChanged().
 */
public class MoreLessView extends FrameLayout implements ReadMorePresenter.ReadMoreView {
    /**
     * There is a single listener slot: setting a new listener replaces the old one, and null stops
     * notifications.
     */
    private OnStateChangedListener listener;

    public void setOnStateChangedListener(final OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(final ReadMoreState state);
    }

    private ReadMorePresenter presenter;

    @BindView(R.id.view_more_less_text)
    TextView textView;

    /**
     * Called from the click listener installed by MoreLessView_ViewBinding, which debounces rapid
     * taps before calling this.
     */
    @OnClick(R.id.view_more_less_text)
    public void onTextViewClick() {
        presenter.toggle();
    }

    @Override
    public void showLabel(final ReadMoreState state) {
        // getTextStringRes() is used as a string resource id, so setText looks the text up in
        // resources.
        textView.setText(state.getTextStringRes());
    }

    @Override
    public void notifyStateChanged(final ReadMoreState state) {
        if(listener != null){
            listener.onStateChanged(state);
        }
    }

    public MoreLessView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_more_less, this);
        ButterKnife.bind(this);
        // Created after binding, because setView() shows the presenter's state on textView.
        presenter = new ReadMorePresenter();
        presenter.setView(this);
    }

}
