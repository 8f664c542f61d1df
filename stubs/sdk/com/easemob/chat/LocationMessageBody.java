/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;

public class LocationMessageBody extends MessageBody {

    public static final Creator<LocationMessageBody> CREATOR = new Creator<LocationMessageBody>() {
        public LocationMessageBody createFromParcel(Parcel in) {
            return new LocationMessageBody(in.readString(), in.readDouble(), in.readDouble());
        }

        public LocationMessageBody[] newArray(int size) {
            return new LocationMessageBody[size];
        }
    };

    private final String address;
    private final double latitude;
    private final double longitude;

    LocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    @Override
    public String toString() {
        return "location:" + address + "," + latitude + "," + longitude;
    }
}
