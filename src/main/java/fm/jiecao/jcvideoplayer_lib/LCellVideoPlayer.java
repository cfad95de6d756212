package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.pellazo.lcell.utils.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's player for video and audio resources, on the library's standard player.
 * <p>
 * setUp(url, screen, type, title): type "audio" covers the picture area with an audio image
 * (thumbAudioImageView), "video" shows the picture; the title may also come wrapped in an
 * Object[]. The request carries the signed-in user's Authorization header, when there is one.
 * <p>
 * With enableJoinStatus set, playback only starts once setJoined(true) was called (the user has
 * joined the micro-lesson); before that a tap on start shows a hint instead.
 * <p>
 * setTimedTextPath reads an SRT subtitle file, whose lines are shown over the picture as the
 * playback position passes their times.
 */
public class LCellVideoPlayer extends JCVideoPlayerStandard {

    private static final String TAG = "LCellVideoPlayer";
    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    // Set in init(), which the super constructor calls, so these fields have no initializers.
    public ImageView thumbAudioImageView;
    public boolean enableJoinStatus;
    private boolean mJoined;
    private TextView mTimedTextView;
    private List<TimedText> mTimedTexts;

    public LCellVideoPlayer(Context context) {
        super(context);
    }

    public LCellVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Both views go into the standard layout right above its thumbnail, under the controls.
        ViewGroup root = (ViewGroup) thumbImageView.getParent();
        thumbAudioImageView = new ImageView(context);
        thumbAudioImageView.setBackgroundColor(Color.BLACK);
        thumbAudioImageView.setScaleType(ImageView.ScaleType.CENTER);
        thumbAudioImageView.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
        thumbAudioImageView.setVisibility(View.GONE);
        root.addView(thumbAudioImageView, root.indexOfChild(thumbImageView) + 1,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTimedTextView = new TextView(context);
        mTimedTextView.setTextColor(Color.WHITE);
        mTimedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTimedTextView.setShadowLayer(2, 1, 1, Color.BLACK);
        mTimedTextView.setGravity(Gravity.CENTER);
        mTimedTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        root.addView(mTimedTextView, root.indexOfChild(thumbAudioImageView) + 1, params);
    }

    /**
     * objects: the media type ("audio" or "video") and then the title, which may also come as an
     * Object[] whose first element is the title. Without a media type first, objects are taken
     * as the library passes them on (e.g. to its full-screen copy): the title, then the type.
     */
    @Override
    public void setUp(String url, int screen, Object... objects) {
        Object type = null;
        Object title = null;
        if (objects != null && objects.length > 0) {
            boolean typeFirst = "audio".equals(objects[0]) || "video".equals(objects[0]);
            type = typeFirst ? objects[0] : objects.length > 1 ? objects[1] : null;
            title = typeFirst ? objects.length > 1 ? objects[1] : null : objects[0];
        }
        if (title instanceof Object[]) {
            Object[] wrapped = (Object[]) title;
            title = wrapped.length > 0 ? wrapped[0] : null;
        }
        // The library shows objects[0] as the title and keeps the rest.
        super.setUp(url, screen, title == null ? "" : title.toString(), type == null ? "" : type);
        String authorization = Utils.getAuthorizationStr();
        if (!TextUtils.isEmpty(authorization)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", authorization);
            headData = headers;
        }
        thumbAudioImageView.setVisibility("audio".equals(type) ? View.VISIBLE : View.GONE);
    }

    public void setJoined(boolean joined) {
        mJoined = joined;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean playing = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START;
        // Start (or the thumbnail, which also starts) would begin playback: not before joining.
        if (enableJoinStatus && !mJoined && !playing && (id == R.id.start || id == R.id.thumb)) {
            Toast.makeText(getContext(), "参加后才能观看", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onClick(v);
    }

    /** Reads the subtitles of the video from an SRT file; without a readable file none are shown. */
    public void setTimedTextPath(String path) {
        mTimedTexts = null;
        if (path == null) {
            return;
        }
        List<TimedText> texts = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            TimedText current = null;
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher matcher = SRT_TIME.matcher(line);
                if (matcher.find()) {
                    current = new TimedText(millis(matcher, 1), millis(matcher, 5));
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    if (current != null) {
                        current.text = text.toString();
                        texts.add(current);
                        current = null;
                    }
                } else if (current != null) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line.trim());
                }
            }
            if (current != null) {
                current.text = text.toString();
                texts.add(current);
            }
            mTimedTexts = texts;
        } catch (IOException e) {
            Log.w(TAG, "setTimedTextPath: cannot read " + path, e);
        }
    }

    private static long millis(Matcher matcher, int group) {
        return ((Long.parseLong(matcher.group(group)) * 60 + Long.parseLong(matcher.group(group + 1))) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000 + Long.parseLong(matcher.group(group + 3));
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        showTimedText(position);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showTimedText(-1);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        showTimedText(-1);
    }

    /** Shows the subtitle whose time covers the position (ms), or none. */
    private void showTimedText(long position) {
        if (mTimedTextView == null) {
            return;
        }
        String shown = null;
        if (mTimedTexts != null && position >= 0) {
            for (TimedText timedText : mTimedTexts) {
                if (position >= timedText.start && position <= timedText.end) {
                    shown = timedText.text;
                    break;
                }
            }
        }
        mTimedTextView.setText(shown);
        mTimedTextView.setVisibility(shown == null ? View.GONE : View.VISIBLE);
    }

    private static final class TimedText {
        final long start;
        final long end;
        String text;

        TimedText(long start, long end) {
            this.start = start;
            this.end = end;
        }
    }
}
