/*
 * Decides whether the dashboard controls view is enabled from a numeric mode and a
 * multi-controller flag. It remembers the last mode so refresh can reapply it when only the flag
 * changes.
 */
package com.quanoto.rpm.uicomponents.dashboard.controls;

import com.quanoto.rpm.app.BasePresenter;
import com.quanoto.rpm.app.MvpView;

public class DashboardControlsPresenter extends BasePresenter<DashboardControlsPresenter.ControlsView>
{
	/**
	 * Last mode passed to setEnabledForMode, stored before the switch even for unknown values. It
	 * starts at 0, so a refresh before any call behaves as mode 0.
	 */
	private int mode;

	public interface ControlsView extends MvpView
	{
		void setEnabled(final boolean isEnabled);
	}

	public void setEnabledForMode(int mode, final boolean multiController)
	{
		this.mode = mode;
		switch (mode)
		{
			case 0:
			{
				getView().setEnabled(multiController);
				break;
			}

			case 1:
			{
				getView().setEnabled(multiController);
				break;
			}

			case 2:
			{
				getView().setEnabled(false);
				break;
			}

			case 3:
			{
				getView().setEnabled(multiController);
				break;
			}

			case 4:
			{
				getView().setEnabled(false);
				break;
			}

            default:
            {
                break;
            }
        }
	}

	public void refresh(boolean multiController)
	{
		setEnabledForMode(mode, multiController);
	}
}
