// Stand-in for androidx's parcel wrapper of a versioned parcelable, here a media session token.
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;

import media.SessionToken;

public class ParcelImpl implements Parcelable {
    public final SessionToken token;

    public ParcelImpl(SessionToken token) {
        this.token = token;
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
            return new ParcelImpl(new SessionToken());
        }

        @Override
        public ParcelImpl[] newArray(int size) {
            return new ParcelImpl[size];
        }
    };
}
