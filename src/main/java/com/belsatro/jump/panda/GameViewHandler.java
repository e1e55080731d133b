/*
 * Receives messages carrying the current score under key "1" and stores it on the game view, then
 * refreshes the score text and display when the game status is 2, or ends the game when it is 3.
 */
package com.belsatro.jump.panda;

import android.os.Handler;
import android.os.Message;

final class GameViewHandler extends Handler
{

    GameViewHandler(AgileBuddyView gameView)
    {
        super();
        view = gameView;
    }

    @Override
    public final void handleMessage(Message message)
    {
    	view.score = message.getData().getInt("1");
    	

        // Without an attached activity the score is still stored, but nothing is redrawn or ended.
        if(view.activity != null)
        {
        	if(view.game.status == 2)
        	{
        		view.updateScoreText();
	            view.updateDisplay();
        	}
        	else if(view.game.status == 3)
            	view.activity.endGame(true);
        }
    }

    private final AgileBuddyView view;
}
