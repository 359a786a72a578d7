package zennelio.android.HomeSevensSolitaire.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelio.android.HomeSevensSolitaire.ActivityF.AppHost;

/** The game's jobs through the real activity and engine, and the table rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	private AppHost _mHost;

	@Before
	public void Start()
	{
		_mHost = new AppHost(false);
		_mHost.Start();
		_mHost.Frames(12);
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		_mHost.Click("確定(OK)");
	}

	private RPKTable mTable()
	{
		return _mHost.Engine().GetTable();
	}

	private RGameRun mRun() throws Exception
	{
		Field f = REngine.class.getDeclaredField("_mRGameRun");
		f.setAccessible(true);
		return (RGameRun)f.get(_mHost.Engine());
	}

	private RGameRunTable mRunTable() throws Exception
	{
		Field f = RGameRun.class.getDeclaredField("_mRunTable");
		f.setAccessible(true);
		return (RGameRunTable)f.get(mRun());
	}

	private void mOpen(String inAmount)
	{
		_mHost.Tap(400,840);
		_mHost.Frames(3);
		_mHost.Click("開分");
		_mHost.Click(inAmount);
		_mHost.Type("1234");
		_mHost.Click("確定(OK)");
		_mHost.Click("確定(OK)");
		_mHost.Click("關閉");
	}

	private void mBet()
	{
		_mHost.Tap(660,1000);
	}

	private void mStartRound()
	{
		_mHost.Tap(400,1000);
		_mHost.Frames(3);
	}

	@Test
	public void BetTakesTenCoinsUpToItsCap()
	{
		mBet();
		assertTrue(_mHost.Saw("toast: 點數不足 / 請開分"));
		mOpen("100 點");
		for(int i = 0;i < 6;i++){
			mBet();
		}
		assertTrue(_mHost.Saw("toast: 己達最大押注"));
		assertEquals(50,mTable().GetNote());
		assertEquals(50,mTable().GetCoin());
	}

	@Test
	public void StartIsRefusedUnder200Coins()
	{
		mOpen("100 點");
		mStartRound();
		assertTrue(_mHost.Saw("message: 目前 Coin為 100 /  Coin 至少 200 點才可以遊戲。請開分"));
		assertTrue(_mHost.Saw("debug: state:5"));
		assertTrue(!_mHost.Saw("debug: state:22"));
	}

	@Test
	public void StartCountRefusesAfterRestartsUntilScoreIsOpened()
	{
		// setting the first password closed score, which zeroes the count: three more starts
		mTable().SetCheckStartCount(3);
		mTable().SaveDefault();
		for(int i = 0;i < 3;i++){
			_mHost.Restart();
			_mHost.Frames(12);
			_mHost.Type("1234");
			_mHost.Click("確定(OK)");
			_mHost.Click("確定(OK)");
		}
		mStartRound();
		assertTrue(_mHost.Saw("防洗牌功能"));
		mOpen("1000 點");
		mStartRound();
		assertTrue(_mHost.Saw("debug: state:22"));
	}

	/** Plays a whole round: on each of the player's turns it taps the first card it may play or cover. */
	@Test
	public void RoundIsPlayedToTheEndAndScored() throws Exception
	{
		mOpen("1000 點");
		mTable().SetWaterPi(10);
		mStartRound();
		RGameRun run = mRun();
		RGameRunTable table = mRunTable();
		boolean refused = false;
		for(int n = 0;(n < 6000)&&(run._mState != 88);n++){
			if(run._mState != 42){
				_mHost.Frames(1);
				continue;
			}
			RCardBuffer hand = table.GetThisUser().GetHaveCard();
			int pick = -1;
			for(int i = hand.GetBufferCount() - 1;i >= 0;i--){
				RCard c = hand.GetAt(i);
				boolean ok = (c != null)&&(table.IsCoverCard()?c.IsCover():c.IsOut());
				if((c != null)&&(ok != !refused)){
					pick = i;
				}
			}
			refused |= (pick >= 0)&&!(table.IsCoverCard()?hand.GetAt(pick).IsCover():hand.GetAt(pick).IsOut());
			_mHost.Tap(47 + 56 * pick,1130);
		}
		assertTrue(refused);
		assertTrue(_mHost.Saw("toast: 第一張必需要出黑桃七")||_mHost.Saw("toast: 不能出這張")||_mHost.Saw("toast: 有牌可以出"));
		assertTrue(_mHost.Saw("speak: 黑桃七"));
		assertEquals(0,table.GetThisUser().GetHaveCard().GetCardCount());
		for(String name : RUser.NEWS_NAME){
			assertTrue(_mHost.Saw("speak: " + name));
		}
		int win = table.GetThisUser().GetWinLostScore();
		int water = (win > 0)?(win * 10 / 100):0;
		assertEquals(1000 + win - water,mTable().GetCoin());
		// the round started as round 1 and the counter moves on to the next
		assertEquals(2,mTable().GetRound());
		_mHost.Tap(400,640);
		_mHost.Frames(2);
		_mHost.Tap(400,640);
		assertEquals(5,run._mState);
	}

	@Test
	public void WaterIsTakenOnAWinOnly()
	{
		RPKTable t = mTable();
		t.SetWaterPi(10);
		t.UpdataScore(120,false,false,false,false);
		assertEquals(108,t.GetWinScore());
		assertEquals(12,t.GetWaterScore());
		assertEquals(108,t.GetCoin());
		t.UpdataScore(-30,false,false,false,false);
		assertEquals(0,t.GetWaterScore());
		assertEquals(78,t.GetCoin());
	}

	@Test
	public void StartRefusalsComeInTheirOrder()
	{
		RPKTable t = mTable();
		t.SetCheckStartCount(1);
		t.OpenCoin(100);
		t.SetStartAppCount(1);
		t.SetCoinMax(100);
		assertEquals("Coin超過限紅，請洗分",t.GameStart());
		t.SetCoinMax(0);
		assertTrue(t.GameStart().startsWith("防洗牌功能"));
		t.SetStartAppCount(0);
		assertTrue(t.GameStart().startsWith("目前 Coin為 100"));
		t.OpenCoin(100);
		assertNull(t.GameStart());
	}
}
