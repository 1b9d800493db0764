/*
 * Connects an Android sensor to script callbacks. The constructor stores the sensor name and rate
 * text, Start picks the sensor and delivery rate from them and registers this object, or a
 * one-shot trigger listener for Motion, and Stop removes both. Each reading is sign-adjusted, for
 * the orientation fallback turned into angles from accelerometer data, and sent to eventSink as a
 * JavaScript call text when it has moved enough and enough time has passed. The latest reading is
 * also kept for the getters.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;
import android.util.Log;

// Nxt - Sensor interface
public class SensorIF implements IBase, SensorEventListener {
  public static String TAG = "Nxt";
  /**
   * sensorType is matched case-insensitively against the names in Start, or read as a numeric
   * sensor type; rateName is stored lowercased.
   */
  public final String sensorType, rateName;
  public final SensorManager sensorManager;

  public final IEvent eventSink;

  public String m_id, m_name;
  public String m_sOnChange;

  /**
   * Trigger sensors disarm after each firing, so onTrigger requests the sensor again to keep
   * getting events; the script gets the first value, zeros for y and z, and the timestamp turned
   * from nanoseconds into milliseconds.
   */
  private final TriggerEventListener motionListener = new TriggerEventListener() {
    @Override
    public void onTrigger(TriggerEvent event) {
      sensorManager.requestTriggerSensor(this, event.sensor);
      if (m_sOnChange != null)
        eventSink.OnEvent(m_sOnChange + "(" + event.values[0] + ",0,0," + (event.timestamp / 1000000) + ")");
    }
  };


  /**
   * Latest values written by onSensorChanged; despite the names, sensors other than orientation
   * store their x, y and z here.
   */
  public float azimuth=0, pitch=0, roll=0, timestamp=0;
  /**
   * Values sent in the last callback, which minChange is measured against.
   */
  public float lastX=0, lastY=0, lastZ=0;
  public float minChange = 0.1f;
  public boolean useMinChange = true;
  /**
   * Minimum gap in milliseconds between callbacks; 20 allows just under 50 per second.
   */
  public float maxRate = 20;
  public long lastFireTime = 0;
  public boolean invertX = false;
  public boolean invertY = false;
  public boolean invertZ = false;

  /**
   * The fallback arrays are allocated once and reused on every event.
   */
  public boolean useOrientationFallback = false;
  public final float[] rawValues = new float[3];
  public final float[] defaultAxisLimits = new float[3];
  public final float[] rotationMatrix = new float[9];
  public final float[] orientationAngles = new float[3];

  public SensorIF(Context ctx, IEvent eventSink, String name, String rate) {
    this.eventSink = eventSink;
    this.sensorType = name;
    rateName = rate.toLowerCase();
    // Get an instance of the SensorManager
    sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);

    String model = Build.MODEL;
  }

  //------------------------------------------------------------------------------------------------------------
  @Override
  public void SetId(String id) {
    m_id = id;
  }
  public void SetOnChange(String onChange) {
    m_sOnChange = onChange;
  }
  public void SetName(String name) {
    m_name = name;
  }

  //------------------------------------------------------------------------------------------------------------
  public void Start() {
    useOrientationFallback = false;
    // Rate words are tested as substrings in order, so "fastest" must come before "fast"; text
    // with none of the words keeps SENSOR_DELAY_NORMAL, which "slow" also gives.
    int rate = SensorManager.SENSOR_DELAY_NORMAL;
    if (rateName.indexOf("fastest") > -1)
       rate = SensorManager.SENSOR_DELAY_FASTEST;
    else if (rateName.indexOf("fast") > -1)
       rate = SensorManager.SENSOR_DELAY_GAME;
    else if (rateName.indexOf("medium") > -1)
      rate = SensorManager.SENSOR_DELAY_UI;
    else if (rateName.indexOf("slow") > -1)
      rate = SensorManager.SENSOR_DELAY_NORMAL;

    // The invert flags are only ever set to true, never cleared, so they stay in force for the
    // life of this object.
    if (sensorType.compareToIgnoreCase("Accelerometer") == 0) {
      invertX = true;
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
    } else if (sensorType.compareToIgnoreCase("MagneticField") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), rate);
    else if (sensorType.compareToIgnoreCase("Orientation") == 0) {
      // Orientation negates y and z; with no orientation sensor the accelerometer is used and
      // onSensorChanged works out the angles itself.
      invertY = true;
      invertZ = true;
      Sensor ori = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
      if (App.log)
        Log.d(TAG, "Orientation sensor: " + ori);
      if (ori != null)
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), rate);
      else {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), rate);
        useOrientationFallback = true;
      }
    } else if (sensorType.compareToIgnoreCase("Light") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), rate);
    else if (sensorType.compareToIgnoreCase("Proximity") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), rate);
    else if (sensorType.compareToIgnoreCase("Temperature") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE), rate);
    else if (sensorType.compareToIgnoreCase("GameRotation") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR), rate);
    else if (sensorType.compareToIgnoreCase("GeomagneticRotation") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR), rate);
    else if (sensorType.compareToIgnoreCase("Gravity") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), rate);
    else if (sensorType.compareToIgnoreCase("Gyroscope") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), rate);
    else if (sensorType.compareToIgnoreCase("HeartRate") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE), rate);
    else if (sensorType.compareToIgnoreCase("Acceleration") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), rate);
    else if (sensorType.compareToIgnoreCase("Pressure") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), rate);
    else if (sensorType.compareToIgnoreCase("Humidity") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY), rate);
    else if (sensorType.compareToIgnoreCase("Rotation") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), rate);
    else if (sensorType.compareToIgnoreCase("Motion") == 0) {
      // Motion is requested as a trigger instead of a listener, and nothing happens if the device
      // lacks the sensor.
      Sensor motion = sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
      if (motion != null)
        sensorManager.requestTriggerSensor(motionListener, motion);
    }
    else if (sensorType.compareToIgnoreCase("StepCounter") == 0)
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), rate);
    else if (sensorType.compareToIgnoreCase("StepDetector") == 0) {
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), rate);
      // Every step detector event carries the same value, so without this only the first would
      // ever pass the minChange test; each one now fires, subject to maxRate.
      useMinChange = false;
    }
    else
      sensorManager.registerListener(this, sensorManager.getDefaultSensor(Utils.ToInt(sensorType)), rate);
  }

  //------------------------------------------------------------------------------------------------------------
  @Override
  public final void finalize() {
  }

  //------------------------------------------------------------------------------------------------------------
  public void Stop() {
    // Passing null as the sensor cancels the trigger listener for every sensor it was requested
    // on.
    sensorManager.unregisterListener(this);
    sensorManager.cancelTriggerSensor(motionListener, null);
  }

  //------------------------------------------------------------------------------------------------------------
  public float GetAzimuth() {
    return azimuth;
  }

  //------------------------------------------------------------------------------------------------------------
  public float GetPitch() {
    return pitch;
  }

  //------------------------------------------------------------------------------------------------------------
  public float GetRoll() {
    return roll;
  }

  //------------------------------------------------------------------------------------------------------------
  public String GetValues() {
    // Gives the stored values as [timestamp,azimuth,pitch,roll], for example
    // [1234.0,0.5,-9.8,0.1].
    return "[" + timestamp + "," + azimuth + "," + pitch + "," + roll + "]";
  }

  //------------------------------------------------------------------------------------------------------------
  public void SetMinChange(float change) {
    minChange = change;
  }

  //------------------------------------------------------------------------------------------------------------
  public void SetMaxRate(float intv) {
    maxRate = intv;
  }

  //------------------------------------------------------------------------------------------------------------
  public String GetNames() {
    String ret = "";
    // Comma-separated names of every sensor on the device, empty when there are none.
    for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
      if (ret.length() > 0)
        ret += ",";
      ret += s.getName();
    }
    return ret;
  }

  //------------------------------------------------------------------------------------------------------------
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  //------------------------------------------------------------------------------------------------------------
  @Override
  public void onSensorChanged(SensorEvent event) {
      // Axes missing from the event read as 0.
      float x = event.values[0];
      float y = event.values.length > 1 ? event.values[1] : 0;
      float z = event.values.length > 2 ? event.values[2] : 0;
      if (invertX)
        x = -x;
      if (invertY)
        y = -y;
      if (invertZ)
        z = -z;

      // In the fallback the three accelerometer values serve as gravity and the fixed 60/30/30
      // array as the geomagnetic input. x becomes 0 and y and z become the negated pitch and the
      // roll in degrees, which replace the inverted values above.
      if (useOrientationFallback) {
        System.arraycopy(event.values, 0, rawValues, 0, rawValues.length);
        defaultAxisLimits[0] = 60;
        defaultAxisLimits[1] = 30;
        defaultAxisLimits[2] = 30;
        SensorManager.getRotationMatrix(rotationMatrix, null, rawValues, defaultAxisLimits);
        SensorManager.getOrientation(rotationMatrix, orientationAngles);
        x = 0;
        y = -(float) Math.toDegrees(orientationAngles[1]);
        z = (float) Math.toDegrees(orientationAngles[2]);
      }

      // A callback fires only when one is set, some axis has moved by at least minChange since the
      // last values sent (or the check is off), and more than maxRate ms have passed. With
      // minChange 0.1, a move from 9.80 to 9.85 on every axis is held back.
      if (m_sOnChange != null && (Math.abs(x - lastX) >= minChange ||
                                Math.abs(y - lastY) >= minChange ||
                                Math.abs(z - lastZ) >= minChange || !useMinChange) &&
        (System.currentTimeMillis() - lastFireTime) > maxRate) {
        // The call is built as text, such as OnChange(0.5,-9.8,0.1,1234), with the timestamp in
        // whole milliseconds by integer division.
        String fulls = m_sOnChange + "(" + x + "," + y + "," + z + "," + (event.timestamp / 1000000) + ")";
        eventSink.OnEvent(fulls);
        lastX = x;
        lastY = y;
        lastZ = z;
        lastFireTime = System.currentTimeMillis();
      }

    // The stored values change on every event, even when the callback was held back, so the
    // getters always give the newest reading.
    azimuth = x;
    pitch = y;
    roll = z;
      timestamp = (float)(event.timestamp / 1000000);
  }
}
