/*
 * Dialog button handler that closes its dialog and then finishes the owning AgileBuddyActivity, so
 * choosing this button leaves the game screen.
 */
package com.belsatro.jump.panda;

import android.content.DialogInterface;

final class ExitDialogListener
    implements DialogInterface.OnClickListener
{

    ExitDialogListener(AgileBuddyActivity parentActivity)
    {
        super();
        activity = parentActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
        activity.finish();
    }
    
    private final AgileBuddyActivity activity;
}
