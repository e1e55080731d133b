/*
 * Dismiss listener whose callback does nothing, so closing the dialog it is set on has no further
 * effect.
 */
package com.belsatro.jump.panda;

import android.content.DialogInterface;

final class NoOpDismissListener
    implements DialogInterface.OnDismissListener
{

    NoOpDismissListener(AgileBuddyActivity parentActivity)
    {
        super();
        activity = parentActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
    }

    private final AgileBuddyActivity activity;
}
