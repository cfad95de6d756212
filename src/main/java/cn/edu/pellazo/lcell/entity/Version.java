package cn.edu.pellazo.lcell.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest app version the server offers: its version code, the download path of the apk and
 * the release notes. Parcelable, since the update dialog and the download service receive it in
 * a Bundle or Intent.
 */
public class Version implements Parcelable {
    private int versionCode;
    private String path;
    private String notes;

    public int getVersionCode() {
        return versionCode;
    }

    public String getPath() {
        return path;
    }

    public String getNotes() {
        return notes;
    }

    protected Version(Parcel in) {
        versionCode = in.readInt();
        path = in.readString();
        notes = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(path);
        dest.writeString(notes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Version> CREATOR = new Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            return new Version(in);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
