/*
 * Plays the game through the real activity and engine with the first password already set, and
 * checks table rules by calling RPKTable directly. Reflection reads the engine's RGameRun and its
 * RGameRunTable, so tests can wait on _mState. As the tests use it, 42 is the player's turn, 88 is
 * the end of a round, 5 is the state before a round starts and 22 appears once a round begins.
 * Cards, bets and starts are driven by taps at fixed points of the 800x1280 screen.
 */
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
		// Sets the password to 1234 as a first login, so later prompts accept it.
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
		// The second OK leads to the ad dialog, which 關閉 closes, returning to the table.
		_mHost.Click("關閉");
	}

	private void mBet()
	{
		// (660,1000) is the bet area; each tap places one bet.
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
		// Five bets of 10 reach the cap of 50: the 100 coins become 50 staked and 50 left, and the
		// sixth bet is refused.
		assertEquals(50,mTable().GetNote());
		assertEquals(50,mTable().GetCoin());
	}

	@Test
	public void StartIsRefusedUnder200Coins()
	{
		mOpen("100 點");
		mStartRound();
		assertTrue(_mHost.Saw("message: 目前 Coin為 100 /  Coin 至少 200 點才可以遊戲。請開分"));
		// A refused start leaves the run in state 5, and state 22 never shows.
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
		// After the three restarts the start is refused until score is opened, and then the round
		// begins.
		assertTrue(_mHost.Saw("防洗牌功能"));
		mOpen("1000 點");
		mStartRound();
		assertTrue(_mHost.Saw("debug: state:22"));
	}

	//runs frames until the player is to play, then the hand index of the first card that may
	//(inMay) or may not be played or covered, or -1
	private int mPlayerTurn(boolean inMay) throws Exception
	{
		RGameRun run = mRun();
		RGameRunTable table = mRunTable();
		// Waits up to 3000 frames, about 99 seconds of game time, for the player's turn (42) or
		// the round's end (88).
		for(int n = 0;(n < 3000)&&(run._mState != 42)&&(run._mState != 88);n++){
			_mHost.Frames(1);
		}
		RCardBuffer hand = table.GetThisUser().GetHaveCard();
		for(int i = 0;(run._mState == 42)&&(i < hand.GetBufferCount());i++){
			RCard c = hand.GetAt(i);
			// In cover mode the flag checked is IsCover, otherwise IsOut; a card matches when that
			// flag equals inMay.
			if((c != null)&&(inMay == (table.IsCoverCard()?c.IsCover():c.IsOut()))){
				return i;
			}
		}
		return -1;
	}

	private void mTapCard(int inIndex)
	{
		// Cards lie 56 apart from x 47 on row y 1130, so index 3 is tapped at (215,1130).
		_mHost.Tap(47 + 56 * inIndex,1130);
	}

	@Test
	public void PlayerPlaysATappedCardAndTheComputersFollow() throws Exception
	{
		mOpen("1000 點");
		mStartRound();
		RGameRunTable table = mRunTable();
		int bad = mPlayerTurn(false);
		mTapCard(bad);
		assertEquals(42,mRun()._mState);
		// A card that may not be played leaves the state at 42, and the output ends with a toast
		// and then a spoken line.
		assertTrue(_mHost.Out.get(_mHost.Out.size() - 2).startsWith("toast: "));
		assertTrue(_mHost.Out.get(_mHost.Out.size() - 1).startsWith("speak: "));
		RCard card = table.GetThisUser().GetHaveCard().GetAt(mPlayerTurn(true));
		// The seat after the player's, wrapping from 3 back to 0 among the four.
		RUser next = table.GetRunUser((table.GetRunPos() + 1) % 4);
		int nextCards = next.GetHaveCard().GetCardCount();
		mTapCard(table.GetThisUser().GetHaveCard().GetCardIndex(card));
		_mHost.Frames(40);
		// A played card lands on the table's show row for its Flower(), and a covered card goes to
		// the player's cover pile.
		assertTrue(table.GetTableCard().GetShowCard(card.Flower()).IsCard(card)
				||table.GetThisUser().GetCoverCard().IsCard(card));
		_mHost.Frames(80);
		assertEquals(nextCards - 1,next.GetHaveCard().GetCardCount());
		assertTrue(_mHost.Count("speak: ") >= 3);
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
		for(int pick;(pick = mPlayerTurn(true)) >= 0;){
			mTapCard(pick);
		}
		assertEquals(88,run._mState);
		assertEquals(0,table.GetThisUser().GetHaveCard().GetCardCount());
		for(String name : RUser.NEWS_NAME){
			assertTrue(_mHost.Saw("speak: " + name));
		}
		int win = table.GetThisUser().GetWinLostScore();
		// Water comes only from a win. At 10%, a win of 200 gives 20, for a coin of 1180; a loss
		// of 50 gives none, for 950.
		int water = (win > 0)?(win * 10 / 100):0;
		assertEquals(1000 + win - water,mTable().GetCoin());
		// the round started as round 1 and the counter moves on to the next
		assertEquals(2,mTable().GetRound());
		// Two taps on the result screen, with frames between them, take the run back to state 5.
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
		t.UpdateScore(120,false,false,false,false);
		// 10% of 120 is 12, which leaves 108 as both win and coin, since the coin is 0 after
		// login.
		assertEquals(108,t.GetWinScore());
		assertEquals(12,t.GetWaterScore());
		assertEquals(108,t.GetCoin());
		t.UpdateScore(-30,false,false,false,false);
		assertEquals(0,t.GetWaterScore());
		// A loss takes no water: 108 - 30 = 78.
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
		// The coin limit is checked before the start count, and the start count before the
		// 200-coin minimum; the 200 coins after the second opening pass all three.
		assertEquals("Coin超過限紅，請洗分",t.GameStart());
		t.SetCoinMax(0);
		assertTrue(t.GameStart().startsWith("防洗牌功能"));
		t.SetStartAppCount(0);
		assertTrue(t.GameStart().startsWith("目前 Coin為 100"));
		t.OpenCoin(100);
		assertNull(t.GameStart());
	}
}
