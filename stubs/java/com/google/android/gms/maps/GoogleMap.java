// Stand-in for Google Maps' map (needs Google Play services, which no host here has): it keeps a
// camera target and zoom; moving the camera moves them and tells the idle listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnCameraIdleListener onCameraIdleListener;

    /** The stand-in draws no my-location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public Projection getProjection() {
        return new Projection(target, zoom);
    }
}
