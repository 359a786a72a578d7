/*
 * Wraps one named MediaPlayer that is prepared synchronously from a file path. If preparing fails
 * with an IOException, the player is released and kept as null, so Play, Pause, Resume, SetVolume
 * and Release do nothing. Pause and Resume track their own flag, so Resume restarts only sounds
 * this class paused.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							   JMediaPlayer.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.media.MediaPlayer;

import java.io.IOException;

//名前付きの音 (MediaPlayer 1つ)
public class JMediaPlayer
{
	private final String _mName;
	//読めなかった時は null (Play などは何もしない)
	private MediaPlayer _mPlayer = null;
	//Pause で止めた
	private boolean _mIsPause = false;
	//コンストラクタ
	public JMediaPlayer(String inName,String inPath,float inVolume)
	{
		_mName = inName;
		MediaPlayer p = new MediaPlayer();
		try{
			// prepare blocks until the file is ready to play.
			p.setDataSource(inPath);
			p.prepare();
			p.setVolume(inVolume,inVolume);
			_mPlayer = p;
		}catch(IOException e){
			p.release();
		}
	}
	//名前
	public String Name() { return _mName; }
	//再生
	public void Play(boolean inIsFromStart,boolean inIsLoop)
	{
		if(_mPlayer != null){
			_mPlayer.setLooping(inIsLoop);
			if(inIsFromStart){
				// Seeking to 0 restarts the sound; without inIsFromStart a paused sound continues
				// from where it stopped.
				_mPlayer.seekTo(0);
			}
			_mPlayer.start();
		}
	}
	//一時停止 (再生中だけ)
	public void Pause()
	{
		if((_mPlayer != null)&&_mPlayer.isPlaying()){
			_mPlayer.pause();
			// The flag means Resume will not start sounds that were never playing when Pause ran.
			_mIsPause = true;
		}
	}
	//Pause で止めた時だけ再開
	public void Resume()
	{
		if((_mPlayer != null)&&_mIsPause){
			_mPlayer.start();
			_mIsPause = false;
		}
	}
	//音量
	public void SetVolume(float inVolume)
	{
		if(_mPlayer != null){
			_mPlayer.setVolume(inVolume,inVolume);
		}
	}
	//解放
	public void Release()
	{
		if(_mPlayer != null){
			_mPlayer.release();
			// Set to null after release so that later calls skip the released player.
			_mPlayer = null;
		}
	}
}
