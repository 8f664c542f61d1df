/*
 * Watches the default accelerometer and tells a listener about a shake when the X-axis reading
 * jumps by more than 1 between two events. start() must be called before any events arrive: it
 * looks up the sensor service and registers this object at UI delay. The listener may be set
 * before or after start, and events are dropped while it is null. lastValue carries the previous
 * reading from one event to the next.
 */
package cn.weltanor.linlitravel.callback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * <p/>
 * 传感器的使用，结合SensorManager来使用
 */
public class ShakeDetector implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;

    //传感器
    private Sensor sensor;
    private ShakeListener listener;
    private float lastValue;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //TYPE_ACCELEROMETER 代表加速度传感，动态传感器
            //TYPE_ACCELEROMETER_UNCALIBRATED 加速度传感,动态的未校准的传感器
            //TYPE_AMBIENT_TEMPERATURE  环境温度，静态传感器
            //TYPE_GRAVITY  重力传感器,动态的
            //TYPE_LINEAR_ACCELERATION  线性加速度，动态传感器
            //TYPE_MAGNETIC_FIELD 磁力场朝向,动态的
            //TYPE_MAGNETIC_FIELD_UNCALIBRATED 磁场朝向 未校准的,动态的

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // This is skipped when the service or the accelerometer is unavailable, so no events are
        // ever delivered.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float value = event.values[SensorManager.DATA_X];
        // lastValue starts at 0. With last 0.5 and new 2.0, the difference of 1.5 is above 1, so
        // onShake(2.0) fires. A change of exactly 1 does not fire.
        if (Math.abs(value - lastValue) > 1) {
            if (listener != null) {
                listener.onShake(value);
            }
        }
        // This is updated on every event, so each reading is compared only with the one just
        // before it.
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public interface ShakeListener {
        void onShake(float value);
    }
}
