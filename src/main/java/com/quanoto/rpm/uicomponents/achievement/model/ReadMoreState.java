/*
 * Holds the two states of a show-more/show-less toggle, each giving the string resource id of the
 * label shown while it is current.
 */
package com.quanoto.rpm.uicomponents.achievement.model;

import com.quanoto.rpm.uicomponents.R;

public enum ReadMoreState {
    MORE {
        @Override
        public int getTextStringRes() {
            return R.string.view_more_less_more_text;
        }
    }, LESS {
        @Override
        public int getTextStringRes() {
            return R.string.view_more_less_less_text;
        }
    };

    public abstract int getTextStringRes();
}
