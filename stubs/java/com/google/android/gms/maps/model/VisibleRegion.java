// Stand-in for Google Maps (needs Google Play services, which no host here has).
package com.google.android.gms.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
