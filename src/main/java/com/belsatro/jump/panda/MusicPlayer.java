package com.belsatro.jump.panda;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the short sound effects by number while the sounds option is on; 19 is the button click.
 */
final class MusicPlayer {
  static final int SOUND_CLICK = 19;
  static SoundPool soundPool;
  private static Context appContext;
  private static int clickSound;

  static void init(Context context) {

    appContext = context;
    if (soundPool == null) {
      soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
      clickSound = soundPool.load(context, R.raw.click, 1);
    }
  }

  static void playSound(int sound) {

    if (soundPool == null || sound != SOUND_CLICK)
      return;
    if (appContext.getSharedPreferences("com.gastudio.game.panda", Context.MODE_PRIVATE)
        .getBoolean("sounds", true))
      soundPool.play(clickSound, 1.0F, 1.0F, 1, 0, 1.0F);
  }
}
