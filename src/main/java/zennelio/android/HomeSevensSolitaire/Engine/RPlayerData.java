/*
 * Keeps one player's coins, bet, pending win, table score and bet settings, stored under numbered
 * keys in the SharedPreferences file "TABLE". Session values use TABLE0 to TABLE5 and TABLE100 to
 * TABLE101, and bet settings use WIN0 to WIN6 and WIN100. The constructor loads both groups.
 * SaveScore commits only coin, table score and win, while Save also writes password, ids, open
 * time and the check flag. A win waits in _mWinScore until GameEnd credits it, and SetGameMode and
 * SetBetTime raise a flag that IsLoadingBack reports once.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RPlayerData{

	
   private String _mPass = "";
   private int _mUserId = 0;
   private int _mGameId = 0;
   private boolean _mNoCheckPass = false;
   private int _mCoin = 0;
   private int _mNote = 0;
   private int _mTableScore = 0;
	private int _mProc = 0;
	private int _mWinScore = 0;  
	private int _mWinMaxId = 0;  
	private int _mGameMode = 0;
	private int _mBetTime = 15;
	private int _mComboCount = 5;
	private int _mCoinMax = 0;
	private int _mWinSubMode = 2;
	private int _mWaterBase = 10000;
	private String _mOpenScoreTime = "";
	private int _mNoteMax = 20;
	private int _mNoteBase = 1;
	
	public int GetNoteMax(){
		return _mNoteMax;
	}
	public void SetNoteMax(int inNoteMax){
		_mNoteMax = inNoteMax;
	}
	
	public int GetWinSubMode(){
		return _mWinSubMode;
	}
	public void SetWinSubMode(int inWinSubMode){
		_mWinSubMode = inWinSubMode;
	}
	
	public int GetWaterBase(){
		// Clamps the stored value as well as the returned one. A loaded value of 12000 becomes
		// 10000, and 9000 becomes 9500.
		_mWaterBase = Math.max(_mWaterBase, 9500);
		_mWaterBase = Math.min(_mWaterBase, 10000);
		return _mWaterBase;
	}
	public void SetWaterBase(int inWaterBase){
		_mWaterBase = Math.max(inWaterBase, 9500);
		_mWaterBase = Math.min(_mWaterBase, 10000);
	}
	
	public int GetCoinMax(){
		return _mCoinMax;
	}
	public void SetCoinMax(int inCoinMax){
		_mCoinMax = inCoinMax;
	}
	
	public boolean CheckCoin(){
		return (0 != _mCoinMax) && 
				(_mCoin >= _mCoinMax);
	}
	
	public int GetComboCount(){
		return _mComboCount;
	}
	public void SetComboCount(int inComboCount){
		_mComboCount = inComboCount;
	}
	
	public int GetGameMode(){
		return _mGameMode;
	}
	public boolean IsHighMode(){
		return 0 == _mGameMode;
	}
	/**
	 * Only a real change raises the flag, so setting the same mode again does not.
	 */
	public void SetGameMode(int inGameMode){
		if(_mGameMode != inGameMode){
			_mIsLoadingBack = true;
		}		
		_mGameMode = inGameMode;
	}
	public int GetBetTime(){
		return _mBetTime;
	}
	public void SetBetTime(int inBetTime){
		if(_mBetTime != inBetTime){
			_mIsLoadingBack = true;
		}
		_mBetTime = inBetTime;
	}
	private boolean _mIsLoadingBack = false;
	public boolean IsLoadingBack(){
		// Reading the flag clears it, so only the first call after a change returns true.
		boolean ret = _mIsLoadingBack;
		_mIsLoadingBack = false;
		return ret;
	}
	
	
	
	static private final String WIN = "WIN";
	public void SaveNoteDefault(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();	
		int i = 0;
		// i++ appends the current index before it increments, so these keys run from WIN0 to WIN6,
		// and the bet time is stored at WIN100.
		edit.putInt(WIN + i++, _mNoteMax);
		edit.putInt(WIN + i++, _mNoteBase);
		edit.putInt(WIN + i++, _mGameMode);
		edit.putInt(WIN + i++, _mComboCount);
		edit.putInt(WIN + i++, _mCoinMax);
		edit.putInt(WIN + i++, _mWinSubMode);
		edit.putInt(WIN + i++, _mWaterBase);
		i = 100;
		edit.putInt(WIN + i++, _mBetTime);
		edit.commit();
	}
	public void LoadNoteDefault(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);

		int i = 0;
		_mNoteMax = inSP.getInt(WIN + i++, _mNoteMax);
		_mNoteBase = inSP.getInt(WIN + i++, _mNoteBase);
		_mGameMode = inSP.getInt(WIN + i++, _mGameMode);
		_mComboCount = inSP.getInt(WIN + i++, _mComboCount);
		_mCoinMax = inSP.getInt(WIN + i++, _mCoinMax);
		_mWinSubMode = inSP.getInt(WIN + i++, _mWinSubMode);
		_mWaterBase = inSP.getInt(WIN + i++, _mWaterBase);
		i = 100;
		_mBetTime = inSP.getInt(WIN + i++, _mBetTime);
	}

   public void Init(){
   	Save();
   }
	
	public void LoginCheckPass(){
		_mNoCheckPass = false;
		CloseScore();
	}
	
	public int GetProc(){
		return _mProc;
	}
	public void SetProc(int inProc){
		_mProc = inProc;
	}
	
	public void Save(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();	
		// Numbering starts at 1 because TABLE0 holds the coin, written by mSaveScore. Load reads
		// in the same order starting from 0.
		int i = 1;
	   edit.putString(KEY + i++, 	_mOpenScoreTime);
	   edit.putString(KEY + i++, 	_mPass);
	   edit.putInt(KEY + i++, 		_mGameId);
	   edit.putInt(KEY + i++, 		_mUserId);	   
	   edit.putBoolean(KEY + i++, _mNoCheckPass);
		mSaveScore(edit);
		edit.commit();
	}
	
	public void Load(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		int i = 0;
		_mCoin = 			inSP.getInt( KEY + i++, 	_mCoin);
	   _mOpenScoreTime = inSP.getString(KEY + i++, _mOpenScoreTime);
	   _mPass = 			inSP.getString(KEY + i++, 	_mPass);
	   _mGameId = 			inSP.getInt(KEY + i++, _mGameId);	   
	   _mUserId = 			inSP.getInt(KEY + i++, _mUserId);
	   _mNoCheckPass = 	inSP.getBoolean(KEY + i++, _mNoCheckPass);
	   i = 100;
	   _mTableScore =    inSP.getInt(KEY + i++, _mTableScore);
	   _mWinScore = 		inSP.getInt(KEY + i++, _mWinScore);
	   
	   // Table score never loads below 2000; a missing key or a smaller stored value becomes 2000.
	   _mTableScore = Math.max(_mTableScore, 2000);
	}
		
	static private final String KEY = "TABLE";
	private void mSaveScore(SharedPreferences.Editor edit) {

  	   int i = 100;
  	   edit.putInt(KEY + i++, _mTableScore);
  	   edit.putInt(KEY + i++, _mWinScore);		
  	   
  	   // The index is reset so that the coin lands on TABLE0, which is the key Load reads first.
  	   i = 0;
  	   edit.putInt(KEY + i++, _mCoin);		
	}
	
	public void SaveScore(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();		
		mSaveScore(edit);
		edit.commit();
	}
	
	
	public void NoCheckPass(){
		_mNoCheckPass = true;
		Save();
	}	
	public boolean IsCheckPass(){
		return !_mNoCheckPass;
	}	
	
	public void SetPass(String inStr){
		_mPass = inStr;
		_mUserId = 0;
		if(0 == _mPass.length()){
			//清空
			CloseScore();
		}
		else{
			// The same derivation as RPKTable.SetPass: at most six upper-cased digest characters,
			// PassToInt, then the remainder by 10000.
			String tmp_md5 = JMMMd5.Md5(_mPass + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd"));
			int len = Math.min(tmp_md5.length(), 6);
			tmp_md5 = tmp_md5.substring(0, len);
			tmp_md5 = tmp_md5.toUpperCase();			
			_mUserId = JMM.PassToInt(tmp_md5);
			_mUserId = (_mUserId) % 10000;
			
			CloseScore();	
		}
	}
	
	public int GetUserId(){
		return _mUserId;
	}
	
	public boolean IsPass(){
		return (0 != _mPass.length());	
	}
	public boolean CheckPass(String inStr){
		return (inStr.equals(_mPass));
	}
	
	public int GetWinScore(){
		return _mWinScore;	
	}	
	public void SetWinScore(int inWinScore){
		_mWinScore = inWinScore;
	}
	public void CloseScore(){
		_mCoin = 0;
		_mWinScore = 0;
		Save();
	}	
	public int GetNote(){
		return _mNote;
	}
	public int GetCoin(){
		return _mCoin;
	}
	public void OpenCoin(int inCoin){
		_mCoin += inCoin;
		_mOpenScoreTime = JMMTime.TIME("HHmm");   		
		Save();
	}
	
	public String GetOpenCoinTime(){
		if(IsPass()){
			return _mOpenScoreTime;
		}
		else{
			return "";
		}
	}
		
	/**
	 * Only checks the amount against _mNoteMax. SubNoteCoin itself checks only the coin balance.
	 */
	public boolean IsAddNote(int inNote){
		return inNote <= _mNoteMax;
	}
	public void InitNote(){
      _mNote = 0;	
		_mWinScore = 0;
	}
	/**
	 * Returns false and changes nothing when the balance is below the amount; it does not commit.
	 */
	public boolean SubNoteCoin(int inNoteCoin){
		boolean bRet = false;
	
		if(_mCoin >= inNoteCoin){
			_mNote += inNoteCoin;
			_mCoin -= inNoteCoin;
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Only a positive win is credited and then cleared. A zero or negative win stays in
	 * _mWinScore, and the coin is committed either way.
	 */
	public void GameEnd(){
		if(_mWinScore > 0){
			_mCoin += _mWinScore;
			_mWinScore = 0;	
		}
   	   SaveScore();
	}
		
	public int GetTableScore(){
		return _mTableScore;
	}
	
	/**
	 * Changes only memory; the next SaveScore or Save persists it at TABLE100.
	 */
	public void AddTableScore(int inTableScore){
		_mTableScore += inTableScore;
	}
	private final RUI _mUI;
	public RPlayerData(RUI inUI){
		_mUI = inUI;
		Load();
		LoadNoteDefault();
	}
}
