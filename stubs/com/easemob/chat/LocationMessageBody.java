// Stand-in for the Easemob chat SDK (com.easemob.chat): the place of a location message.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
    private String address;
    private double latitude;
    private double longitude;

    public LocationMessageBody(String address, double latitude, double longitude) {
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
}
