/*
 * Holds a Parcelable snapshot of a selection: a start int, an end int and a selected flag. The
 * three values are written and read back in one fixed order.
 */
package com.quanoto.rpm.uicomponents.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarSavedState {
    public static class SelectionState implements Parcelable {
        private int rangeStart;
        private int rangeEnd;
        private boolean selected;

        /**
         * Raw Creator: createFromParcel goes through createSelection to the protected Parcel
         * constructor, and newArray returns an empty array of the requested size.
         */
        public static final Parcelable.Creator<SelectionState> CREATOR =
                new Creator() {
                    public CalendarSavedState.SelectionState createSelection(Parcel in) {
                        return new SelectionState(in);
                    }

                    public CalendarSavedState.SelectionState[] createSelectionArray(int size) {
                        return new SelectionState[size];
                    }

                    @Override
                    public Object[] newArray(int size) {
                        return createSelectionArray(size);
                    }

                    @Override
                    public Object createFromParcel(Parcel source) {
                        return createSelection(source);
                    }
                };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order int, int, byte must match the read order in the Parcel constructor, or
            // fields load swapped.
            dest.writeInt(rangeStart);
            dest.writeInt(rangeEnd);
            // The boolean is stored as byte 1 or 0; reading treats any nonzero byte as true.
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isSelected() {
            return selected;
        }

        protected SelectionState(Parcel in) {
            rangeStart = in.readInt();
            rangeEnd = in.readInt();
            selected = in.readByte() != 0;
        }

        /**
         * Leaves rangeStart and rangeEnd at 0 and selected at false.
         */
        public SelectionState() {
        }
    }
}
