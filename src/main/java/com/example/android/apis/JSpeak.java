/*
 * Speaks text through one shared TextToSpeech and schedules lines against a clock that moves only
 * by the frame times passed in. JSpeakEngine.Start must come first: SpeakText does nothing until
 * then, and SpeakSetting uses the context that Start stored. JSpeakPlayer queues lines with their
 * due times. Each Run adds one frame's milliseconds, hands every due line to SpeakText, and
 * reports whether lines remain or the tail time has not yet passed.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								 JSpeak.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Locale;

public class JSpeak
{
	//音声合成 (TextToSpeech 1つ)
	public static class JSpeakEngine
	{
		private static Context _mContext = null;
		private static TextToSpeech _mTTS = null;
		//開始 (2回目は前のを止めて作り直す)
		public static void Start(Context inContext,int inMode)
		{
			_mContext = inContext;
			if(_mTTS != null){
				_mTTS.shutdown();
			}
			_mTTS = new TextToSpeech(inContext,new TextToSpeech.OnInitListener()
			{
				@Override
				public void onInit(int status)
				{
					// The language is set in onInit because the engine can only be used after it
					// reports SUCCESS.
					if(status == TextToSpeech.SUCCESS){
						_mTTS.setLanguage(Locale.TAIWAN);
					}
				}
			});
		}
		//話す (開始前は何もしない)
		public static void SpeakText(String inText)
		{
			if(_mTTS != null){
				// QUEUE_ADD puts the line behind those still being spoken instead of cutting them
				// off.
				_mTTS.speak(inText,TextToSpeech.QUEUE_ADD,null,null);
			}
		}
		//端末の TTS 設定を開く
		public static void SpeakSetting()
		{
			Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_mContext.startActivity(intent);
		}
	}
	//行を時間で順に話す (フレーム時間で進む)
	public static class JSpeakPlayer
	{
		private final ArrayList<String> _mLines = new ArrayList<String>();
		//各行を話す時刻
		private final ArrayList<Integer> _mTimes = new ArrayList<Integer>();
		private int _mTime = 0;
		private int _mEndTime = 0;
		//追加: 最初は inFirstTime 後, 次は inNextTime ごと, 最後から inEndTime まで忙しい
		public void Add(String[] inLines,int inFirstTime,int inNextTime,int inEndTime)
		{
			// Times are absolute on the player's clock. With _mTime at 0, Add({a,b},0,500,1000)
			// schedules a at 0 and b at 500, and the player stays busy until 1500.
			int t = _mTime + inFirstTime;
			for(int i = 0;i < inLines.length;i++){
				if(i > 0){
					t += inNextTime;
				}
				_mLines.add(inLines[i]);
				_mTimes.add(t);
			}
			_mEndTime = t + inEndTime;
		}
		//進める (true は話し中)
		public boolean Run(int inFrameMs)
		{
			_mTime += inFrameMs;
			// Only the head is checked, so lines are spoken in the order they were added. Several
			// lines can go out in one Run when a long frame passes their times.
			while((_mTimes.size() > 0)&&(_mTimes.get(0) <= _mTime)){
				JSpeakEngine.SpeakText(_mLines.remove(0));
				_mTimes.remove(0);
			}
			return (_mTimes.size() > 0)||(_mTime < _mEndTime);
		}
	}
}
