/*
 * Plays the menu track through one MediaPlayer, made anew on each play and released on stop;
 * nothing plays until setMusicEnabled(true).
 */
package com.belsatro.jump.panda;

import android.media.MediaPlayer;

final class BackgroundMusic {
  final MenuActivity activity;
  private MediaPlayer mPlayer;
  private boolean enabled;
  
  public BackgroundMusic(MenuActivity menuActivity) {
    
    activity = menuActivity;
    mPlayer = null;
  }
  
  final void releasePlayer() {

    // Nulling the field after release makes a repeat call do nothing.
    if (mPlayer != null) {
      if (mPlayer.isPlaying())
        mPlayer.stop();
      
      mPlayer.release();
      mPlayer = null;
    }
  }
  
  public final void stopMusic() {

    this.releasePlayer();
  }
  
  public final void setMusicEnabled(boolean flag) {

    this.enabled = flag;
  }
  
  public final void playMusic() {

    if (this.enabled) {
      // Releasing first restarts the track from the beginning; if create returns null, nothing
      // plays.
      this.releasePlayer();
      if (this.mPlayer == null) {
        
        this.mPlayer = MediaPlayer.create(this.activity.getBaseContext(), R.raw.m_menu);
        if (this.mPlayer == null)
          return;
      }
      
      this.mPlayer.start();
    }
  }
}
