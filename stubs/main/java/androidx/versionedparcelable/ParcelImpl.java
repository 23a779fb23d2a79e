// Stand-in for androidx's parcel wrapper of a versioned parcelable, here a media session token.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import x3.c_2;

public class ParcelImpl implements Parcelable {
    public final c_2 a;

    public ParcelImpl(c_2 a) {
        this.a = a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The token holds no state, so nothing is written. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ParcelImpl> CREATOR = new Creator<ParcelImpl>() {
        @Override
        public ParcelImpl createFromParcel(Parcel source) {
            return new ParcelImpl(new c_2());
        }

        @Override
        public ParcelImpl[] newArray(int size) {
            return new ParcelImpl[size];
        }
    };
}
