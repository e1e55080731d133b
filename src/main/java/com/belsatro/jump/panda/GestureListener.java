/*
 * Turns touch gestures on the game screen into game input. Each down event goes to the activity's
 * handleTouchDown, and flings steer the game view only while tilt control is off, so the two
 * control modes never feed the view at the same time. The other gestures are consumed and ignored.
 */
package com.belsatro.jump.panda;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener
    extends GestureDetector.SimpleOnGestureListener
{


    GestureListener(AgileBuddyActivity parentActivity)
    {
        super();
        activity = parentActivity;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        activity.handleTouchDown(motionevent);
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	if(!activity.tiltControl)
    	{
            // Passes start X minus end X, so a leftward fling is positive: from 300 to 100 gives
            // 200. The fling velocity is ignored.
            activity.gameView.onEvent(false, e1.getX() - e2.getX());
    	}
        return true; 
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onScroll(MotionEvent motioneventOne, MotionEvent motioneventTwo, float distX, float distY)
    {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent)
    {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent)
    {
        return true;
    }

    private final AgileBuddyActivity activity;
}
