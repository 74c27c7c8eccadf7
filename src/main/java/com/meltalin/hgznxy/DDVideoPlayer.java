/*
 * Plays one video file named in the intent extras on a full-screen SurfaceView, first decoding it
 * through AddBytesDecoder when the isEncrypt extra is set. The MediaPlayer is built only in
 * surfaceCreated, prepared asynchronously and started in onPrepared. surfaceDestroyed releases it
 * but keeps the position in seekPosition, so the next surface resumes through seekTo and
 * onSeekComplete. removeVideo is the shared exit for the back key, the back button, completion,
 * errors and decode failure: it releases the player, deletes the decoded file when encrypted and
 * finishes. onStop and onResume pause and restart through freeze and unfreeze.
 */
package com.meltalin.hgznxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.meltalin.pay.MesPay;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class DDVideoPlayer extends Activity implements SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,
                                            MediaPlayer.OnPreparedListener,MediaPlayer.OnSeekCompleteListener,
                                            View.OnClickListener, MediaPlayer.OnErrorListener{
	private MediaPlayer player;
	private SurfaceHolder holder;
	private SurfaceView surfaceView;
	/**
	 * A value of -1 means no saved position. onPrepared seeks when it holds anything else, and
	 * onCompletion closes the screen only while it is -1.
	 */
	private int seekPosition = -1;
	private Button backButton;
	private String moviePath;
	private Display currentDisplay;
	/**
	 * Screen width in pixels, set in onCreate. For files that are not encrypted, surfaceCreated
	 * uses it for both sides of the surface: a 1080-wide screen gives a 1080x1080 surface.
	 */
	int width;
	public int callback;
	private String channel;
	public boolean isEncrypt;//是否加密过
	private String movieName;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.layout_video_player);
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    width = dm.widthPixels;
	    Intent intent_channel = getIntent();
		// Must be present, because surfaceCreated calls equals on it.
		channel = intent_channel.getStringExtra("channel");

		initView();
	}
	
	public void initView(){
		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		currentDisplay = windowManager.getDefaultDisplay();
		// getExtras() must return a bundle here; moviePath and movieName come from it.
		moviePath = this.getIntent().getExtras().getString("moviePath");
		movieName = this.getIntent().getExtras().getString("movieName");
		callback = this.getIntent().getExtras().getInt("callback");
		isEncrypt = this.getIntent().getExtras().getBoolean("isEncrypt");
		Log.i("VedeoPlayer","moviePath = "+moviePath );
		// The given path names the encoded file. Decode yields the path of a decoded copy, which
		// is then played and later deleted by removeVideo.
		if(isEncrypt){
			//需要解密
			 String decodedPath = AddBytesDecoder.Decode(moviePath);
			 // A null or empty result counts as a failed decode. The screen closes before the
			 // surface callback is registered, so no player is ever created on this path.
			 if(decodedPath==null || decodedPath==""){
				 Toast.makeText(this, "发生异常, 请检查磁盘剩余空间是否充足", Toast.LENGTH_SHORT).show();
				 removeVideo();//发生异常，移除播放界面，删除文件
				 return;
			 } else{
				 moviePath = decodedPath;
			 }
		}
		surfaceView = (SurfaceView) findViewById(R.id.video_surface_view);
		Log.v("DDVideoPlayer", surfaceView.toString());
		holder = surfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);	
		// Registering here is what later triggers surfaceCreated, where the player is built.
		holder.addCallback(this);
		backButton = (Button) findViewById(R.id.video_play_back_button);
		backButton.setOnClickListener(this);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	public void removeVideo()
	{
		// removeVideo works whether or not a player exists, as on the decode-failure path.
		// Listeners are cleared before stopping so the player sends nothing more to this activity
		// while it closes.
		if(player!=null)
		{
			player.setOnCompletionListener(null);
			player.setOnSeekCompleteListener(null);
			player.setOnPreparedListener(null);
			player.setOnErrorListener(null);
			if(player.isPlaying())
			{
				player.pause();
				player.stop();
			}
			player.release();
		}
		player = null;
		if(holder!=null)
			holder.removeCallback(this);
		holder = null;
		surfaceView = null;
		
		//如果加密过，就需要删除文件
		if(isEncrypt){
			// moviePath now holds the decoded path, so only the decoded copy is removed here. The
			// stored file named by movieName is removed separately by deleteCurrentMovie.
			File file = new File(moviePath);
			if(file.exists()){
				file.delete();
			}
		}
		if(backButton != null){
			backButton.setOnClickListener(null);
			backButton = null;
		}
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public void freeze()
	{
		if(player!=null&&player.isPlaying())
		{
			player.pause();
			// The paused position is also kept in seekPosition, so if the surface is recreated
			// before playback resumes, onPrepared seeks back to it.
			seekPosition = player.getCurrentPosition();
		}
	}
	public void unfreeze()
	{
		if(player!=null&&!player.isPlaying())
			player.start();
	}
	public void onStop()
	{
		System.out.println("onStop");
		freeze();
		super.onStop();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back closes the whole player screen, not just the playback.
			removeVideo();
			Log.v("DDVideoPlayer","on Back key down");
		}
		return false;
	}
	public void onResume()
	{
		System.out.println("onResume");
		unfreeze();
		super.onResume();
	}
	public void onSeekComplete(MediaPlayer mp)
	{
		// Playback restarts only once the seek has finished, not in onPrepared.
		player.start();
		player.setOnCompletionListener(this);

	}
	public void onPrepared(MediaPlayer mp)
	{
		// This position comes from surfaceDestroyed or freeze. For example, a surface lost at
		// 42000 ms makes the new player seek to 42000, and onSeekComplete then starts it. The
		// value is reset to -1 so a later completion can close the screen.
		if(seekPosition != -1)
		{
			player.seekTo(seekPosition);
			seekPosition = -1;
		}
		else
		{
			Log.v("DDVideoPlayer","===========StartVideo=========");
			player.start();
		}
		player.setOnCompletionListener(this);
		
		
		// The surface is added behind the button, so the button is raised to stay visible and
		// clickable.
		backButton.bringToFront();//返回按钮放在最前面
	}
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Log.v("DDVideoPlayer","onComplete");
		if(seekPosition == -1)
			removeVideo();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// Encrypted videos get the full display size, others a square of screen width.
		if(isEncrypt){
			holder.setFixedSize(currentDisplay.getWidth(), currentDisplay.getHeight());
		} else{
			holder.setFixedSize(width, width);
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDisplay(holder);
		
		// For this channel only, sound is muted when MesPay reports music as disabled.
		if(channel.equals("ydjd")){
			MesPay yd = new MesPay();
			if(!yd.isMusicEnabled()){
				//关掉声音
				player.setVolume(0, 0);
			}			
		}
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnErrorListener(this);
		// A file that can't be opened goes to onError, which closes the screen. Other failures
		// here are only printed, so onPrepared never fires and nothing plays.
		try {
			player.setDataSource(this, Uri.parse(moviePath));
			player.prepareAsync();	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		holder.setKeepScreenOn(true);
		Log.v("DDVideoPlayer","Surfaceview Created");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder){
		if(player!=null)
		{
			// The position is read before stop/release so that a new surface can resume from it in
			// onPrepared.
			seekPosition = player.getCurrentPosition();
			player.pause();
			player.stop();
			player.release();
			player = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		removeVideo();
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("MediaPlayer Error", "发生异常!!!what="+what+", extra="+extra);
		Toast.makeText(this, "视频播放发生未知异常, 错误码"+what+",请点击重新下载此视频", Toast.LENGTH_SHORT).show();
		// deleteCurrentMovie runs first to remove the stored file. removeVideo then removes the
		// decoded copy and closes the screen.
		deleteCurrentMovie();
		removeVideo();
		
		return false;
	}
	
	/**
	 * 删除加密文件
	 */
	public void deleteCurrentMovie() {
		// The stored file's path is built from LAJSCommon.PATH plus movieName, so
		// LAJSCommon.setPath must already have run.
		if(isEncrypt){
			// 取到传递过的文件名字
			String deleteFile = LAJSCommon.PATH + movieName;
			Log.w("VideoControl", "deleteFile:" + deleteFile);
			
			// 删除文件
			File file = new File(deleteFile);
			if(file.exists()){
				file.delete();
			}
		}
	}
}
