/*
 * Follows how far the phone leans from upright, from the accelerometer, and reports each reading.
 */
package sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener {
    public interface Callback {
        void onOrientation(Orientation orientation);
    }

    /** The lean of the phone from upright, in degrees. */
    public static class Orientation {
        public final float tilt;

        public Orientation(float tilt) {
            this.tilt = tilt;
        }

        public float getTilt() {
            return tilt;
        }
    }

    public final SensorManager sensorManager;
    public final Callback callback;
    /**
     * running records that start was called. pause leaves it true, so resume registers again only
     * after a start.
     */
    public boolean running;

    public OrientationListener(Context context, Callback callback) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.callback = callback;
    }

    public void start() {
        running = true;
        // Without an accelerometer nothing is registered, and the callback never fires.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void pause() {
        // Unregisters but keeps running set, so a later resume starts again.
        sensorManager.unregisterListener(this);
    }

    public void resume() {
        if (running) {
            start();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // This is the angle between gravity and the phone's y axis: atan2 of the x–z magnitude
        // over y. For example, upright (0, 9.8, 0) gives 0°, flat on its back (0, 0, 9.8) gives
        // 90°, and upside down (0, -9.8, 0) gives 180°.
        double upright = Math.toDegrees(Math.atan2(Math.sqrt(x * x + z * z), y));
        // The first atan2 argument is never negative, so the tilt stays within 0 to 180 degrees.
        callback.onOrientation(new Orientation((float) Math.abs(upright)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
