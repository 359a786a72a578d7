/*
 * Binds an Android activity to an OpenGL surface view and the game's UI object, and provides
 * sound, speech, web links and saved settings. The constructor sets the layout, adds the surface
 * view with this object as its callback, sets up ads when asked, and then loads the saved volumes
 * and background index. GLViewCreate passes the device scale to the UI and asks the listener to
 * reset. GLViewRun then runs the UI and the listener's per-frame hook on each call. Volume and
 * background changes are saved to shared preferences right away.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMLoop;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JMediaPlayer;
import com.example.android.apis.JMediaPlayerBuffer;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLSurfaceViewEX;
import com.example.android.apis.JSpeak.JSpeakEngine;
import com.example.android.apis.JSpeak.JSpeakPlayer;

import java.io.File;

import zennelio.android.ArcadeChineseRummy.Lib.R;

public class RUI implements JOpenGLSurfaceViewEX.Callback {
	public static final String GAME_GOOGLEPLAY = "https://play.google.com/store/apps/details?id=zennelio.android.HomeSevensSolitaire.ActivityF";
	public static final String MY_GOOGLEPLAY_HTTP = "https://play.google.com/store/apps/developer?id=Example+Developer";
	public static final String MY_GAME_HTTP = "https://dev-blog.example/game.html";
	public static final String MY_FACEBOOK_HTTP = "https://www.facebook.com/example.developer/posts/0";
	/**
	 * Set in the constructor from RConfig.VERSION(). It names both the preferences file and the
	 * key prefix, so a different version value reads and writes a separate set of settings.
	 */
	private static String KEY;
	private static String _mWave	= "wave.fff";
	private JMMLoop _mLoop = null;
	private final RUIListen _mListen;
	public interface RUIListen {
		 void RUIListen_OnEnd();
		 void RUIListen_OnReset();
		 void RUIListen_OnStart();
		 void RUIListen_OnRun();
	}
	private final Activity _mActivity;
	private final JMMUI 			_mUI;
	private int 					_mBackIndex = 0;
	private JOpenGLSurfaceViewEX 	_mView;
	private LinearLayout 			_mLayout;
	private final JAdsEngine		_mAdsEngine;
	private TextView 				_mDlgTextView;
	public void ShowInterstitialAdMobView() {
		_mAdsEngine.IShow(5, 0);
	}	
	public JOpenGLSurfaceViewEX GetView() {return _mView;}
	/**
	 * Keys are KEY followed by 0, 1 and 2 for the sound, wave and speech volumes, and KEY followed
	 * by 10 for the background index. mLoad must read the same numbers.
	 */
	void mSave() {
		SharedPreferences inSP = _mActivity.getSharedPreferences(KEY, 0);
		SharedPreferences.Editor edit = inSP.edit();
		int i = 0;
		float vol = _mSoundBuffer.GetVolume();
		edit.putFloat(KEY+(i++),vol);
		vol = _mWaveBuffer.GetVolume();
		edit.putFloat(KEY+(i++),vol);
		vol = _mSpeechBuffer.GetVolume();
		edit.putFloat(KEY+(i++),vol);
		i = 10;
		edit.putInt(KEY+(i++),_mBackIndex);
		edit.commit();
	}
	/**
	 * A missing volume falls back to 0.1, and a missing background index keeps the current value
	 * of 0.
	 */
	void mLoad() {
		SharedPreferences inSP = _mActivity.getSharedPreferences(KEY, 0);
		int i = 0;
		float vol = inSP.getFloat(KEY+(i++), 0.1f);
		_mSoundBuffer.SetVolume(vol);
		vol = inSP.getFloat(KEY+(i++), 0.1f);
		_mWaveBuffer.SetVolume(vol);
		vol = inSP.getFloat(KEY+(i++), 0.1f);
		_mSpeechBuffer.SetVolume(vol);				
		i = 10;
		_mBackIndex = inSP.getInt(KEY+(i++),_mBackIndex);
	}		
public int X() {return _mUI.X();} 
	public int Y() {return _mUI.Y();}
	public boolean BN0UP() {return _mUI.BN0Up();}
	public boolean BNING() {return _mUI.BN0Ing();}	
	/**
	 * Field initializers run before the constructor body, so these buffers already exist when the
	 * constructor calls SetTempDirectory and mLoad.
	 */
	private JMediaPlayerBuffer _mSoundBuffer 	= new JMediaPlayerBuffer();
	private JMediaPlayerBuffer _mWaveBuffer 	= new JMediaPlayerBuffer();
	private JMediaPlayerBuffer _mSpeechBuffer 	= new JMediaPlayerBuffer();
	public void PlaySound() {
		_mSoundBuffer.Play();
	}
	public void StopSound() {
		_mSoundBuffer.Pause();
	}
	public RUI(Activity inActivity,RUIListen inListen,
			   JMMUI inUI,JAdsEngine inAds,
			   boolean inIsAdMob)
	{
		// Must come before mLoad at the end of the constructor, because mLoad reads with this
		// prefix.
		KEY = "RUI" + RConfig.VERSION();
		_mListen = inListen;
		_mActivity = inActivity;
		_mUI = inUI;
		_mAdsEngine 	= inAds;
		
        _mSoundBuffer.SetTempDirectory(GetCacheDir());
        _mWaveBuffer.SetTempDirectory(GetCacheDir());
        _mSpeechBuffer.SetTempDirectory(GetCacheDir());		
		_mActivity.setContentView(R.layout.rdlg_main);
		_mView = new JOpenGLSurfaceViewEX(inActivity,this,RConfig.WIDTH,RConfig.HEIGHT,false);
		_mLayout = (LinearLayout)_mActivity.findViewById(R.id.opengl_view); 
		_mLayout.addView(_mView);
		_mDlgTextView = (TextView)_mActivity.findViewById(R.id.debug_00);
		_mDlgTextView.setVisibility(View.GONE);
		// Ads are created, shown and loaded only when inIsAdMob is true.
		if (inIsAdMob) {
			_mAdsEngine.BCreate((LinearLayout)_mActivity.findViewById(R.id.adview), null, 
							 1, 1, 10);
			_mAdsEngine.BShow(true);
			_mAdsEngine.ILoad();
		}
		mLoad();
	}

	@Override
	public boolean GLViewRun() {
		mGameRun();
		return false;
	}

	@Override
	public boolean GLViewFinish() {
		// Clears the field before ending the loop, so a later call finds null and does nothing.
		final JMMLoop l = _mLoop;
		_mLoop =null;
		if (l != null)  l.EndLoop();
		return false;
	}

	@Override
	public boolean GLViewCreate() {
		// The device scale is passed again on every surface change, because the view size can
		// differ.
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(),
								_mView.GetDevice().BackToViewScaleH());
		_mListen.RUIListen_OnReset();
		return false;
	}

	@Override
	public boolean GLViewSurfaceChanged(int inWidth, int inHeight) {
		_mUI.SetBackToViewScale(_mView.GetDevice().BackToViewScaleW(),
								_mView.GetDevice().BackToViewScaleH());
		return false;
	}
	public void OnDestroy() {
	}
	/**
	 * Uses the internal cache directory, falls back to the external one, and appends "/". A path p
	 * becomes p + "/", and the result is just "/" when neither directory is available.
	 */
	public String GetCacheDir() {
		File f = _mActivity.getCacheDir();
		if (f == null) f = _mActivity.getExternalCacheDir();
		String ret = "/";
		if (f != null) {
			String s = f.getPath();
			if (s != null) ret = s + ret; 
		}
		return ret;
	}
	public void QuitApp() {
		// Replaces the layout with an empty view before finishing the activity.
		_mActivity.setContentView(new View(_mActivity));
		_mActivity.finish();
	}
	public Activity GetActivity() {
		return _mActivity;
	}
	
	private void mGameRun() {
		// Skips the frame while there is no view; the UI always runs before the listener's
		// per-frame hook.
		if (_mView == null) return ;		
		_mUI.Run();
		_mListen.RUIListen_OnRun();
	}
	public JOpenGLDevice GetD3D() {return _mView != null ? _mView.GetDevice() : null;}
	public JMMUI GetUI() {return _mUI;}
	public int Time() {return _mUI.Timei();}
	public void Debug(String inStr) {
		if (_mDlgTextView != null) _mDlgTextView.setText(inStr);
	}	
	public void Debug() {
		if (_mDlgTextView != null) _mDlgTextView.setText(null);
	}
	//******************************************************
	//
	//		系統功能
	//
	//******************************************************
	public void ToMyHome() {
		Uri uri = Uri.parse(MY_GAME_HTTP);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);				
		_mActivity.startActivity(marketIntent);	
	}
	public void ToMyApps() {
		Uri uri = Uri.parse(MY_GOOGLEPLAY_HTTP);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);				
		_mActivity.startActivity(marketIntent);
	}
	public void ToUpdate() {
		Uri uri = Uri.parse(GAME_GOOGLEPLAY);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);				
		_mActivity.startActivity(marketIntent);
	}			
	public void ToMyFacebook() {
		Uri uri = Uri.parse(MY_FACEBOOK_HTTP);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
		_mActivity.startActivity(marketIntent);
	}
	//******************************************************
	//
	//		聲音相關
	//
	//******************************************************	
	private void mPlayMusic(String inStr) {
		// A null name stops and drops all music.
		if (inStr == null) {
			_mSoundBuffer.RemoveAll();
			return ;
		}
		JMediaPlayer wave;
		// Any loaded track is dropped before a new one is loaded from the _mWave asset archive, so
		// the sound buffer holds at most the latest music track.
		if ((wave = _mSoundBuffer.Get(inStr)) == null) {
			_mSoundBuffer.RemoveAll();
			wave = _mSoundBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
		}
		if (wave != null) {
			wave.Play(false, true);
		}
	}
	public void PlayWin() {
		mPlayMusic("G02.MP3");
	}
	public void PlayTitle() {
		mPlayMusic("S01.MP3");
	}
	public void PlayNull() {
		mPlayMusic(null);
	}	
	public void PlayGame(boolean inIsLast) {
		if (inIsLast) {
			mPlayMusic("GAME1.MP3");
		} else {
			mPlayMusic("GAME2.MP3");
		}
	}
	public void PlayTen() {
		mPlayMusic("G01.MP3");
	}
	private void mPlayWave(String inStr) {
		if (inStr == null) {
			_mWaveBuffer.RemoveAll();
			return ;
		}
		JMediaPlayer wave;
		// Effects stay cached after their first load, and repeated calls reuse them.
		if ((wave = _mWaveBuffer.Get(inStr)) == null) {
			wave = _mWaveBuffer.CreateByFFF(_mActivity.getAssets(), _mWave, inStr);
		}
		if (wave != null) {
			wave.Play(true, false);
		}
	}
	public void PlayGameStart() {
		mPlayWave("01-5.MP3");
	}
	public void PlayRunThis() {
		mPlayWave("02-7.MP3");
	}
	private int _mWaveCardIndex = 0;
	public void PlayError() {
		mPlayWave("WRONG.WAV");
	}
	public void PlayMoney() {
		mPlayWave("MONEY.WAV");
	}
	public void PlayOutCard() {
		mPlayWave("OUTCARD.WAV");
	}
	public void PlayBN() {
		mPlayWave("BUTTONDOWN.WAV");
	}
	public void PlayPass() {
		mPlayWave("BUTTONPASS.WAV");
	}
	/**
	 * 1 to 19 plays W0, 20 to 40 plays W1, 41 to 80 plays W2, and anything above 80 plays W3. For
	 * example, 40 gives W1 and 41 gives W2. Zero or a negative score plays nothing.
	 */
	public void PlayUserWin(int inWinScore) {
		if (inWinScore > 0) {
			if (inWinScore < 20) {
				mPlayWave("W0.MP3");
			} else if (inWinScore <= 40) {
				mPlayWave("W1.MP3");
			} else if (inWinScore <= 80) {
				mPlayWave("W2.MP3");
			} else {
				mPlayWave("W3.MP3");
			}
		}
	}
	public void PlayUserBonus() {
		mPlayWave("01-5.MP3");
	}
	/**
	 * The index is advanced before use, so the clips play in the order 1, 2, 3, 0 and then repeat.
	 */
	public void PlayCard() {
		_mWaveCardIndex++;
		_mWaveCardIndex %= 4;
		mPlayWave(String.format("01-2-%d.MP3", _mWaveCardIndex));			
	}
	/**
	 * Maps 0 to 100 onto 0.0 to 1.0, so 50 becomes 0.5, and saves the setting immediately.
	 */
	public void SoundVolume(int inVolume) {
		_mSoundBuffer.SetVolume(inVolume / 100f);
		mSave();
	}
	public void WaveVolume(int inVolume) {
		_mWaveBuffer.SetVolume(inVolume / 100f);
		mSave();
	}
	public int GetBackIndex() {return _mBackIndex;}
	/**
	 * Cycles through 0, 1 and 2 and saves each change.
	 */
	public void NextBackIndex() {
		_mBackIndex++;
		if (_mBackIndex >= 3) _mBackIndex = 0;
		mSave();
	}
	private RCard _mLastSpeakCard = null; 
	public void SpeakScore(RCard inCard) {
		// Repeating the same card object, or null, says nothing. The card is remembered before the
		// validity checks, so an invalid card also blocks an immediate repeat.
		if (inCard == _mLastSpeakCard) return ;
		_mLastSpeakCard = inCard;
		if (inCard == null
			|| inCard.Index() <= 0) return ;
        final String F_NAME[] = { "黑桃", "紅心", "方塊", "梅花", };
        final String S_NAME[] = { "Ａ", "二", "三", "四","五", "六", "七", "八","九", "十", "Ｊ", "Ｑ", "Ｋ", };
        final int F = inCard.Flower();
        // A score of 1 to 13 maps to S_NAME slots 0 to 12, and flowers 0 to 3 pick from F_NAME;
        // the spoken text is the suit name followed by the rank name.
        final int S = inCard.Score() - 1;
        if (F_NAME.length <= F || S_NAME.length <= S) return ;
        JSpeakEngine.SpeakText(F_NAME[F] + S_NAME[S]);
	}
	public void SpeakText(String inSpeak) {
		JSpeakEngine.SpeakText(inSpeak);
	}
	private final JSpeakPlayer _mSpeak = new JSpeakPlayer(); 
	public void SpeakText(String inSpeaks[]) {
		_mSpeak.Add(inSpeaks, 0, 500, 1000);
	}
	public boolean SpeakRun(int inRunTime) {
		return _mSpeak.Run(inRunTime);
	}
}
