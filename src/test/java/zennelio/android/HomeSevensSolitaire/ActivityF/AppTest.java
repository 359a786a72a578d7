package zennelio.android.HomeSevensSolitaire.ActivityF;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs, each through the real activity and engine as a person would do them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private AppHost _mHost;

	@Before
	public void Start()
	{
		_mHost = new AppHost(false);
		_mHost.Start();
		_mHost.Frames(12);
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
	public void QuitAsksAndYesCloses() throws Exception
	{
		_mHost.Run("start/quit.txt");
		assertTrue(_mHost.Saw("未洗分數：0"));
		assertTrue(_mHost.Saw("app finished"));
	}
}
