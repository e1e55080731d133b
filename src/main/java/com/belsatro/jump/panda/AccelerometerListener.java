/*
 * Forwards accelerometer readings to the game view as steering input, but only while the
 * activity's tiltControl flag is set; otherwise each sensor event is dropped.
 */
package com.belsatro.jump.panda;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener
    implements SensorEventListener
{


    AccelerometerListener(AgileBuddyActivity parentActivity)
    {
        super();
        activity = parentActivity;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        // Only values[0], the X-axis reading, is passed on; the true flag separates this source
        // from GestureListener's fling calls, which pass false.
        if(activity.tiltControl)
        	activity.gameView.onEvent(true, sensorevent.values[0]);
    }

    private final AgileBuddyActivity activity;
}
