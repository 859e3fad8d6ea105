/*
 * View state that carries an int position on top of the superclass state; writeToParcel writes it
 * after the super state, and the Parcel constructor reads it back in that same order.
 */
package com.xd.keywifi.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.view.View;

class SavedState extends View.BaseSavedState {
    int position;
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();

    SavedState(Parcel in) {
        super(in);
        position = in.readInt();
    }

    public SavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(position);
    }
}
