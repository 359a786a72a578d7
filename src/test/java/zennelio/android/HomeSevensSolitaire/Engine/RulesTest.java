/*
 * Runs one RGameRunTable through the play rules and end-of-game scoring, using helpers that set
 * the moving player's hand, push a card through OutCard the way the UI would, and load covered
 * cards onto a seat. Each test calls Start before it touches hands. InitOutCard is rerun after
 * every hand change or play, before IsCoverCard or the next play is checked.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The table's rules: what may be played or covered, who starts, and the scoring. */
public class RulesTest
{
	/**
	 * JUnit 4 builds a new instance for each test method, so no table state carries over between
	 * tests.
	 */
	private final RGameRunTable _mTable = new RGameRunTable();

	private RCard mCard(int inFlower,int inScore)
	{
		return _mTable.GetTableCard().GetCard(inFlower,inScore);
	}

	//the player to move holds exactly these cards
	private void mHand(RCard... inCards)
	{
		// This works on whichever seat GetRunUser currently returns, and the dealt cards are
		// dropped.
		RCardBuffer hand = _mTable.GetRunUser().GetHaveCard();
		hand.Reset();
		for(RCard c : inCards){
			hand.Add(c);
		}
		_mTable.InitOutCard();
	}

	//a card the rules accept goes to the table, as the card animation does
	private String mPlay(RCard inCard)
	{
		String err = _mTable.OutCard(inCard);
		// In cover mode OutCard itself places the card among the covered ones, so only a normal
		// accepted play is moved here from the hand to the table.
		if(err.isEmpty() && !_mTable.IsCoverCard()){
			_mTable.GetTableCard().AddOutCard(inCard);
			_mTable.GetRunUser().GetHaveCard().RemoveAt(inCard);
		}
		_mTable.InitOutCard();
		return err;
	}

	@Test
	public void SpadeSevenFirstThenOnlyTheEndsOfARow()
	{
		_mTable.Start(true,true);
		mHand(mCard(0,7),mCard(0,8),mCard(0,9),mCard(0,6),mCard(3,7));
		assertEquals("第一張必需要出黑桃七",mPlay(mCard(3,7)));
		assertEquals("沒有這張手牌",mPlay(mCard(2,7)));
		assertEquals("",mPlay(mCard(0,7)));
		// The nine is refused because no eight of its suit is on the table yet; once the eight has
		// been played, the nine is accepted.
		assertEquals("不能出這張",mPlay(mCard(0,9)));
		assertEquals("",mPlay(mCard(3,7)));
		assertEquals("",mPlay(mCard(0,8)));
		assertEquals("",mPlay(mCard(0,9)));
		assertEquals("",mPlay(mCard(0,6)));
	}

	@Test
	public void ARefusedCardIsNotCountedAsPlayed()
	{
		_mTable.Start(true,true);
		RUser user = _mTable.GetRunUser();
		mHand(mCard(0,7),mCard(3,7));
		mPlay(mCard(3,7));
		mPlay(mCard(0,7));
		// The first try with this card was refused and left the card in the hand, so it can still
		// be played now; the asserted flags show that the refused try left no record.
		mPlay(mCard(3,7));
		user.GetCoverCard().Reset();
		user.RunScore(true);
		assertEquals("32",user.GetWinLostFlags());
		assertEquals(8,user.WinDouble());
	}

	@Test
	public void CoverOnlyWhenNothingPlaysAndNotAnAceOrKingFirst()
	{
		_mTable.Start(false,true);
		mHand(mCard(1,1),mCard(1,13),mCard(1,2));
		assertTrue(_mTable.IsCoverCard());
		assertEquals("第一張不能蓋AK",mPlay(mCard(1,1)));
		assertEquals("",mPlay(mCard(1,2)));
		assertEquals(2,_mTable.GetRunUser().GetCoverCard().Value());
		assertEquals("",mPlay(mCard(1,13)));
		mHand(mCard(1,1),mCard(2,7));
		assertTrue(!_mTable.IsCoverCard());
		//the played seven leaves a hole before the four, which may still be covered
		mHand(mCard(2,7),mCard(1,4));
		assertEquals("",mPlay(mCard(2,7)));
		assertEquals("",mPlay(mCard(1,4)));
	}

	@Test
	public void EachDealStartsAnEmptyPlayedPile()
	{
		//in four deals the seat plays all 13 cards, a seven last; in the fifth it goes out on a five
		RUser user = _mTable.GetBaseUser(0);
		for(int deal = 0;deal < 5;deal++){
			_mTable.Start(true,true);
			// The expression (i + 6) % 13 + 1 gives 8, 9, ... 13, then 1 ... 7 as i runs from 1 to
			// 13, so the seven is played last. On the fifth deal (deal == 4) the inner loop is
			// skipped.
			for(int i = 1;(deal < 4)&&(i <= 13);i++){
				user.OutCard(mCard(deal,(i + 6) % 13 + 1));
			}
		}
		user.OutCard(mCard(0,5));
		user.RunScore(true);
		// Only the five from the fifth deal may count, so Start must clear the cards played in
		// earlier deals.
		assertEquals("3",user.GetWinLostFlags());
	}

	@Test
	public void TheSpadeSevenHolderStartsAndTheOthersFollowInSeatOrder()
	{
		_mTable.Start(true,true);
		int seat = 0;
		// This relies on Start having dealt the spade seven to one of the four seats; otherwise
		// the index would run past the seats.
		while(!_mTable.GetBaseUser(seat).IsHaveSpade7()){
			seat++;
		}
		_mTable.InitUserStartPos();
		for(int i = 0;i < 4;i++){
			assertSame(_mTable.GetBaseUser((seat + i) % 4),_mTable.GetRunUser(i));
		}
	}

	private int mSum()
	{
		int sum = 0;
		for(int i = 0;i < 4;i++){
			sum += _mTable.GetRunUser(i).GetWinLostScore();
		}
		return sum;
	}

	private void mCover(int inUser,int... inScores)
	{
		for(int i = 0;i < inScores.length;i++){
			// The suit cycles with i % 4, so a repeated score gets distinct cards; for example,
			// 13,13,12 becomes (0,13),(1,13),(2,12).
			_mTable.GetRunUser(inUser).GetCoverCard().Add(mCard(i % 4,inScores[i]));
		}
	}

	@Test
	public void ScoresWithTheirDoublesSumToZero()
	{
		_mTable.Start(true,true);
		RUser winner = _mTable.GetRunUser(0);
		winner.OutCard(mCard(2,5));
		winner.OutCard(mCard(0,7));
		winner.OutCard(mCard(1,7));
		mCover(1,4,6);
		mCover(2,13,12,11,10,9,5);
		mCover(3,13,13,12,12,11,11,10,10,9);
		_mTable.GameEnd();
		assertSame(winner,_mTable.WinUser());
		assertEquals("32",winner.GetWinLostFlags());
		// The covered total 4+6=10 gives -80, which is 8 per point. Seat 2's total of 60 gives
		// -960, which is 16 per point. Seat 3's total of 101 gives -3232, which is 32 per point.
		// The winner collects 80+960+3232=4272.
		assertEquals(-80,_mTable.GetRunUser(1).GetWinLostScore());
		assertEquals(-960,_mTable.GetRunUser(2).GetWinLostScore());
		assertEquals("4",_mTable.GetRunUser(2).GetWinLostFlags());
		assertEquals(-3232,_mTable.GetRunUser(3).GetWinLostScore());
		assertEquals("5",_mTable.GetRunUser(3).GetWinLostFlags());
		assertEquals(4272,winner.GetWinLostScore());
		assertEquals(0,mSum());
	}

	@Test
	public void AllCoveredOrFourKingsWinOneHundredEighty()
	{
		_mTable.Start(true,true);
		// There are thirteen covered cards and no seven.
		mCover(2,1,2,3,4,5,6,8,9,10,11,12,13,2);
		_mTable.GameEnd();
		assertSame(_mTable.GetRunUser(2),_mTable.WinUser());
		assertEquals(180,_mTable.GetRunUser(2).GetWinLostScore());
		assertEquals(-60,_mTable.GetRunUser(0).GetWinLostScore());
		assertEquals(0,mSum());

		_mTable.Start(true,true);
		RCardBuffer hand = _mTable.GetRunUser(1).GetHaveCard();
		hand.Reset();
		for(int f = 0;f < 4;f++){
			hand.Add(mCard(f,13));
		}
		// The four kings are put in seat 1's hand, which replaces its dealt cards.
		assertTrue(_mTable.Check4K());
		_mTable.GameEnd();
		assertEquals(180,_mTable.GetRunUser(1).GetWinLostScore());
		assertEquals(0,mSum());
	}
}
