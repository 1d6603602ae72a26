/*
 * Plays one of four bundled ringtones, chosen by a type string in the constructor; any other type
 * falls back to the new-message ring. play starts from the beginning and repeats after each
 * completion until maxPlays completions are counted, then stops and releases the player.
 */
package com.jalmetor.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.aifudao.fudaolib.R;

public class BellUtils {
  public static final String TYPE_FUDAO = "fudao";
  public static final String TYPE_NEW_MESSAGE = "new_message";
  public static final String TYPE_DEAL_BEAN = "deal_bean";
  public static final String TYPE_TEACHER_OFFLINE = "teacher_offline";

  MediaPlayer player;

  private int playCount = 0;
  private final int newMessageRing = R.raw.ring;
  private final int fudaoRing = R.raw.fudaoring;
  private final int dealBeanRing = R.raw.question_related;
  private final int offlineRing = R.raw.offline;
  public BellUtils(Context c, String type) {
    if (TYPE_FUDAO.equals(type)) {
      player = MediaPlayer.create(c, fudaoRing);
    } else if (TYPE_NEW_MESSAGE.equals(type)) {
      player = MediaPlayer.create(c, newMessageRing);
    } else if (TYPE_DEAL_BEAN.equals(type)) {
      player = MediaPlayer.create(c, dealBeanRing);
    } else if (TYPE_TEACHER_OFFLINE.equals(type)) {
      player = MediaPlayer.create(c, offlineRing);
    } else {
      player = MediaPlayer.create(c, newMessageRing);
    }
  }

  /**
   * Does nothing while a sound is playing or after the player was released. With maxPlays 3 the
   * sound restarts after completions 1 and 2 and is released after 3; a value of 1 or less gives
   * one play.
   */
  public void play(final int maxPlays) {
    if (player != null && !player.isPlaying()) {
      player.seekTo(0);
      player.start();
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer player) {
          playCount++;
          if (playCount >= maxPlays) {
            player.stop();
            player.release();
            // The callback parameter shadows the field, so the field is cleared through
            // BellUtils.this.
            BellUtils.this.player = null;
          } else {
            player.start();
          }
        }
      });
    }
  }
}
