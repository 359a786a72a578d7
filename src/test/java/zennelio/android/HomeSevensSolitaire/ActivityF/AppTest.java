/*
 * Runs the operator's tasks through the real activity and engine under an AppHost without echo.
 * Each test checks what was shown or heard in Out and the table state read from the engine. Every
 * test starts from a fresh app, 12 frames in, with the first login dialog up. The helpers chain
 * the taps and dialog clicks for setting the password, opening the score menu and opening score;
 * mRestart adds 12 frames after restarting so the login dialog is back.
 */
package zennelio.android.HomeSevensSolitaire.ActivityF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.HomeSevensSolitaire.Engine.RPKTable;

/** The operator's jobs, the start, quit and pause, through the real activity and engine. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private AppHost _mHost;

	@Before
	public void Start()
	{
		_mHost = new AppHost(false);
		_mHost.Start();
		// 12 frames, about 400 ms of looper time, let loading finish and the login dialog appear.
		_mHost.Frames(12);
	}

	private RPKTable mTable()
	{
		return _mHost.Engine().GetTable();
	}

	//first login: the typed password becomes the operator password
	private void mSetPass()
	{
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		// The first OK accepts the password; the second closes the dialog that follows, which
		// shows the operator's code.
		_mHost.Click("確定(OK)");
	}

	private void mRestart()
	{
		_mHost.Restart();
		_mHost.Frames(12);
	}

	//the OPEN_CLOSE area of the main screen, then an item of its menu
	private void mScoreMenu(String inItem)
	{
		// Taps (400,840) on the 800x1280 screen, then runs 3 frames for the menu dialog to appear.
		_mHost.Tap(400,840);
		_mHost.Frames(3);
		_mHost.Click(inItem);
	}

	private void mOpen(String inAmount)
	{
		mScoreMenu("開分");
		_mHost.Click(inAmount);
		// Opening score asks for the operator password, here the 1234 that mSetPass set.
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
	}

	@Test
	public void StartLoadsAndAsksForLogin()
	{
		assertTrue(_mHost.Saw("toast: 1.00"));
		assertTrue(_mHost.Saw("sound: S01.MP3"));
		assertTrue(_mHost.Saw("debug: game loading:8"));
		assertTrue(_mHost.Saw("dialog: 登入─1.請輸入密碼"));
	}

	@Test
	public void FirstLoginSetsThePasswordAndShowsTheCode()
	{
		mSetPass();
		assertTrue(mTable().CheckPass("1234"));
		assertTrue(_mHost.Saw(String.format("你的開分員代碼為『%04d』",mTable().GetUserId())));
	}

	@Test
	public void EmptyFirstPasswordIsRefusedAndAskedAgain()
	{
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("你未輸入密碼"));
		_mHost.Click("確定(OK)");
		// The refused empty password brings the first login dialog back, so it is printed a second
		// time.
		assertEquals(2,_mHost.Count("dialog: 登入─1.請輸入密碼"));
		assertFalse(mTable().IsPass());
	}

	@Test
	public void LoginAfterRestartChecksThePassword()
	{
		mSetPass();
		mRestart();
		_mHost.Type("9999");
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("dialog: 密碼錯誤"));
		_mHost.Click("重新輸入(ReEnter)");
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		// There are two completions: the first login inside mSetPass, and the retry after the
		// wrong password.
		assertEquals(2,_mHost.Count("dialog: 登入─2.登入完成"));
		mRestart();
		_mHost.Type("0000");
		_mHost.Click("確定(OK)");
		// A wrong password followed by Quit finishes the app.
		_mHost.Click("離開(Quit)");
		assertTrue(_mHost.Saw("app finished"));
	}

	@Test
	public void DontAskTurnsTheLoginOffUntilOptionsTurnItOn()
	{
		_mHost.Tick("不設定密碼");
		_mHost.Tick("登入時不再詢問密碼");
		_mHost.Click("確定(OK)");
		mRestart();
		// With the prompt turned off, the restart shows no login dialog. Turning it back on in the
		// options ends the app, and the next restart shows the dialog again.
		assertEquals(1,_mHost.Count("dialog: 登入─1.請輸入密碼"));
		_mHost.Key(android.view.KeyEvent.KEYCODE_MENU);
		_mHost.Click("詢問密碼");
		_mHost.Click("確定");
		assertTrue(_mHost.Saw("app finished"));
		mRestart();
		assertEquals(2,_mHost.Count("dialog: 登入─1.請輸入密碼"));
	}

	@Test
	public void RemovePasswordClearsPasswordAndCoins()
	{
		mSetPass();
		mOpen("100 點");
		mRestart();
		// After a restart, the login dialog offers a website link and password removal; the link
		// starts a VIEW intent.
		_mHost.Click("連到我們的官網");
		assertTrue(_mHost.Saw("intent: android.intent.action.VIEW https://dev-blog.example/game.html"));
		_mHost.Click("移除密碼");
		assertTrue(_mHost.Saw("未洗分數：100"));
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("dialog: 移除密碼完成"));
		assertFalse(mTable().IsPass());
		// Removing the password also clears the 100 coins opened earlier, which the confirmation
		// shows as uncleared score.
		assertEquals(0,mTable().GetCoin());
	}

	@Test
	public void OpenScoreAddsCoinsAfterThePassword()
	{
		mSetPass();
		mScoreMenu("開分");
		_mHost.Click("500 點");
		_mHost.Type("1111");
		_mHost.Click("確定(OK)");
		// A wrong password adds nothing, and ReEnter lets the right one be typed.
		_mHost.Click("重新輸入(ReEnter)");
		assertEquals(0,mTable().GetCoin());
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		assertEquals(500,mTable().GetCoin());
		// The done message holds the amount, the operator code and the time; its line breaks show
		// as " / " because mLine rewrites them.
		assertTrue(_mHost.Saw("開了 500 分完成 / 開分員：" + mTable().GetUserId() + " / 時間：" + mTable().GetOpenCoinTime()));
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("dialog: 廣告"));
	}

	@Test
	public void CloseScorePaysOutTheCoins()
	{
		mSetPass();
		mScoreMenu("洗分");
		// Closing score with no coins gives only a message, with no password prompt.
		assertTrue(_mHost.Saw("目前沒有分數"));
		_mHost.Click("確定(OK)");
		mOpen("1000 點");
		_mHost.Click("確定(OK)");
		_mHost.Click("關閉");
		mScoreMenu("洗分");
		assertTrue(_mHost.Saw("你將要洗 1000分"));
		_mHost.Click("確定(OK)");
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("洗了1000分完成"));
		assertEquals(0,mTable().GetCoin());
	}

	@Test
	public void BackOfficeSettingsAreKeptAfterRestart()
	{
		mSetPass();
		mScoreMenu("後台");
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		_mHost.Pick("spinner_01_water","10%");
		_mHost.Pick("spinner_02_rate","1分換 5 點");
		// Picking the rate changes the dialog text, which Pick prints again, to a 350-coin
		// minimum.
		assertTrue(_mHost.Saw("需 350 Coin 才可以遊戲"));
		_mHost.Pick("spinner_03_check_start_count","3");
		_mHost.Pick("spinner_04_round_count","16");
		_mHost.Click("確定(OK)");
		assertTrue(_mHost.Saw("message: 更新完成"));
		mRestart();
		// The picks are stored: 10% water, rate mode 2, 3 starts and 16 rounds all come back after
		// the restart.
		assertEquals(10,mTable().GetWaterPi());
		assertEquals(2,mTable().GetRateMode());
		assertEquals(3,mTable().GetCheckStartCount());
		assertEquals(16,mTable().GetGameRoundCount());
	}

	@Test
	public void OptionsOpenSpeechSettingsAndWebLinks()
	{
		_mHost.Click("取消(Cancel)");
		_mHost.Key(android.view.KeyEvent.KEYCODE_MENU);
		_mHost.Click("語音");
		assertTrue(_mHost.Saw("intent: com.android.settings.TTS_SETTINGS"));
		String[] links = {"連到我們的官網...","我們的更多遊戲...","連到我們的facebook...","查看版本更新..."};
		for(String link : links){
			_mHost.Tap(75,1245);
			_mHost.Click(link);
		}
		// Five intents: the speech settings plus the four links.
		assertEquals(5,_mHost.Count("intent: "));
	}

	@Test
	public void MusicVolumeIsKeptAfterRestart()
	{
		_mHost.Click("取消(Cancel)");
		_mHost.Key(android.view.KeyEvent.KEYCODE_MENU);
		_mHost.Click("音樂");
		_mHost.Click("30%");
		mRestart();
		// 30% comes back as volume 0.3 on the opening music of the restarted app.
		assertTrue(_mHost.Saw("sound: S01.MP3 (volume 0.3)"));
	}

	@Test
	public void QuitAsksWithTheCoinsAndOnlyYesCloses() throws Exception
	{
		_mHost.Run("start/quit.txt");
		// The quit dialog appears twice, each time with 0 coins and 8 unplayed rounds, and the app
		// finishes once, after the last quit dialog.
		assertEquals(2,_mHost.Count("未洗分數：0"));
		assertEquals(2,_mHost.Count("未玩局數：8"));
		assertEquals(1,_mHost.Count("app finished"));
		assertTrue(_mHost.Out.indexOf("app finished") > _mHost.Out.lastIndexOf("dialog: Quit?"));
	}

	@Test
	public void MusicPausesAndResumesWithTheWindow()
	{
		_mHost.Pause();
		assertTrue(_mHost.Saw("sound paused: S01.MP3"));
		_mHost.Resume();
		// Resume starts the music again, which prints a second sound line.
		assertEquals(2,_mHost.Count("sound: S01.MP3"));
	}
}
