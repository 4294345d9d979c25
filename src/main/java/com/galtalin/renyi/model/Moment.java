/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new empty Moment,
 * so passing one through a Parcel always yields a fresh instance.
 */
package com.galtalin.renyi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Moment implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel source) {
            return new Moment();
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };
}
