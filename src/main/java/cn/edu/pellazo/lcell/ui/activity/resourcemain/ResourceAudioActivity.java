/*
 * Plays an audio resource whose id arrives as the "contentId" extra, using an LCellVideoPlayer in
 * audio mode. initView finds the player and shows it, then loadDetail puts the id into the
 * download URL and passes it to play. loadDetail needs initView to have run first, because play
 * uses mAudioPlayer.
 */
package cn.edu.pellazo.lcell.ui.activity.resourcemain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.edu.pellazo.lcell.R;
import cn.edu.pellazo.lcell.base.BaseContentActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.LCellVideoPlayer;

public class ResourceAudioActivity extends BaseContentActivity{

    private LCellVideoPlayer mAudioPlayer;
    private String mResId;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_res_audio;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadDetail() {
        mResId = getIntent().getStringExtra("contentId");
        // The resource id fills the %s placeholder, the display name is empty, and the media type
        // is "audio".
        play(String.format("http://www.resources.example/v2/api/resources/files/%s/download", mResId), "", "audio", mAudioPlayer);
    }

    @Override
    protected void initView() {
        super.initView();
        mAudioPlayer = (LCellVideoPlayer) findViewById(R.id.lvp_res_audio);
        mAudioPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * 播放视频、音频，资源
     *
     * @param url         资源下载URL
     * @param name        资源名字
     * @param mediaType   资源格式：audio 、 video
     * @param videoPlayer 播放视图
     */
    private void play(String url, String name, String mediaType, LCellVideoPlayer videoPlayer) {
        videoPlayer.setUp(url, 0, mediaType, name);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity pauses, so playback stops once the screen is
        // left.
        LCellVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress reports that it handled the press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
