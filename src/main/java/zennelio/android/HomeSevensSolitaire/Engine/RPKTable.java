/*
 * Holds one table's coins, current bet, win and water cut, round counter, starting seat,
 * password-derived user id and house settings, and persists them through SharedPreferences. Every
 * storage call goes through _mUI's activity, so the constructor sets _mUI before it loads
 * anything. GameStart, SubNoteCoin and GameDouble return null when they succeed and a message
 * string otherwise. Each coin-changing method except SubNoteCoin commits its result at once, and
 * CloseScore and OpenCoin also reset the app start counter that CheckStartCount limits.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

/**
 * Table state for one player seat; values are written with SharedPreferences under the "TABLE"
 * name (KEY), the house rules of SaveDefault under "DEFAULT".
 */
public class RPKTable{

   static private final String DEFAULT = "DEFAULT";
   private String _mPass = "";
   private int _mUserId = 0;
   private int _mGameId = 0;
   private boolean _mNoCheckPass = false;
   private int _mCoin = 0;
   private int _mNote = 0;
   /**
    * Bet that SubNoteCoin uses when it is given zero or less. It starts at 10, and IsStart
    * replaces it with the last positive note.
    */
   private int _mExitNote = 10;
   /**
    * Zero turns the limit off in CheckCoin.
    */
   private int _mCoinMax = 0;//限點
	private int _mWaterPi = 	RConfig.WATER_PI[1];
	private int _mRateMode = 0; 
	private int _mWinScore = 0;  
	private int _mWinWater = 0;  
	private int _mRound = 0;
	private int _mBeginUser = 0;
	private String _mOpenScoreTime = "";
	private int _mDoubleRateIndex = 0;

	/**
	 * Limit on recorded app starts before CheckStartCount fails; zero turns the check off.
	 */
	private int _mCheckStartAppCount = 10;
	private int _mStartAppCount = 0;
	private int _mGameRoundCount = RConfig.GAME_ROUND_COUNT[1];

	private boolean _mIsAC = false;
	private boolean _mIsSpade7Start = true;
	private boolean _mIsScoreValue = true;
	
	static final public boolean MODE_AC = true;
	static final public boolean MODE_HOME = !MODE_AC;
	/**
	 * Because this is MODE_HOME, which is false, the mode test in CheckStartCount is always false
	 * as the constants stand.
	 */
	static private final boolean GAME_START_MODE = MODE_HOME;
	static private final int AC_NOTE_MAX = 50;
	
	public int GetCoinMax(){
		return _mCoinMax;
	}
	public void SetCoinMax(int inCoinMax){
		_mCoinMax = inCoinMax;
	}
	
	/**
	 * With a limit of 5000, a balance of 5000 or more returns true. With a limit of 0 it always
	 * returns false.
	 */
	public boolean CheckCoin(){
		return (0 != _mCoinMax) && 
				(_mCoin >= _mCoinMax);
	}
	
	public int GetWaterPi(){
		return _mWaterPi;
	}
	public void SetWaterPi(int inWaterPi){
		_mWaterPi = inWaterPi;
	}
	
	public int GetRateMode(){
		return _mRateMode;
	}
	public void SetRateMode(int inRateMode){
		_mRateMode = inRateMode;
	}
	
	/**
	 * _mRateMode must be a valid index into RConfig.RATE_TO_SCORE, or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int GetGameRate(){
		return RConfig.RATE_TO_SCORE[_mRateMode];
	}
	
	/**
	 * Writes the house settings under keys that match LoadDefault one for one; commit writes them
	 * synchronously.
	 */
	public void SaveDefault(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(DEFAULT, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();	
		
		edit.putInt("_mWaterPi", _mWaterPi);
		edit.putInt("_mRateMode", _mRateMode);
		edit.putInt("_mCoinMax", _mCoinMax);
		edit.putInt("_mCheckStartAppCount", _mCheckStartAppCount);  

		edit.putInt("_mGameRoundCount", _mGameRoundCount);
		edit.putBoolean("_mIsAC", _mIsAC);
		edit.putBoolean("_mIsSpade7Start", _mIsSpade7Start);
		edit.putBoolean("_mIsScoreValue", _mIsScoreValue);
				
		edit.commit();
	}

	public void LoadDefault(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(DEFAULT, Activity.MODE_PRIVATE);
		// Each read falls back to the field's current value, so a missing key keeps the
		// initializer's value.
		_mWaterPi = inSP.getInt("_mWaterPi", _mWaterPi);
		_mRateMode = inSP.getInt("_mRateMode", _mRateMode);
		_mCoinMax = inSP.getInt("_mCoinMax", _mCoinMax);
		_mCheckStartAppCount = inSP.getInt("_mCheckStartAppCount", _mCheckStartAppCount);  
		
		_mGameRoundCount = inSP.getInt("_mGameRoundCount", _mGameRoundCount);
		_mIsAC = inSP.getBoolean("_mIsAC", _mIsAC);
		_mIsSpade7Start = inSP.getBoolean("_mIsSpade7Start", _mIsSpade7Start);
		_mIsScoreValue = inSP.getBoolean("_mIsScoreValue", _mIsScoreValue);		
	}
	
	/**
	 * CloseScore calls Save, which persists the cleared flag together with the zeroed scores.
	 */
	public void LoginCheckPass(){
		_mNoCheckPass = false;
		CloseScore();
	}
	
	/**
	 * _mStartAppCount is not written here. Only SetStartAppCount commits it.
	 */
	public void Save(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();	
		
	   edit.putString("_mOpenScoreTime", _mOpenScoreTime);
	   edit.putString("_mPass", _mPass);
	   edit.putInt("_mGameId", _mGameId);
	   edit.putInt("_mUserId", _mUserId);	   
	   edit.putBoolean("_mNoCheckPass", _mNoCheckPass);
	   		
		mSaveScore(edit);
		edit.commit();
	}
	
	public void Load(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		// House settings are not read here; LoadDefault reads them from the other file.
		_mCoin = inSP.getInt("_mCoin", _mCoin);
	   _mOpenScoreTime = inSP.getString("_mOpenScoreTime", _mOpenScoreTime);
	   _mPass = inSP.getString("_mPass", _mPass);
	   _mGameId = inSP.getInt("_mGameId", _mGameId);	   
	   _mUserId = inSP.getInt("_mUserId", _mUserId);
	   
	   _mRound = inSP.getInt("_mRound", _mRound);
	   _mBeginUser = inSP.getInt("_mBeginUser", _mBeginUser);
	   _mStartAppCount = inSP.getInt("_mStartAppCount", _mStartAppCount);
	   _mNoCheckPass = inSP.getBoolean("_mNoCheckPass", _mNoCheckPass);
	}

	public boolean IsSpade7Start(){
		return _mIsSpade7Start;
	}

	public boolean IsScoreValue(){
		return _mIsScoreValue;
	}

	public void SetStartAppCount(int inCount){
		// It writes only when the value changes, so calling it repeatedly with 0 costs no commit.
		if(_mStartAppCount != inCount){
			_mStartAppCount = inCount;
			
			SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = inSP.edit();
			edit.putInt("_mStartAppCount", _mStartAppCount);
			edit.commit();
		}
	}
	
	public boolean CheckStartCount(){
		// With a limit of 10, 9 starts pass and 10 fail, unless the password check is off or the
		// limit is 0.
		return _mNoCheckPass || 
				(0 == _mCheckStartAppCount) || (_mStartAppCount < _mCheckStartAppCount) || 
				GAME_START_MODE == MODE_AC;
	}
	
	public void SetCheckStartCount(int inCheckStartAppCount){
		_mCheckStartAppCount = inCheckStartAppCount;
	}
	public int GetCheckStartCount(){
		return _mCheckStartAppCount;
	}
	
	public void SetGameRoundCount(int inCount){
		_mGameRoundCount  = inCount;
	}
		
	public int GetGameRoundCount(){
		return _mGameRoundCount;
	}
	
	private void mSaveScore(SharedPreferences.Editor edit){
  	   edit.putInt("_mCoin", _mCoin);		
  	   edit.putInt("_mRound", _mRound);
		edit.putInt("_mBeginUser", _mBeginUser);
	}
	
	/**
	 * Commits only coin, round and beginning user, leaving password and ids untouched.
	 */
	public void SaveScore(){
		SharedPreferences inSP = _mUI.GetActivity().getSharedPreferences(KEY, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = inSP.edit();		
		mSaveScore(edit);
		edit.commit();
	}
	
	public int GetRound(){
		return _mRound;
	}
	public void ResetRound(){
		_mRound = 0;
	}
	/**
	 * With a round count of 10, round 10 becomes 11, which is past the count, so it wraps to 0.
	 * IsRoundEnd is already true at 10.
	 */
	public void NextRound(){
		_mRound ++;
		if(_mRound > _mGameRoundCount){
			_mRound = 0;
		}
			
  	   SaveScore();
	}
	public boolean IsRoundEnd(){
		return _mRound >= _mGameRoundCount;
	}
	/**
	 * Starting a seat from round 0 moves to round 1 first. SaveRound then also clamps values below
	 * 1 before committing.
	 */
	public void SetBeginUser(int inBeginUser){
		if(0 == _mRound ){
			_mRound = 1;
		}		
		_mBeginUser = inBeginUser;
		SaveRound();
	}
	public int GetBeginUser(){
		return _mBeginUser;
	}
	public void SaveRound(){
		if(_mRound <= 0){
			_mRound = 1;
		}
   	   SaveScore();
	}
	
	public void NoCheckPass(){
		_mNoCheckPass = true;
		Save();
	}	
	public boolean IsCheckPass(){
		return !_mNoCheckPass;
	}	
	
	static private final String KEY = "TABLE";
	/**
	 * Both branches end in CloseScore, so setting or clearing a password wipes coins and wins, and
	 * Save persists the new password. A null argument throws at length().
	 */
	public void SetPass(String inStr){
		_mPass = inStr;
		_mUserId = 0;
		if(0 == _mPass.length()){
			//清空
			CloseScore();
		}
		else{
			// The digest input is the password followed by the result of JMMTime.TIME for a date
			// pattern. The derived id can therefore differ for the same password at different
			// times.
			String tmp_md5 = JMMMd5.Md5(_mPass + JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd"));
			// Keeps at most the first six characters of the digest, upper-cased, and then takes
			// the remainder by 10000 of PassToInt's value.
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
		// A null argument throws NullPointerException, because equals is called on it.
		return (inStr.equals(_mPass));
	}
	
	public int GetWinScore(){
		return _mWinScore;	
	}	
	public int GetWaterScore(){
		return _mWinWater;	
	}	
	/**
	 * Clears the water cut so that GetWaterScore does not report a cut from an earlier settlement.
	 */
	public void SetWinScore(int inWinScore){
		_mWinScore = inWinScore;
		_mWinWater = 0;
	}
	public void CloseScore(){
		_mCoin = 0;
		_mWinScore = 0;
		_mWinWater = 0;
		Save();
		// Putting credit on or off the table resets the start counter that CheckStartCount limits.
		SetStartAppCount(0);
	}	
	public int GetNote(){
		return _mNote;
	}
	public int GetCoin(){
		return _mCoin;
	}
	public int GetSubCoin(){
		return _mWinScore;
	}
	public void OpenCoin(int inCoin){
		_mCoin += inCoin;
		// Records the time of the latest credit. GetOpenCoinTime hides it while no password is
		// set.
		_mOpenScoreTime = JMMTime.TIME("HHmm");   		
		Save();
		SetStartAppCount(0);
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
	 * Compares only the given amount, not the running note, with the cap of 50.
	 */
	public boolean IsAddNote(int inNote){
		return inNote <= AC_NOTE_MAX;
	}
	public void InitNote(){
      _mNote = 0;	
      InitWin();
	}
	public void InitWin(){
      _mWinWater = 0;
      _mWinScore = 0;
	}
	
	/**
	 * Moves coins from the balance into the note. Nothing is committed here; the next SaveScore or
	 * Save persists it.
	 */
	public String SubNoteCoin(int inNoteCoin){
		String outMsg = null;
		
		// A non-positive amount repeats the remembered bet. _mExitNote is then positive, so the
		// recursive call takes the else branch once.
		if(inNoteCoin <= 0){
			if(_mExitNote > 0){
				outMsg = SubNoteCoin(_mExitNote);
			}
			else{
				outMsg = "未設定押注數";
			}
		}
		else{
			if(_mNote >= AC_NOTE_MAX){
				outMsg = "己達最大押注";
			}else 			
			if(_mCoin >= inNoteCoin){
				_mNote += inNoteCoin;
				_mCoin -= inNoteCoin;
				// A new bet starts the double-rate index again from 0.
				ResetDoubleRateIndex();
			}
			else{
				outMsg = "點數不足\r\n請開分";
			}
		}
		return outMsg;
	}
	
	/**
	 * Remembers a positive note as the default bet for later SubNoteCoin calls with zero.
	 */
	public boolean IsStart(){
		boolean bRet = false;
		
		if(_mNote > 0){
			_mExitNote = _mNote;
			bRet = true;
		}
		return bRet;
	}	
		
	/**
	 * Water is taken only from wins. With a win of 250 and a water pi of 5, water is (int)12.5 =
	 * 12, so 238 is credited. A loss of 100 takes 100 from the coins with no water.
	 */
	public void UpdateScore(int inWinScore, boolean bOpenMax, 
									boolean bIsD5, boolean bIsB8, boolean IsZero){
		InitWin();
		if(inWinScore > 0){
			float water = this.GetWaterPi();
			this._mWinWater = (int) (inWinScore * water / 100.0f);
		}		
		_mWinScore = inWinScore  - _mWinWater;
		_mCoin  += 	_mWinScore;
 		SaveScore();	
	}
	
	/**
	 * Checks run in this order: the rate, the coin limit, the start count, then a minimum of 200
	 * coins. Only when all pass are the win fields cleared and the scores committed.
	 */
	public String GameStart(){
		String outMsg = null;
		
		if(GetGameRate() <= 0){
			outMsg = "分換點比例錯誤";
		}
		else
		if(CheckCoin()){
			outMsg = "Coin超過限紅，請洗分";
		}
		else	
		if(!CheckStartCount()){
			outMsg =
			"防洗牌功能：\r\n" +
			"啟動次數超過設定次數，\r\n" +
			"請開分員開分、洗分、\r\n或進後台關掉此功能。 ";
		}else 
		if(200 > GetCoin()){
            outMsg = String.format("目前 Coin為 %d\r\n"+
                    " Coin 至少 200 點才可以遊戲。請開分", GetCoin());
		}
		else{
			InitWin();
	  	   SaveScore();
		}
		return outMsg;
	}
	/**
	 * Stakes the current note again. A note of 20 with 50 coins leaves 30 coins and a note of 40.
	 */
	public String GameDouble(){
		String outMsg = null;
		int nNote = _mNote;
		if(nNote <= 0){
			outMsg = "沒有押注(No Bet)";
		}else
		if(nNote > _mCoin){
			outMsg = "Coin 不足";
		}else{
			_mCoin -= nNote;
			_mNote += nNote;
	  	   	SaveScore();
		}		
		return outMsg;
	}
	
	public void ResetDoubleRateIndex(){
		_mDoubleRateIndex = 0;
	}
	public int GetDoubleRateIndex(){
		return _mDoubleRateIndex;
	}
	
	public boolean IsAC(){
		return _mIsAC;
	}	
	public boolean IsHome(){
		return !_mIsAC;
	}	
	private final RUI _mUI;
	/**
	 * _mUI is assigned first because Load, LoadDefault and SetStartAppCount all reach storage
	 * through it.
	 */
	public RPKTable(RUI inUI){
		_mUI = inUI;
		ResetDoubleRateIndex();
		Load();
		LoadDefault();
		// Each start of the app is one start.
		SetStartAppCount(_mStartAppCount + 1);
	}
	private boolean _mIsLoadingBack = false;
	public boolean IsLoadingBack(){
		return _mIsLoadingBack;
	}
}
