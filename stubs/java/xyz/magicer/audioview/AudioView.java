/*
 * Stand-in for AudioView (xyz.magicer.audioview.AudioView), which no registry serves. A one-line
 * audio player: a play/pause button, a seek bar and "elapsed / total" time. setUp gives the
 * address and the Authorization header sent with it; the first tap on play prepares the
 * MediaPlayer and starts. releaseAll() stops and frees the players of all AudioViews.
 */
package xyz.magicer.audioview;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A tap while the player is still preparing does nothing, because pause, resume and seeking all
 * wait until the prepared callback sets the prepared flag. That callback also sets the seek bar's
 * maximum to the duration in milliseconds and starts a main-thread task that refreshes the bar and
 * time every 500 ms, only while playing. Any preparation or playback error calls release and shows
 * a failure text, so the next tap starts again from a new player. The static list holds weak
 * references, so releaseAll removes views that have already been collected.
 */
public class AudioView extends LinearLayout {

    private static final List<WeakReference<AudioView>> INSTANCES = new ArrayList<>();

    private final TextView mPlayButton;
    private final SeekBar mSeekBar;
    private final TextView mTimeView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mUrl;
    private String mAuthorization;
    private MediaPlayer mPlayer;
    private boolean mPrepared;

    private final Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mPlayButton = new TextView(context);
        mPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mPlayButton.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mPlayButton.setPadding(padding, padding, padding, padding);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        addView(mPlayButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSeekBar = new SeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null && mPrepared) {
                    mPlayer.seekTo(progress);
                    showProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(mSeekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mTimeView = new TextView(context);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeView.setPadding(padding, 0, padding, 0);
        addView(mTimeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showStopped();
        synchronized (INSTANCES) {
            INSTANCES.add(new WeakReference<>(this));
        }
    }

    /** The audio to play, and the Authorization header its request carries (may be null). */
    public void setUp(String url, String authorization) {
        release();
        mUrl = url;
        mAuthorization = authorization;
    }

    /** Stops and frees the players of all AudioViews. */
    public static void releaseAll() {
        synchronized (INSTANCES) {
            Iterator<WeakReference<AudioView>> it = INSTANCES.iterator();
            while (it.hasNext()) {
                AudioView view = it.next().get();
                if (view == null) {
                    it.remove();
                } else {
                    view.release();
                }
            }
        }
    }

    private void togglePlay() {
        if (mUrl == null) {
            return;
        }
        if (mPlayer == null) {
            prepare();
        } else if (mPrepared) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayButton.setText("▶");
            } else {
                mPlayer.start();
                mPlayButton.setText("❚❚");
                mHandler.post(mProgressUpdate);
            }
        }
    }

    private void prepare() {
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        Map<String, String> headers = new HashMap<>();
        if (mAuthorization != null) {
            headers.put("Authorization", mAuthorization);
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mSeekBar.setMax(mp.getDuration());
                mp.start();
                mPlayButton.setText("❚❚");
                mHandler.post(mProgressUpdate);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayButton.setText("▶");
                showProgress();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                mTimeView.setText("播放失败");
                return true;
            }
        });
        try {
            mPlayer.setDataSource(getContext(), Uri.parse(mUrl), headers);
            mPlayer.prepareAsync();
            mPlayButton.setText("…");
        } catch (IOException | RuntimeException e) {
            release();
            mTimeView.setText("播放失败");
        }
    }

    private void release() {
        mHandler.removeCallbacks(mProgressUpdate);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        showStopped();
    }

    private void showStopped() {
        mPlayButton.setText("▶");
        mSeekBar.setProgress(0);
        mTimeView.setText(time(0) + " / --:--");
    }

    private void showProgress() {
        if (mPlayer == null || !mPrepared) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        mSeekBar.setProgress(position);
        mTimeView.setText(time(position) + " / " + time(mPlayer.getDuration()));
    }

    private static String time(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
