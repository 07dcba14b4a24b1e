package com.quanoto.rpm.studyphoneusagetracker.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import javax.inject.Inject;

import com.quanoto.rpm.studyphoneusagetracker.R;
import com.quanoto.rpm.studyphoneusagetracker.component.ComponentHolder;
import com.quanoto.rpm.studyphoneusagetracker.presenter.UploadStatusPresenter;

/**
 * Displays the number of total, pending and uploaded backup files.
 */
public class BackupOverviewFragment extends BaseFragment implements UploadStatusPresenter.UploadStatusView {

    /**
     * Injected rather than constructed, so presenter stays null until injection in the override
     * below has run.
     */
    @Inject
    UploadStatusPresenter presenter;

    @BindView(R.id.total_files)
    TextView totalFiles;

    @BindView(R.id.pending_upload_files)
    TextView pendingFiles;

    @BindView(R.id.uploaded_files)
    TextView uploadedFiles;

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new fragment instance
     */
    public static Fragment newInstance() {
        return new BackupOverviewFragment();
    }

    // Injects the dependencies
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentHolder.getComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.backup_overview_title, true);
        // This relies on injection having already run; otherwise presenter is still null here.
        presenter.attachView(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_backup_overview;
    }

    // Forwards this lifecycle callback to the presenter
    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    // Forwards this lifecycle callback to the presenter
    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    // Detaches the presenter once the views are unbound
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    /**
     * All three counts share the same plural resource.
     */
    @Override
    public void showUploadProgress(int totalCount, int pendingCount, int uploadedCount) {
        // Each count picks the plural form and is also the format argument. For example, 1 gives
        // the singular form showing 1, and 3 gives the plural form showing 3.
        totalFiles.setText(getResources().getQuantityString(R.plurals.backup_overview_files, totalCount, totalCount));
        pendingFiles.setText(getResources().getQuantityString(R.plurals.backup_overview_files, pendingCount, pendingCount));
        uploadedFiles.setText(getResources().getQuantityString(R.plurals.backup_overview_files, uploadedCount, uploadedCount));
    }
}
