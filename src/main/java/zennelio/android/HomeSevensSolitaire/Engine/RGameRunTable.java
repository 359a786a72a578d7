/*
 * Keeps the state of one four-player card table: a fixed array of players in seat order, a
 * turn-order array holding the same player objects, the shared table cards, and counters for cards
 * played and covered. The constructor and Start deal 13 cards to each player through mStart, which
 * also clears the turn, the winner and the counters. During a turn, InitOutCard chooses between
 * play mode and cover mode, OutCard checks and applies a card, and NextUser passes the turn on.
 * GameEnd settles the scores and records the winner, and NextRound and NextGame rotate the turn
 * order by one seat before dealing again.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMArray;

public class RGameRunTable {
		private final static int				BEGIN_USER	= 2;
		private final static int				LAST_USER	= 3;

		public final static int					USER_NUM	= 4;
	public final static int					S_NUM		= 13;	

	public final static int					CARD_NUM	= 52;

	/**
	 * Players in seat order; the entries are set once in the constructor and never reassigned, so
	 * a seat index always names the same player.
	 */
	private final RUser[]					_mUserBuffer		= new RUser[USER_NUM];
	/**
	 * The same player objects in turn order; index 0 is the starting player and _mRunPos indexes
	 * into this array, which NextGame, ChangeBeginUser and ResetNews reorder.
	 */
	private final RUser[]					_mRunUser			= new RUser[USER_NUM];
	private final RTableCard				_mCard				= new RTableCard();
	private int								_mRunPos			= 0;

	private int								_mWinPos			= 0;
	private RUser							_mWinUser			= null;

	private int								_mBeginPos			= 0;
	private int								_mRound				= 0;

	private int								_mThisIndex			= 0;
	private RUser							_mThisUser			= null;

	private boolean							_mIsCover			= false;
	private boolean							_mIsScoreValue		= true;
	private boolean							_mIsSpade7Start		= true;
	private int								_mCardOutCount		= 0;
	private int								_mCardCoverCount	= 0;
	
	/**
	 * Counts plays and covers together; while it is 0, OutCardIsSpade7Card can still require the
	 * Spade 7 opening.
	 */
	private int								_mCardRunCount	= 0;

	private boolean							_mIs4KCard			= false;

	private final RCardBuffer				_mCardType			= new RCardBuffer(
																CARD_NUM);

	public boolean ThisIsStartUser() {
		// Compares by reference against turn position 0.
		return _mThisUser == GetStartUser();
	}

	public int GetRound() {
		return _mRound;
	}

	public void ResetRound() {
		_mRound = 0;
	}

	
	
	public RGameRunTable() {
		for (int i = 0; i < USER_NUM; i++) {
			_mUserBuffer[i] = new RUser(i);
			_mRunUser[i] = _mUserBuffer[i];
		}
		_mUserBuffer[0].SetThisPos(0);
		// Reads from _mUserBuffer, so it must come after the loop that fills it.
		SetThisIndex(0);

		mStart();

	}

	public void SetThisIndex(int inIndex) {
		_mThisIndex = inIndex;
		_mThisUser = GetBaseUser(_mThisIndex);
	}

	public RUser GetThisUser() {
		return _mThisUser;
	}

	public int GetRunPos() {
		return _mRunPos;
	}

	public RUser GetBaseUser(int inIndex) {
		return _mUserBuffer[inIndex];
	}

	/**
	 * Returns a new array, so callers can reorder it without touching the seat order; the player
	 * objects inside are shared.
	 */
	public RUser[] GetBaseUser() {
		RUser[] aRet = new RUser[USER_NUM];
		System.arraycopy(_mUserBuffer, 0, aRet, 0, USER_NUM);
		return aRet;
	}

	public boolean IsThisHighScore() {
		boolean bRet = false;
		RUser pUser = _mUserBuffer[0];
		// The strict < keeps the earlier seat on a tie; for example, scores 10, 10, 5, 3 pick seat
		// 0.
		for (int i = 1; i < USER_NUM; i++) {
			if (pUser.GetScore() < _mUserBuffer[i].GetScore()) {
				pUser = _mUserBuffer[i];
			}
		}
		if (pUser == _mThisUser)
			bRet = true;
		return bRet;
	}

	public RUser GetRunUser() {
		return _mRunUser[_mRunPos];
	}

	public RUser GetRunUser(int inIndex) {
		return _mRunUser[inIndex];
	}

	public RUser GetStartUser() {
		return _mRunUser[0];
	}

	public void Start(boolean isSpade7Start, boolean isScoreValue) {
		_mIsSpade7Start = isSpade7Start;
		_mIsScoreValue = isScoreValue;

		mStart();
	}

	private void mStart() {
		RCardBuffer pCardType = _mCardType;

		_mCard.Start(_mIsScoreValue);

		// Each pass resets the one shared buffer and draws S_NUM cards into it before SetCard, so
		// 4 × 13 uses all CARD_NUM = 52 cards.
		for (int i = 0; i < USER_NUM; i++) {
			pCardType.Reset();

			_mCard.GetCardBase(pCardType, S_NUM);

			_mRunUser[i].Reset(i);
			_mRunUser[i].SetCard(pCardType);
		}

		_mRunPos = 0;
		
		_mWinPos = 0;
		_mWinUser = null;
		
		_mCardOutCount  = 0;
		_mCardCoverCount  = 0;
		_mCardRunCount = 0;
		_mIs4KCard = false;
	}

	public boolean Is4KCard() {
		// Clears the flag and returns false without looking at any hand; Check4K is the method
		// that scans the hands.
		_mIs4KCard = false;
		return false;
	}

	
	public void SortHaveCard() {
		for (int i = 0; i < USER_NUM; i++) {
			_mRunUser[i].SortHaveCard();
		}
	}

	public boolean Check4K() {
		_mIs4KCard = false;
		// The first player in turn order with four of a kind becomes the winner, and the players
		// after it are not checked.
		for (int i = 0; i < USER_NUM; i++) {
			if (_mRunUser[i].Check4K()) {
				_mWinUser = _mRunUser[i];
				_mIs4KCard = true;
				return true;
			}
		}

		return false;
	}

	public boolean NextUser() {
		RUser pUser = GetRunUser();
		pUser.SortHaveCard();
		// Wraps from position 3 back to 0; the return value is the table's end state, not anything
		// about the turn.
		_mRunPos++;
		if (_mRunPos >= USER_NUM)
			_mRunPos = 0;

		return _mCard.IsEnd();
	}

	public void GameEnd() {
		
		{
			for(int i=0;i<_mRunUser.length;i++){
				_mRunUser[i].InitScore();
			}
			// Picks the lowest Score(); the strict > keeps the earlier turn position on a tie, so
			// scores 20, 8, 8, 15 pick position 1.
			RUser pMaxRun = _mRunUser[0];
			int ms = _mRunUser[0].Score();
			for(int i=1;i<_mRunUser.length;i++)
			{
				RUser pRun = _mRunUser[i];
				if(ms > pRun.Score())
				{
					pMaxRun = pRun;
					ms = pRun.Score();
				}
				
			}
			
			// A player who cleared all cards or holds four of a kind wins outright
			RUser pSpecialRun = null;
			// The first player in turn order who has cleared all cards or has four of a kind
			// overrides the lowest-score choice.
			for(int i=0;i<_mRunUser.length;i++)
			{
				RUser pRun = _mRunUser[i];
				if(pRun.IsAllClear())
				{
					pSpecialRun = pRun;
					
					break;
				}
				
				if(pRun.Is4K())
				{
					pSpecialRun = pRun;
					break;
				}
				
			}
			
			if(pSpecialRun != null)
			{
				pMaxRun = pSpecialRun;
				// The special winner gets 180 and each of the three others gets -60, so the table
				// totals zero.
				pMaxRun.SetWinScore(180);
				
				for(int i=0;i<USER_NUM;i++)
				{
					RUser pRun = _mRunUser[i];
					if(pMaxRun != pRun )
						pRun.SetWinScore(-60);
				}
				
				
			}else
			{
				pMaxRun.RunScore(true);
				
				// The winner's WinDouble index is passed to each loser's InitLostScore, and the
				// winner receives the negated sum; loser values summing to -35 give the winner 35.
				int iDoubleIndex = pMaxRun.WinDouble();
				
				int iTotalScore= 0;
				for(int i=0;i<USER_NUM;i++)
				{
					RUser pRun = _mRunUser[i];
					if(pMaxRun != pRun )
					{
						pRun.RunScore(false);
						
						iTotalScore+= pRun.InitLostScore(iDoubleIndex);
					}
				}
				iTotalScore = -iTotalScore;
				
				pMaxRun.SetWinScore(iTotalScore);
			}
			
			
			
			// Records where the winner sits in the current turn order.
			for(int i=0;i<USER_NUM;i++)
			{
				if(pMaxRun == _mRunUser[i])
				{
					_mWinPos = i;
					
				}
			}
			_mWinUser = pMaxRun;
			
		}
	}

	public RUser	WinUser(){return _mWinUser;}
	
	public boolean NextRound() {
		boolean bRet = false;
				
		// Each successful call adds one round and deals again; once _mRound reaches 16 it returns
		// false and deals nothing.
		if(_mRound < 16)
		{
			_mRound++;
			NextGame();
			bRet = true;
		}else
			bRet = false;
				
		return bRet;
	}

	public void NextGame() {
		// Rotates left by one, so [A,B,C,D] becomes [B,C,D,A], and then deals fresh hands.
		RUser pFirst = _mRunUser[0];

		for (int i = 1; i < USER_NUM; i++) {
			_mRunUser[i - 1] = _mRunUser[i];
		}
		_mRunUser[LAST_USER] = pFirst;

		mStart();
	}

	/**
	 * An empty string means the play is allowed. The checks run in order: the card must be in the
	 * hand, the Spade 7 opening rule must be met, and then the table must accept the card.
	 */
	public String mIsOutCard(RCard inCard) {
		RUser pUser = GetRunUser();
		if (!pUser.IsCard(inCard))
			return "沒有這張手牌";
		
		if(OutCardIsSpade7Card())
			if(!inCard.IsSpade7())
				return "第一張必需要出黑桃七";

		if (!_mCard.IsOutCard(inCard))
			return "不能出這張";

		return "";
	}
	
	/**
	 * The cover checks are: the card is in the hand, the card itself allows covering, and finally
	 * the table judges the whole hand.
	 */
	public String mIsCoverCard(RCard inCard) {
		RUser pUser = GetRunUser();
		if (!pUser.IsCard(inCard))
			return "沒有這張手牌";

		if (!inCard.IsCover())
			return "第一張不能蓋AK";

		RCardBuffer pHand = pUser.GetHaveCard();

		return _mCard.IsCoverCard(pHand);
	}
	
	public RCard AIRun() {
		RUser pUser = GetRunUser();
		// The AI covers or plays according to the mode that InitOutCard set for this turn.
		return (_mIsCover) ? pUser.AICoverCard() : pUser.AIOutCard();
	}

	public String OutCard(int inIndex) {
		RUser pUser = GetRunUser();
		
		RCard pCard = pUser.GetCardAt(inIndex);
		// A missing card returns a message and changes no state.
		if (pCard == null)
			return "User沒有這張牌";

		return OutCard(pCard);
	}

	/**
	 * The counters and the played pile advance only when the check returned an empty message.
	 */
	public String OutCard(RCard inCard) {
		String strRet = "";
		RUser pUser = GetRunUser();
		// The mode was set by InitOutCard for the current player and decides which rule set checks
		// the card.
		if (_mIsCover) {
			strRet = mIsCoverCard(inCard);
			if (JMM.strIsEmpty(strRet)) {
				pUser.CoverCard(inCard);
				
				_mCardCoverCount ++;
				_mCardRunCount ++;
			}

		} else {
			strRet = mIsOutCard(inCard);
			
			if (JMM.strIsEmpty(strRet)){
				pUser.OutCard(inCard);
				_mCardOutCount ++;
				_mCardRunCount ++;
			}
		}
		return strRet;
	}

	public RTableCard GetTableCard() {
		return _mCard;
	}

	public String GetDebugTableStr() {
		RUser pUser = GetRunUser();

		return pUser.GetDebugStr(_mIsCover);
	}

	public int GetLastUserTableId() {
		return _mRunUser[LAST_USER].GetTableIndex();
	}

	// 確認開始者
	public void InitUserStartPos() {
		// Under the Spade 7 rule, the seat holding that card becomes the begin position and the
		// turn order is rebuilt from it; otherwise only the run and win positions are reset.
		if (_mIsSpade7Start) {
			for (int i = 0; i < _mRunUser.length; i++) {
				RUser pUser = _mUserBuffer[i];
				if (pUser.IsHaveSpade7()) {
					_mBeginPos = i;
					ChangeBeginUser(0);
					return;
				}
			}
		}
		_mRunPos = 0;
		_mWinPos = 0;
	}

	public RUser GetBeginUser() {
		return _mRunUser[0];
	}

	public int GetUserIndex(int inIndex) {
		return _mRunUser[inIndex].GetTableIndex();
	}

	public boolean IsRunThis() {
		return GetRunUser().IsThis();
	}

	public boolean IsRoundOver() {
		RUser pUser = GetRunUser();
		// The round is over as soon as the current player's hand is empty.
		int iCount = pUser.GetHaveCard().GetCardCount();
		
		if(iCount <=0 )
			return true;
		
			
		return false;
	}
	
	public int GetRunUserPos(RUser inUser){
		for(int i=0;i<USER_NUM;i++)
		{
			if(inUser == _mRunUser[i])
				return i;
		}
		// A player not found in the turn order also yields 0, the same as the first position.
		return 0;
	}

	public boolean IsTableTieGame(){
		return false;
	}
	
	public boolean IsUserTieGame(int inRoundPos){
		return false;
	}
	
	
	
	
	
	public int ResetBeginUser() {
		// Only stores the new begin seat; the turn order is not rebuilt until ChangeBeginUser or
		// SetBeginUser runs.
		_mBeginPos = JMM.rand(USER_NUM);
		return _mBeginPos;
	}

	public void SetBeginUser(int inBeginUser, int inRound) {
		_mBeginPos = inBeginUser;
		ChangeBeginUser(inRound);
	}

	
	
	
	
	public void ChangeBeginUser(int inRound) {
		for (int i = 0; i < USER_NUM; i++) {
			// With begin seat 2 and round 1, positions 0 to 3 get seats 3, 0, 1, 2.
			int iRun = (_mBeginPos + i + inRound) % USER_NUM;
			RUser pUser = _mUserBuffer[iRun];
			_mRunUser[i] = pUser;
			_mRunUser[i].SetRunIndex(i);
		}
	}

	public int GetThisScore(int inDoubleIndex) {
		return GetThisUser().GetWinLostScore();
	}

	public void ResetNews(boolean isInitScore) {
		
		if(isInitScore)
		{
			// Each player in turn order gets one value from the random array as its news score.
			int[] aNewsBase = JMMArray.RandIntArray(1, 10);
			for(int i=0;i<USER_NUM;i++)
			{
				_mRunUser[i].SetNewsScore(aNewsBase[i]);
			}
		}
		// The turn order is re-sorted by news score with a > comparison, and the run indexes are
		// then refreshed to match the new positions.
		JMMArray.Sort(_mRunUser, new JMMArray.IS() {
			@Override
			public boolean Is(Object inObj0, Object inObj1) {
				return ((RUser) inObj0).GetNewsScore() > ((RUser) inObj1)
						.GetNewsScore();
			}
		});
		for (int i = 0; i < USER_NUM; i++) {
			_mRunUser[i].SetRunIndex(i);
		}
	}

	public boolean OutCardIsSpade7Card(){
		// Returns true only before any card has been played or covered, and only when the Spade 7
		// rule is on.
		return (_mCardRunCount==0)? _mIsSpade7Start:false;		//沒有出牌與有黑桃7
	}
	
	public void InitOutCard() {
		boolean bCover = true;
		
		RUser pUser = GetRunUser();
		RCardBuffer pHand = pUser.GetHaveCard();
		
		// On the opening play the hand is limited to the Spade 7, and the turn is never in cover
		// mode.
		if(OutCardIsSpade7Card()){
			pHand.Spade7Card();
			_mIsCover = false;
		}else{
			// If the table accepts none of the hand's cards, the player must cover instead.
			int iCount = _mCard.InitOutCard(pHand);
			bCover = (iCount <= 0 );
			
			
			_mIsCover = bCover;
			
			if (_mIsCover) {
				// SetCoverCard gets true only while no card has been covered yet this game.
				bCover = (_mCardCoverCount == 0);
				pHand.SetCoverCard(bCover);
			}
		}

		// Runs in both branches, after the mode has been decided.
		_mCard.InitKD(pHand,_mIsScoreValue);
	}

	public boolean IsCoverCard() {
		return _mIsCover;
	}

	public int GetRunCardCount(){
		return _mCardRunCount;
	}
}
