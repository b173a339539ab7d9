/*
 * Plays the video file named by the FILE_PATH extra full screen, with the standard MediaController
 * for pause and seek.
 */
package com.talletia.rs.ui.picture;

import android.widget.MediaController;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.FullScreenVideoView;

public class PlayVideoActivity extends BaseActivity {
	private MediaController mediaController;
	private FullScreenVideoView videoView;



	@Override
	public int getContentView() {
		return R.layout.activity_play_video;
	}

	@Override
	public void initView() {
		// Hides the toolbar on top of the full-screen, no-title settings from the overrides below.
		hideToolBar();
		String filePath = getIntent().getStringExtra("FILE_PATH");
		mediaController = new MediaController(this);
		videoView = (FullScreenVideoView) findViewById(R.id.video_player);
		videoView.setVideoPath(filePath);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		// Playback starts as soon as the view is set up. initData has nothing to load.
		videoView.start();

	}

	@Override
	public void initData() {
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected boolean isNoTitleBar() {
		return true;
	}

}
