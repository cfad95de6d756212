/*
 * Plays a video resource in an LCellVideoPlayer. initView hides the player behind a progress bar.
 * loadDetail then builds the download URL from the "contentId" extra, swaps the two views and
 * passes the URL to the player. All playback is released when the activity pauses, and back
 * presses go to the player first.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

public class ResourceVideoActivity extends BaseContentActivity {

    private LCellVideoPlayer mVideoPlayer;
    private String mResId;
    private ProgressBar mProgressBar;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_res_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadDetail() {
        mResId = getIntent().getStringExtra("contentId");
        String videoUrl = String.format("http://www.resource-host.example/v2/api/resources/files/%s/download", mResId);
        // Uses mProgressBar and mVideoPlayer, so initView must already have run.
        mProgressBar.setVisibility(View.GONE);
        mVideoPlayer.setVisibility(View.VISIBLE);
        play(videoUrl, "", "video", mVideoPlayer);
    }

    @Override
    protected void initView() {
        super.initView();
        mVideoPlayer = (LCellVideoPlayer) findViewById(R.id.lvp_res_video);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        mVideoPlayer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Thin wrapper over setUp; loadDetail passes an empty title and the type "video".
     */
    private void play(String path, String title, String type, LCellVideoPlayer videoPlayer) {
        videoPlayer.setUp(path, 0, type, title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever this activity is paused, not only the one shown here.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when backPress returns false, meaning the player did not take
        // the press itself.
        if (!JCVideoPlayer.backPress())
            super.onBackPressed();
    }
}
