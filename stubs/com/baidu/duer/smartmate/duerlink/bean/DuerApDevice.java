// Stand-in for the smart-speaker SDK's Wi-Fi access point seen by soft-AP discovery (a speaker's set-up AP or a home network).
package com.baidu.duer.smartmate.duerlink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DuerApDevice implements Parcelable {
    private final String mSsid, mBssid;

    public DuerApDevice(String ssid, String bssid) {
        mSsid = ssid;
        mBssid = bssid;
    }

    public String getSsid() {
        return mSsid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DuerApDevice && Objects.equals(mSsid, ((DuerApDevice) o).mSsid)
                && Objects.equals(mBssid, ((DuerApDevice) o).mBssid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSsid, mBssid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSsid);
        dest.writeString(mBssid);
    }

    public static final Creator<DuerApDevice> CREATOR = new Creator<DuerApDevice>() {
        @Override
        public DuerApDevice createFromParcel(Parcel in) {
            return new DuerApDevice(in.readString(), in.readString());
        }

        @Override
        public DuerApDevice[] newArray(int size) {
            return new DuerApDevice[size];
        }
    };
}
