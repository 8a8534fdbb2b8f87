// Stand-in for Google Maps (needs Google Play services, which no host here has): the visible
// region is centred on the camera target and spans less the more the map is zoomed in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final LatLng target;
    private final float zoom;

    Projection(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public VisibleRegion getVisibleRegion() {
        double half = 180 / Math.pow(2, zoom);
        return new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - half / 2, target.longitude - half),
                new LatLng(target.latitude + half / 2, target.longitude + half)));
    }
}
