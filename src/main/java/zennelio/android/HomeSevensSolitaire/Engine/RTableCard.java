/*
 * Owns the 52 card objects and the table's four per-suit piles for one round. Start resets every
 * card, refills a play buffer and shuffles it, and the deal then reads from that shuffled buffer
 * at a moving position. Each pile keeps the low and high scores that may be played next on its
 * suit. IsOutCard tests a card against its suit's pile, AddOutCard adds the card and recomputes
 * the pile's bounds, and InitOutCard and InitKD copy all four piles' bounds into another buffer.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

public class RTableCard {
	//**********************************************************
	public static final int NUM 				= 52;	
	public static final int S_NUM 				= 14;	
	public static final int TABLE_NUM 			= 20;
	public static final int LAST_CARD 			= 51;
	public static final int LAST_GAME			= 48;
	/**
	 * One show pile per suit, indexed by the card's Flower value, so flowers must be 0 to 3.
	 */
	public static final int TABLE_SHOW_NUM		= 4;
	//**********************************************************
	private final RCard _mBuffer[]			= new RCard[RTableCard.NUM];
	/**
	 * Shuffled deal order, refilled and shuffled on each Start; _mPos indexes into it.
	 */
	private final RCardBuffer _mBase		= new RCardBuffer(RTableCard.NUM);
	private final RCardValueBuffer _mValue	= new RCardValueBuffer();
	private final RCardBuffer _mTableCardBase	= new RCardBuffer(RTableCard.NUM);
	private final MShowCard _mShowCard[]   		= new MShowCard[TABLE_SHOW_NUM];
	/**
	 * Built once in the constructor in creation order; the Start shuffle works on _mBase and
	 * leaves this buffer in that order.
	 */
	private final RCardBuffer _mBufferBase		= new RCardBuffer(RTableCard.NUM);
	private int _mPos;
	
	public RTableCard() {
		{
			final int L = _mShowCard.length;
			for (int i = 0 ; i < L ; i++) {
				_mShowCard[i] = new MShowCard(i);
			}
		}
		for (int i = 0 ; i < RTableCard.NUM ; i++) {
			// Cards are numbered from 1, so the card in slot 0 gets 1 and the card in slot 51 gets
			// 52.
			_mBuffer[i] = new RCard(i + 1);
			_mBufferBase.Add(_mBuffer[i]);
		}
	}
	public RCardBuffer GetCardBufferBase() {
		return _mBufferBase;
	}

	public RCardValueBuffer GetValueBuffer() {
		return _mValue;
	}	
	public RCard GetCard(int inFlower,int inScore) {
		return _mBuffer[RCard.GetCardIndex(inFlower, inScore)];
	}
	/**
	 * Must run before any dealing. It clears the piles, resets each card with the score mode, and
	 * refills and shuffles _mBase.
	 */
	public void Start(boolean isScoreValue) {
		_mPos = 0;
		{
			final int L = _mShowCard.length;
			for (int i = 0 ; i < L ; i++) {
				_mShowCard[i].Reset();
			}
		}
		_mTableCardBase.Reset();
		_mBase.Reset();
		for (int i = 0 ; i < RTableCard.NUM ; i++) {
			_mBuffer[i].Reset(isScoreValue);
			_mBase.Add(_mBuffer[i]);
		}
	
		_mBase.Rand();
	}
	/**
	 * Appends inCount cards from the current position, then advances it. From position 0, dealing
	 * 13 takes shuffled slots 0 to 12 and leaves _mPos at 13. There is no bounds check, so _mPos +
	 * inCount must not exceed 52.
	 */
	public void GetCardBase(RCardBuffer outCard,int inCount) {
		for (int i = 0 ; i < inCount ; i++) {
			outCard.Add(_mBase.GetAt(_mPos + i));
		}
		_mPos += inCount;
	}
	/**
	 * outCard is cleared first, so it ends up holding only the table cards, and their count is
	 * returned.
	 */
	public int GetTableCard(RCardBuffer outCard) {
		outCard.Reset();
		outCard.Copy(_mTableCardBase);
		return outCard.GetCardCount();
	}
	public int GetPos() {return _mPos;}
	public void SetPos(int inPos) {_mPos = inPos;}
	public boolean IsEnd() {
		return _mPos >= RTableCard.NUM;
	}
	/**
	 * Peeks at the card at the position when inIsNext is false, and takes it, advancing the
	 * position, when it is true.
	 */
	public RCard GetPosCard(boolean inIsNext) {
		RCard ret = _mBase.GetAt(_mPos);
		if (inIsNext) {
			_mPos++;
		}
		return ret;
	}
	/**
	 * Cards not yet dealt; for example 52 - 13 = 39 after one 13-card deal.
	 */
	public int GetBaseCount() {
		return RTableCard.NUM - _mPos;
	}
	public void SetCardPos(int inPos) {
		_mPos = inPos;
	}
	/**
	 * A null card is never playable. Otherwise the card is checked only against the pile of its
	 * own suit.
	 */
	public boolean IsOutCard(RCard inCard) {
		if (inCard == null) return false;
		int f = inCard.Flower();
		return _mShowCard[f].IsOutCard(inCard);
	}
	/**
	 * Returns a non-empty message as soon as any card in the buffer is playable, which blocks
	 * covering a card; it returns "" only when nothing can be played.
	 */
	public String IsCoverCard(RCardBuffer inBuffer) {
		final int n = inBuffer.GetCardCount();
		for (int i = 0 ; i < n ; i++) {
			if (IsOutCard(inBuffer.GetAt(i))) {
				return "有牌可以出，不能蓋牌";
			}
		}
		return "";
	}
	/**
	 * Refuses a card whose score is not currently at either bound of its suit's pile, so the piles
	 * only grow at their ends.
	 */
	public boolean AddOutCard(RCard inCard) {
		if (!IsOutCard(inCard)) return false;
		int f = inCard.Flower();
		MShowCard buf = _mShowCard[f];
		buf.Add(inCard);
		return true;
	}
	private void mResetOutCardIndex() {
		for (int i = 0 ; i < _mShowCard.length ; i++) {
			_mShowCard[i].InitOutCardIndex();
		}		
	}
	/**
	 * Refreshes every pile's bounds first, so SetOutCard receives current values. The return value
	 * is the sum of the SetOutCard results over the four suits.
	 */
	public int InitOutCard(RCardBuffer inBuffer) {
		int ret = 0;
		mResetOutCardIndex();
		for (int i = 0 ; i < TABLE_SHOW_NUM ; i++) {
			ret += inBuffer.SetOutCard(i,_mShowCard[i].Max(),_mShowCard[i].Min());
		}
		return ret;
	}
	/**
	 * One suit's played cards plus the low (_mMin) and high (_mMax) scores that may be played
	 * next; a card is playable when its score equals either one.
	 */
	private class MShowCard {
		private static final int SCORE_NUM	= 13;
		private final RCardBuffer _mCard	= new RCardBuffer(SCORE_NUM);
		private int _mMax = 0;
		private int _mMin = 0;
		private final int _mFlower;
		public MShowCard(int inFlower) {
			_mFlower = inFlower;
		}
		public RCardBuffer Card() {return _mCard;}
		public int Max() {return _mMax;}
		public int Min() {return _mMin;}
		public boolean IsOutCard(RCard inCard) {
			final int score = inCard.Score();
			return score == _mMax || score == _mMin;
		}
		public void Reset() {
			_mCard.Reset();
			InitOutCardIndex();
		}
		public void Add(RCard inCard) {
			_mCard.Add(inCard);
			InitOutCardIndex();
		}
		/**
		 * Bounds come from the pile buffer. A value outside 1 to 13 is ignored and the previous
		 * bound stays, including after Reset clears the pile.
		 */
		public void InitOutCardIndex() {
			int m = _mCard.GetOutCardMaxScore();
			if (m <= SCORE_NUM && m >= 1) _mMax = m;
			
			m = _mCard.GetOutCardMinScore();
			if (m <= SCORE_NUM && m >= 1) _mMin = m;
		}
	}
	public RCardBuffer GetShowCard(int inIndex) {
		return _mShowCard[inIndex].Card();
	}
	public int GetShowScoreMax(int inFlower) {
		return _mShowCard[inFlower].Max();
	}
	public int GetShowScoreMin(int inFlower) {
		return _mShowCard[inFlower].Min();
	}
	/**
	 * Passes each pile's high and low bounds, in suit order, into the given buffer together with
	 * the score mode.
	 */
	public void InitKD(RCardBuffer inCardBuffer,boolean isScoreValue) {
		final int n = _mShowCard.length;
		for (int i = 0 ; i < n ; i++) {
			inCardBuffer.InitKD(isScoreValue, _mShowCard[i].Max(), _mShowCard[i].Min());
		}
	}
}
