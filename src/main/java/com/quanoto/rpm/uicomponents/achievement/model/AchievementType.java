/*
 * Lists the kinds of achievement, each with a fixed int code and a drawable resource for its
 * badge. A SparseArray, built once from all constants, turns stored codes back into constants
 * through fromInt, which falls back to UNKNOWN.
 */
package com.quanoto.rpm.uicomponents.achievement.model;

import android.util.SparseArray;

import com.quanoto.rpm.uicomponents.R;

public enum AchievementType {

    PERFECT_WEEK(0) {
        @Override
        public int getImageRes() {
            return R.drawable.achievement_seven_days;
        }
    },

    TEN_DAYS(1) {
        @Override
        public int getImageRes() {
            return R.drawable.achievement_ten_days;
        }
    },

    PERFECT_MONTH(2) {
        @Override
        public int getImageRes() {
            return R.drawable.achievement_thirty_one_days;
        }
    },

    KETCHUP_KING(3) {
        @Override
        public int getImageRes() {
            return R.drawable.achievement_ketchup_king;
        }
    },

    UNKNOWN(-1) {
        @Override
        public int getImageRes() {
            // UNKNOWN has no drawable, so callers get -1 instead of a resource id.
            return -1;
        }
    };

    private static final SparseArray<AchievementType> INT_TO_TYPE_MAP = new SparseArray<>();

    static {
        // The constants exist before this block runs, so values() is complete. Codes must stay
        // distinct, because a repeated code would be overwritten by the later constant.
        for (AchievementType type : values()) {
            INT_TO_TYPE_MAP.put(type.value, type);
        }
    }

    private final int value;

    AchievementType(int value) {
        this.value = value;
    }

    public static AchievementType fromInt(int value) {
        AchievementType type = INT_TO_TYPE_MAP.get(value);

        // SparseArray.get returns null for an absent key. So fromInt(2) gives PERFECT_MONTH and
        // fromInt(7) gives UNKNOWN, while fromInt(-1) reaches UNKNOWN through its own entry.
        if (type == null) {
            return UNKNOWN;
        }

        return type;
    }

    public abstract int getImageRes();
}
