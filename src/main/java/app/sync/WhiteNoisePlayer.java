/*
 * Loops one sound resource without a gap by alternating two players on it: each time one player
 * starts, a countdown of slightly less than the clip length is armed for the other. playResource
 * starts player A and arms timer B, and each timer's finish starts its player and arms the
 * opposite timer. This continues until release cancels both timers and frees both players. Both
 * timers read the shared duration field.
 */
package app.sync;

import android.content.Context;
import android.media.MediaPlayer;

import app.util.Logger;

import com.melvetro.list.widget.ClockCountDownTimer;

// 两个播放器交替播放同一音源，每个播放器开始播放时开启另一个的计时
public class WhiteNoisePlayer {

    private MediaPlayer playerA;
    private MediaPlayer playerB;
    private Context context;

    public WhiteNoisePlayer(Context context) {
        this.context = context;
    }

    /**
     * During the overlap at each switch, both players can be playing at once.
     */
    public boolean isPlaying() {
        return (playerA != null && playerA.isPlaying()) || (playerB != null && playerB.isPlaying());
    }

    public void playResource(int resId) {

        // Releasing first lets a repeated call replace a running loop; a resId of 0 therefore just
        // stops playback.
        release();

        if (resId == 0) {
            Logger.logInfo(WhiteNoisePlayer.class, "白噪音音源为空，不播放");
            return;
        }
        playerA = MediaPlayer.create(context, resId);
        playerB = MediaPlayer.create(context, resId);
        // MediaPlayer.create returns a player that is already prepared, so a prepared listener set
        // on it afterwards never fires: the start runs right away instead.
        MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Example: a 10,000 ms clip gives 9,500 ms, so the next player starts 500 ms
                // before this one ends; a clip of 1,000 ms or less keeps its full length and gets
                // no overlap.
                duration = playerA.getDuration();
                if (duration> 1000) {
                    duration -= 500;
                }
                Logger.logInfo(WhiteNoisePlayer.class, "mAPlayer onPrepared, timerDuration = " + duration + ", mAPlayer.start()");
                playerA.start();
                prepareTimerB();
            }
        };
        onPrepared.onPrepared(playerA);
    }

    public void release() {
        Logger.logInfo(WhiteNoisePlayer.class, "stop, release");
        if (playerA != null) {
            if (playerA.isPlaying()) {
                playerA.pause();
            }
            playerA.release();
            playerA = null;
        }
        if (playerB != null) {
            if (playerB.isPlaying()) {
                playerB.pause();
            }
            playerB.release();
            playerB = null;
        }

        // Timers are cancelled too, so no pending finish calls start on a player that is now null.
        if (timerA != null) {
            timerA.cancel();
            timerA = null;
        }

        if (timerB != null) {
            timerB.cancel();
            timerB = null;
        }
    }

    private ClockCountDownTimer timerA;
    private long duration;

    private void prepareTimerA() {
        if (timerA != null) {
            timerA.cancel();
            timerA = null;
        }
        timerA = new ClockCountDownTimer(new ClockCountDownTimer.OnCountDownListener() {
            @Override
            public void onFinish() {
                Logger.logInfo(WhiteNoisePlayer.class, "mAPlayer.start()");
                // By now playerA has finished its earlier pass, and start on a completed
                // MediaPlayer plays it again from the beginning.
                playerA.start();
                prepareTimerB();
            }

            @Override
            public void onTick(long l) {

            }
        }, duration, 1000);
        timerA.start();
        Logger.logInfo(WhiteNoisePlayer.class, "prepareAPlayer countDownTimer4a start");
    }

    private ClockCountDownTimer timerB;

    private void prepareTimerB() {
        if (timerB != null) {
            timerB.cancel();
            timerB = null;
        }
        timerB = new ClockCountDownTimer(new ClockCountDownTimer.OnCountDownListener() {
            @Override
            public void onFinish() {
                Logger.logInfo(WhiteNoisePlayer.class, "mBPlayer.start()");
                playerB.start();
                prepareTimerA();
            }

            @Override
            public void onTick(long l) {

            }
        }, duration, 1000);
        timerB.start();
        Logger.logInfo(WhiteNoisePlayer.class, "prepareBPlayer, countDownTimer4b start");
    }
}
