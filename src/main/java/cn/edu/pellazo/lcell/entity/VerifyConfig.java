package cn.edu.pellazo.lcell.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server's account verification settings: phone true means accounts are registered and
 * recovered by phone and SMS code. Parcelable, since the login screens pass it on in Intents.
 */
public class VerifyConfig implements Parcelable {
    private boolean phone;

    public boolean isPhone() {
        return phone;
    }

    protected VerifyConfig(Parcel in) {
        phone = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (phone ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyConfig> CREATOR = new Creator<VerifyConfig>() {
        @Override
        public VerifyConfig createFromParcel(Parcel in) {
            return new VerifyConfig(in);
        }

        @Override
        public VerifyConfig[] newArray(int size) {
            return new VerifyConfig[size];
        }
    };
}
