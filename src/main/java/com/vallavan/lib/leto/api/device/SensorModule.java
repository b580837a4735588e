/*
 * Bridges Android motion sensors to script-side APIs. Each start or stop method registers or
 * unregisters this object as a SensorEventListener and replies through the callback with status 0
 * or 1. Accelerometer, compass and device motion share one accelerometer registration, counted by
 * gyroscopeRefCount. Compass and device motion also share one magnetic-field registration, counted
 * by magnetometerRefCount, so each registration is dropped only when its last user stops.
 * onSensorChanged caches the latest accelerometer and magnetic readings, recomputes orientation,
 * and pushes JSON events only for features whose started flag is set. The gyroscope path stands
 * apart: it keeps no count or flag, and its samples are sent straight out.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.ContextCompat;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(
        names = {
                "startAccelerometer",
                "stopAccelerometer",
                "startCompass",
                "stopCompass",
                "startGyroscope",
                "stopGyroscope",
                "startDeviceMotionListening",
                "stopDeviceMotionListening",
        }
)
public class SensorModule extends AbsModule implements SensorEventListener {
    // Fetched once in the constructor. The start methods test it for null before registering
    // anything.
    private SensorManager sensorManager;
    // Latest accelerometer and magnetic readings, both read by updateOrientation. A compass or
    // device-motion value therefore combines the newest sample of one sensor with the last known
    // sample of the other. Both start as zero vectors until their sensor first reports.
    private float[] lastAccelerometer = new float[3];
    private float[] lastGeomagnetic = new float[3];

    // Accuracy of the magnetic-field sensor, updated only by onAccuracyChanged. Compass events
    // carry the label, which reads "medium" until the first accuracy change arrives.
    private int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
    private String accuracyLabel = "medium";

    // Azimuth, pitch and roll in radians, as filled by SensorManager.getOrientation, with azimuth
    // negated in updateOrientation. Read by notifyCompass and notifyDeviceMotion.
    private float[] orientation = new float[3];

    // Per-feature flags. A repeated start call succeeds without registering again, a stop on an
    // idle feature succeeds as a no-op, and onSensorChanged uses them to choose which events to
    // send.
    private boolean accelerometerStarted = false;
    private boolean compassStarted = false;
    private boolean deviceMotionStarted = false;

    // Number of started features holding the accelerometer registration: accelerometer, compass
    // and device motion, so 0 to 3. startGyroscope and stopGyroscope never change it.
    private int gyroscopeRefCount = 0;
    // Number of started features holding the magnetic-field registration: compass and device
    // motion, so 0 to 2.
    private int magnetometerRefCount = 0;

    public SensorModule(Context context) {
        super(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Each of the four event names this module emits is passed to the container's
        // disableLogEvent. These events can fire many times a second while sensors run.
        mLetoContainer.disableLogEvent("onAppGyroscopeChange");
        mLetoContainer.disableLogEvent("onAppAccelerometerChange");
        mLetoContainer.disableLogEvent("onAppCompassChange");
        mLetoContainer.disableLogEvent("onAppDeviceMotionChange");
    }

    /**
     * 开始加速度传感器
     */
    public void startAccelerometer(String callId, String params, IApiCallback callback) {
        // Already running: report success without registering again, so one feature never adds to
        // the shared count twice.
        if (accelerometerStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // If either location permission is missing, the call's id, params and callback go to
            // the container with the permission request. Nothing is registered and no result is
            // sent here.
            final PermissionRequest request = new PermissionRequest();
            request.callId = callId;
            request.params = params;
            request.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request);
        } else {
            int sensorDelay = 2;
            try {
                JSONObject j = new JSONObject(params);
                // "interval" picks the delivery rate. "game" (any case) maps to SENSOR_DELAY_GAME
                // and "ui" to SENSOR_DELAY_UI. "normal", any other value, or a missing key map to
                // SENSOR_DELAY_NORMAL.
                String interval = j.optString("interval", "normal");

                if (interval.equalsIgnoreCase("game")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_GAME;
                } else if (interval.equalsIgnoreCase("ui")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_UI;
                } else if (interval.equalsIgnoreCase("normal")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
                } else {
                    sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
                }
            } catch (JSONException e) {
                // Params that do not parse as a JSON object fail the call with status 1 before any
                // state changes.
                callback.onResult(packageResultData(callId, 1, null));
                return;
            }
            boolean succeed = false;
            // If compass or device motion already holds the accelerometer registration, it is
            // reused. The rate asked for here is then ignored and the existing rate stays.
            if (gyroscopeRefCount > 0) {
                succeed = true;
            } else {
                if (sensorManager != null) {
                    Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (gyroSensor != null) {
                        // Success on this path rests on the device having a default accelerometer.
                        sensorManager.registerListener(this, gyroSensor, sensorDelay);
                        succeed = true;
                    }
                }
            }
            if (succeed) {
                accelerometerStarted = true;
                // The count is raised only on success, so a failed start leaves the shared
                // registration count as it was.
                gyroscopeRefCount += 1;
                callback.onResult(packageResultData(callId, 0, null));
            } else {
                callback.onResult(packageResultData(callId, 1, null));
            }
        }
    }

    /**
     * 关闭加速度传感器
     */
    public void stopAccelerometer(String callId, String params, IApiCallback callback) {
        if (!accelerometerStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else {
            // Only the last user of the shared accelerometer registration unregisters it. With
            // compass also running, the count here is 2, so this stop only lowers it to 1 and
            // compass events keep flowing.
            if (gyroscopeRefCount == 1) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, s);
            }
            gyroscopeRefCount -= 1;
            accelerometerStarted = false;
            callback.onResult(packageResultData(callId, 0, null));
        }
    }

    /**
     * 开启罗盘传感器
     */
    public void startCompass(String callId, String params, IApiCallback callback) {
        if (compassStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            final PermissionRequest request = new PermissionRequest();
            request.callId = callId;
            request.params = params;
            request.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request);
        } else {
            // This local accelerometerStarted shadows the field. It means "registered by this
            // call", and together with magnetometerStarted it drives the rollback below.
            boolean sensorStarted = false;
            boolean magnetometerStarted = false;
            boolean accelerometerStarted = false;
            if (gyroscopeRefCount > 0) {
                sensorStarted = true;
                // A reused accelerometer registration belongs to another feature, so it must not
                // be rolled back on failure.
                accelerometerStarted = false;
            } else {
                if (sensorManager != null) {
                    Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (gyroSensor != null) {
                        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
                        sensorStarted = true;
                        accelerometerStarted = true;
                    }
                }
            }
            if (magnetometerRefCount > 0) {
                // Device motion already holds the magnetometer, so nothing is registered here.
                // sensorStarted then keeps the accelerometer outcome alone.
                magnetometerStarted = false;
            } else {
                if (sensorManager != null) {
                    Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    if (gyroSensor != null) {
                        sensorManager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_NORMAL);
                        magnetometerStarted = true;
                    }
                }
                // When the magnetometer had to be registered by this call, the compass starts only
                // if both sensors exist.
                sensorStarted = sensorStarted && magnetometerStarted;
            }
            if (sensorStarted) {
                compassStarted = true;
                magnetometerRefCount += 1;
                // Both counts rise together on success. stopCompass relies on this when it lowers
                // both.
                gyroscopeRefCount += 1;
                callback.onResult(packageResultData(callId, 0, null));
            } else {
                // Failure undoes only what this call registered, so registrations owned by other
                // running features survive. Example: the accelerometer is registered but there is
                // no magnetic sensor, so the accelerometer is unregistered again and status 1 is
                // returned.
                if (accelerometerStarted) {
                    Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    sensorManager.unregisterListener(this, s);
                }
                if (magnetometerStarted) {
                    Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    sensorManager.unregisterListener(this, s);
                }
                callback.onResult(packageResultData(callId, 1, null));
            }
        }
    }

    /**
     * 关闭罗盘传感器
     */
    public void stopCompass(String callId, String params, IApiCallback callback) {
        if (!compassStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else {
            // Same last-user rule as stopAccelerometer, applied to each of the two shared
            // registrations in turn.
            if (gyroscopeRefCount == 1) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, s);
            }
            gyroscopeRefCount -= 1;
            if (magnetometerRefCount == 1) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.unregisterListener(this, s);
            }
            magnetometerRefCount -= 1;
            compassStarted = false;
            callback.onResult(packageResultData(callId, 0, null));
        }
    }

    /**
     * 开始设备姿态检测
     */
    public void startDeviceMotionListening(String callId, String params, IApiCallback callback) {
        if (deviceMotionStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            final PermissionRequest request = new PermissionRequest();
            request.callId = callId;
            request.params = params;
            request.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request);
        } else {
            // Defaults to SENSOR_DELAY_NORMAL. An unrecognised "interval" simply leaves this value
            // in place.
            int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            try {
                JSONObject j = new JSONObject(params);
                String interval = j.optString("interval", "normal");

                if (interval.equalsIgnoreCase("game")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_GAME;
                } else if (interval.equalsIgnoreCase("ui")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_UI;
                } else if (interval.equalsIgnoreCase("normal")) {
                    sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
                }
            } catch (JSONException e) {
                callback.onResult(packageResultData(callId, 1, null));
                return;
            }

            // Same shared-registration and rollback logic as startCompass, but using the requested
            // rate. The rate takes effect only for a sensor this call registers itself.
            boolean sensorStarted = false;
            boolean magnetometerStarted = false;
            boolean accelerometerStarted = false;
            if (gyroscopeRefCount > 0) {
                sensorStarted = true;
                accelerometerStarted = false;
            } else {
                if (sensorManager != null) {
                    Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (gyroSensor != null) {
                        sensorManager.registerListener(this, gyroSensor, sensorDelay);
                        sensorStarted = true;
                        accelerometerStarted = true;
                    }
                }
            }
            if (magnetometerRefCount > 0) {
                magnetometerStarted = false;
            } else {
                if (sensorManager != null) {
                    Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    if (gyroSensor != null) {
                        sensorManager.registerListener(this, gyroSensor, sensorDelay);
                        magnetometerStarted = true;
                    }
                }
                sensorStarted = sensorStarted && magnetometerStarted;
            }
            if (sensorStarted) {
                deviceMotionStarted = true;
                magnetometerRefCount += 1;
                gyroscopeRefCount += 1;
                callback.onResult(packageResultData(callId, 0, null));
            } else {
                if (accelerometerStarted) {
                    Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    sensorManager.unregisterListener(this, s);
                }
                if (magnetometerStarted) {
                    Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    sensorManager.unregisterListener(this, s);
                }
                callback.onResult(packageResultData(callId, 1, null));
            }
        }
    }

    /**
     * 关闭设备姿态检测
     */
    public void stopDeviceMotionListening(String callId, String params, IApiCallback callback) {
        if (!deviceMotionStarted) {
            callback.onResult(packageResultData(callId, 0, null));
        } else {
            // Mirrors stopCompass: each shared registration is released only when this feature is
            // its last user.
            if (gyroscopeRefCount == 1) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, s);
            }
            gyroscopeRefCount -= 1;
            if (magnetometerRefCount == 1) {
                Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.unregisterListener(this, s);
            }
            magnetometerRefCount -= 1;
            deviceMotionStarted = false;
            callback.onResult(packageResultData(callId, 0, null));
        }
    }

    /**
     * 开启陀螺仪传感器接口
     */
    public void startGyroscope(String callId, String params, IApiCallback callback) {
        // The interval is parsed before the permission check, so malformed params fail with status
        // 1 even when permission is missing.
        int sensorDelay = 2;
        try {
            JSONObject j = new JSONObject(params);
            String interval = j.optString("interval", "normal");

            if (interval.equalsIgnoreCase("game")) {
                sensorDelay = SensorManager.SENSOR_DELAY_GAME;
            } else if (interval.equalsIgnoreCase("ui")) {
                sensorDelay = SensorManager.SENSOR_DELAY_UI;
            } else if (interval.equalsIgnoreCase("normal")) {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            } else {
                sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
            }

            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                final PermissionRequest request = new PermissionRequest();
                request.callId = callId;
                request.params = params;
                request.callback = callback;
                mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, request);
                return;
            }

            // No flag or count guards this path. Every call registers again, and the reply
            // reflects only whether a default gyroscope exists.
            if (sensorManager != null) {
                Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (gyroSensor != null) {
                    sensorManager.registerListener(this, gyroSensor, sensorDelay);
                    callback.onResult(packageResultData(callId, 0, null));
                } else {
                    callback.onResult(packageResultData(callId, 1, null));
                }
            } else {
                callback.onResult(packageResultData(callId, 1, null));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(callId, 1, null));
        }
    }

    /**
     * 关闭陀螺仪传感器接口
     */
    public void stopGyroscope(String callId, String params, IApiCallback callback) {
        // Unregisters the gyroscope whenever the device has one, whether or not startGyroscope
        // ran. No gyroscope, or no sensor manager, gives status 1.
        if (sensorManager != null) {
            Sensor s = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (s != null) {
                sensorManager.unregisterListener(this, s);
                callback.onResult(packageResultData(callId, 0, null));
            } else {
                callback.onResult(packageResultData(callId, 1, null));
            }
        } else {
            callback.onResult(packageResultData(callId, 1, null));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            // Removes this listener from every sensor at once. The counts and started flags are
            // left as they were.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each accelerometer or magnetic sample recomputes orientation before notifying, so
        // compass and device-motion events use the freshest pair of readings. One accelerometer
        // sample can fan out into up to three events.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Keeps a reference to the event's values array rather than a copy.
                lastAccelerometer = event.values;
                updateOrientation();
                if (accelerometerStarted) {
                    notifyAccelerometer();
                }
                if (compassStarted) {
                    notifyCompass();
                }
                if (deviceMotionStarted) {
                    notifyDeviceMotion();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                lastGeomagnetic = event.values;
                updateOrientation();
                if (compassStarted) {
                    notifyCompass();
                }
                if (deviceMotionStarted) {
                    notifyDeviceMotion();
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Gyroscope samples skip the cached state and go out at once as x, y and z
                // rotation rates about each axis.
                JSONObject j = new JSONObject();
                try {
                    j.put("x", event.values[0]);
                    j.put("y", event.values[1]);
                    j.put("z", event.values[2]);
                    notifyServiceSubscribeHandler("onAppGyroscopeChange", j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetic-field accuracy is tracked, because it is what the compass label reports.
        // Accuracy changes from other sensors are ignored.
        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.accuracy = accuracy;
                switch (this.accuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        accuracyLabel = "low";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        accuracyLabel = "medium";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        accuracyLabel = "high";
                        break;
                    default:
                        // Statuses outside the three known levels, such as
                        // SENSOR_STATUS_UNRELIABLE, become "unknow" followed by the number.
                        accuracyLabel = String.format("unknow %d", this.accuracy);
                        break;
                }
                break;
        }
    }

    private void notifyAccelerometer() {
        JSONObject j = new JSONObject();
        try {
            j.put("x", lastAccelerometer[0]);
            j.put("y", lastAccelerometer[1]);
            j.put("z", lastAccelerometer[2]);
            notifyServiceSubscribeHandler("onAppAccelerometerChange", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // "direction" is the negated azimuth in radians, not degrees.
    private void notifyCompass() {
        JSONObject j = new JSONObject();
        try {
            j.put("direction", orientation[0]);
            j.put("accuracy", accuracyLabel);
            notifyServiceSubscribeHandler("onAppCompassChange", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends the same orientation array as the compass, as alpha, beta and gamma with radian set
    // true. A JSON error here is dropped without logging.
    private void notifyDeviceMotion() {
        JSONObject j = new JSONObject();
        try {
            j.put("alpha", orientation[0]);
            j.put("beta", orientation[1]);
            j.put("gamma", orientation[2]);
            j.put("radian", true);
            notifyServiceSubscribeHandler("onAppDeviceMotionChange", j);
        } catch (JSONException e) {
        }
    }

    // Builds a rotation matrix from the cached gravity and geomagnetic vectors without asking for
    // inclination, then converts it to azimuth, pitch and roll.
    private void updateOrientation() {
        float rot[] = new float[9];
        SensorManager.getRotationMatrix(rot, null, lastAccelerometer, lastGeomagnetic);
        SensorManager.getOrientation(rot, orientation);
        // Flips the azimuth sign. Facing east, getOrientation gives π/2 and the stored value is
        // -π/2.
        orientation[0] = -orientation[0];
    }
}
