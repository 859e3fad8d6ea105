package com.xd.keywifi.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a SavedState back from its parcel.
 */
class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new SavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new SavedState[size];
    }
}
