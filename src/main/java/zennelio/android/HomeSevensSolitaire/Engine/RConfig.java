/*
 * Gathers the game's fixed tables and settings as static members. The app name and version start
 * with built-in defaults and are replaced only when Init is called with a Context, so VERSION
 * returns the default until then. GetRateHelp turns a rate selection into the help text shown to
 * players.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.content.Context;

import com.example.android.apis.JMMAndroidActivity;

public final class RConfig
{
	public static final boolean	DEBUG = false;
	public static final boolean	ADMOB = true;

	
	public static final int		COIN_MIN = 70;
	public static final int		ISHOW_COUNT = 5;
	public static final String	MATH_CHAR = "0123456789+-=~.";
	public static final int		MODE_HOME = 0;
	public static final int		MODE_AC = 1;
	
	
	public static final int[]	WATER_PI = {0,2,5,8,10,15,20};
	public static final int[]	RATE_TO_SCORE = {1,2,5,10,20,25,50};
	
	public static final String[] WORK = null;

	static final String[] _mOpenScoreText = new String[]{
		"100 點",
		"500 點",
		"1000 點",
		"2000點",
		"5000點",
		"10000點"};
	/**
	 * Parallel to _mOpenScoreText: entry i holds the number that label i displays, across six
	 * entries.
	 */
	static final int[] _mOpenScoreBase = new int[]{
		100,500,1000,2000,5000,10000};
	/**
	 * Four rotations in steps of -90 degrees, for indexes 0 to 3.
	 */
	static final float[] USER_ANGLE = new float[]{0,-90,-180,-270};

	// 對戰回合
	public static final int[]GAME_ROUND_COUNT = new int[]{
		4, 8, 16, 32
	};

	// 對戰起手
	public static final int[]CHECK_START_COUNT = new int[]{
		0,3,5,10,15,20
	};


	private static String _mAPP_NAME	= "排七";
	private static String _mVERSION		= "1.00";
	static final int WIDTH			= 800;
	static final int HEIGHT			= 1280;


	public static String GetRateHelp(int inSelect)
	{
		// inSelect indexes RATE_TO_SCORE, so it must be 0 to 6. For example, selection 2 gives
		// rate 5, and the message asks for 5 * 70 = 350 coins.
		int		Rate = RATE_TO_SCORE[inSelect];
		
		return String.format(
			"輸贏 1 分 %d Cion \r\n需 %d Coin 才可以遊戲\r\n請開分",
			Rate,
			Rate * COIN_MIN);
	}

	public static final void Init(Context inContext)
	{
		
		_mAPP_NAME		= JMMAndroidActivity.GetAppName(inContext);
		_mVERSION		= JMMAndroidActivity.GetAppVersion(inContext);
		
	}

	public static final String VERSION()
	{
		return(_mVERSION);
	}

}
