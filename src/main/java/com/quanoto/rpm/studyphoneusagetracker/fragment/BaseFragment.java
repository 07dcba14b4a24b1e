/*
 * Inflates each subclass's layout from getLayoutId, binds its annotated views with ButterKnife,
 * and installs the bound toolbar as the host activity's action bar. The Unbinder created in
 * onCreateView is released in onDestroyView, so each created view is unbound once.
 */
package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quanoto.rpm.studyphoneusagetracker.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment that inflates its layout, binds its views and sets up the toolbar.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and used in onDestroyView, and null until a view has been created.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View v = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    // Releases the view bindings when the view is torn down
    @Override
    public void onDestroyView() {
        // Bound fields become null here, so subclasses that call super.onDestroyView before their
        // own cleanup can no longer use their views after that call.
        unbinder.unbind();
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    /**
     * Works only after onCreateView has bound toolbar, as subclasses do from onViewCreated. The
     * cast throws unless the host is an AppCompatActivity.
     */
    protected void setToolbarTitle(int resId, boolean showUpButton) {
        toolbar.setTitle(resId);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
    }

    /**
     * Same as the resource-id overload, but takes a title that is already resolved.
     */
    protected void setToolbarTitle(String title, boolean showUpButton) {
        toolbar.setTitle(title);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
    }
}
