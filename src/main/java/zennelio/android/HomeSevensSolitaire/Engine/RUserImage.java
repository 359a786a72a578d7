/*
 * Draws one seat's cards with OpenGL images and maps touch points back to hand slots. LoadImage
 * reads three layout rectangles from CSV keys suffixed with the seat index, and every render and
 * HitTest depends on them. In each rectangle, L/T give the origin of the first card and R/B give
 * the per-card step, so slot i is drawn at (x + i·r, y + i·b). Cards are rotated by the seat angle
 * from RConfig.USER_ANGLE. Card data is fetched from the RUser on each call.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLTextureBuffer;

class RUserImage {

	public static final float CARD_SIZE = 1.5f;

	private final int _mPosIndex;		//USER時 自分の位置

	private final JOpenGLImageArray _miCardB;
	private final JOpenGLImageArray _miCardS;
	private final JOpenGLImage _miHave = new JOpenGLImage();
	private final JOpenGLImage _miCover = new JOpenGLImage();
	private final JOpenGLImage _miGetN = new JOpenGLImage();

	private final float _mAngle;

	private final RUser _mUser;

	/**
	 * コンストラクタ
     * @param inPosIndex
     * @param inUser
     * @param inCardB
     * @param inCardS
     */
    public RUserImage( int inPosIndex, RUser inUser, JOpenGLImageArray inCardB, JOpenGLImageArray inCardS )
	{
		_mPosIndex = inPosIndex;
		_mUser = inUser;
		// The seat index selects the angle from RConfig.USER_ANGLE, so it must be a valid index
		// into that array.
		_mAngle = RConfig.USER_ANGLE[_mPosIndex];

		_miCardB = inCardB;
		_miCardS = inCardS;
	}

	/**
	 * Each of the four seats wraps its cover pile into a new row after 13 cards; the table is
	 * indexed by _mPosIndex.
	 */
	private static final int[] GETCARD_LIST_COUNT ={
		RUser.CARD_NUM,
		RUser.CARD_NUM,
		RUser.CARD_NUM,
		RUser.CARD_NUM,
	};

	public void LoadImage(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV, JMMInterface.IFile inIFile) {

		_miHave.LoadRectCSV16(inCSV, String.format("USER_HAVE_%02d", _mPosIndex));
		_miCover.LoadRectCSV16(inCSV, String.format("USER_COVER_POS_%02d", _mPosIndex));
		_miGetN.LoadRectCSV16(inCSV, String.format("USER_GET_N_%02d", _mPosIndex));

	}



	//持ちカードの全表示
	public void RenderHaveCardRight( boolean inIsShow, float inRightPi ){
		// The face-down path draws image 0 of the large set as the card back. Null slots still
		// advance the position, leaving gaps.
		JOpenGLImage pos = _miHave;
		RCardBuffer buffer = _mUser.GetHaveCard();

		int x = pos.L();	// 持ちカード表示位置
		int y = pos.T();
		int r = pos.R();
		int b = pos.B();

		int n = buffer.GetBufferCount();

		if( inIsShow ) {
			for (int i = 0; i < n; i++) {
				RCard c = buffer.GetAt( i );
				if( null == c ){
					continue;
				}
				_miCardB.GetAt(c.Index()).Render( i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		}else{
			JOpenGLImage c0 = _miCardB.GetAt(0);
			for (int i = 0; i < n; i++) {
				RCard c = buffer.GetAt( i );
				if( null == c ){
					continue;
				}
				c0.Render( i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		}
	}

	public void RenderHaveCard(JOpenGLDevice inD3D, RCard inSelCard, boolean isColor, boolean inIsShow ) {
		// Draws the whole hand buffer at normal spacing.
		RenderHaveCard(inD3D, inSelCard, isColor, inIsShow, _mUser.GetHaveCard().GetBufferCount(), 1.0f );
	}

	/**
	 * inWidthPi scales the step between cards. For example, R = 40 with 0.5 gives a 20-unit step.
	 * inCount limits how many slots are drawn, so only part of the hand can be shown.
	 */
	public void RenderHaveCard(JOpenGLDevice inD3D, RCard inSelCard, boolean isColor, boolean inIsShow, int inCount, float inWidthPi ) {
		JOpenGLImage pos = _miHave;
		RCardBuffer buffer = _mUser.GetHaveCard();

		float x = pos.L();	// 持ちカード表示位置
		float y = pos.T();
		float r = pos.R() * inWidthPi;
		float b = pos.B() * inWidthPi;

		int n = Math.min( inCount, buffer.GetBufferCount() );

		// The hand is face-up if the caller asks for it or the user's show flag is set.
		if( inIsShow || _mUser.IsShowHaveCard() ) {
			for (int i = 0; i < n; i++) {
				RCard c = buffer.GetAt( i );
				if( null == c ){
					continue;
				}
				// With isColor set, cards whose IsOut is true are drawn at full colour and the
				// rest are dimmed to 0.75.
				if( isColor ) {
					if( c.IsOut() ){
						inD3D.SRSTFactor();
					}else{
						inD3D.SRSTFactorColor(0.75f);
					}
				}

				// The selected card is matched by reference and drawn 80 units higher.
				if( inSelCard == c ){
					_miCardB.GetAt(c.Index()).Render(i * r + x, i * b + y - 80.0f, CARD_SIZE, CARD_SIZE, _mAngle);
				}else{
					_miCardB.GetAt(c.Index()).Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
				}
			}
		}else{
			JOpenGLImage c0 = _miCardB.GetAt(0);
			for (int i = 0; i < n; i++) {
				RCard c = buffer.GetAt( i );
				if( null == c ){
					continue;
				}
				c0.Render( i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}
		}
	}


	public void Render4KCard(JOpenGLDevice inD3D, int inShowCount, float inRunPi){
		JOpenGLImage pos = _miHave;
		RCardBuffer buffer = _mUser.GetHaveCard();

		float x = pos.L();	// 持ちカード表示位置
		float y = pos.T();
		float r = pos.R();
		float b = pos.B();

		// Within the first inShowCount slots, cards whose Score equals RCard.S_NUM are drawn at
		// full colour and the others are dimmed.
		int nn = Math.min( inShowCount, buffer.GetBufferCount() );

		for (int i = 0; i < nn; i++) {
			RCard c = buffer.GetAt( i );
			if( null == c ){
				continue;
			}

			if( i < inShowCount ){
				// Ｋ以外は暗く表示
				if (RCard.S_NUM == c.Score()) {
					inD3D.SRSTFactor();
				} else {
					inD3D.SRSTFactorColor(0.75f);
				}
				_miCardB.GetAt(c.Index()).Render(i * r + x, i * b + y, CARD_SIZE, CARD_SIZE, _mAngle);
			}

		}
	}

	//裏カテゴリーのカード表示
	public void RenderCoverCard( int inShowCount ){
		JOpenGLImage bCard = _miCardS.GetAt(0);	//裏カード
		JOpenGLImage pos = _miCover;
		RCardBuffer buffer = _mUser.GetCoverCard();

		int ox = pos.L();	// 表示位置
		int oy = pos.T();

		int r = pos.R();
		int b = pos.B();
		int nx = _miGetN.L();
		int ny = _miGetN.T();
		int m = GETCARD_LIST_COUNT[_mPosIndex];

		int n = buffer.GetCardCount();

		for( int i = 0; i < n; i++ )
		{
			RCard c = buffer.GetAt(i);
			if( null == c ) continue;

			// Slot i goes to column i % 13 and row i / 13. For example, i = 15 gives column 2, row
			// 1, at x = nx + 2r + ox and y = ny + 2b + oy.
			int cx = i % m;		//カード表示X
			int cy = i / m;		//カード表示Y
			int x = (cy * nx) + (cx * r) + ox;
			int y = (cy * ny) + (cx * b) + oy;

			// Seat 0 always shows its cover faces. Other seats show only the first inShowCount
			// cards and draw the small set's image 0 for the rest.
			if( ( _mPosIndex == 0 ) || (i < inShowCount) ) {
				_miCardS.GetAt(c.Index()).RenderRotate( x, y, _mAngle);
			}else {
				bCard.RenderRotate( x, y, _mAngle);
			}
		}
	}

	public boolean Check( RUser inUser ){
		return (_mUser == inUser);
	}

	public JOpenGLImage HavePos(){
		return _miHave;
	}

	public RUser GetUser() { return _mUser; }


	public int HitTest( int inX, int inY ){
		JOpenGLImage card = _miCardB.GetAt(0);
		JOpenGLImage pos = _miHave;
		RCardBuffer buffer = _mUser.GetHaveCard();

		float x = pos.L();	// 持ちカード表示位置
		float y = pos.T();
		float r = pos.R();
		float b = pos.B();

		// The search runs from the last slot down, so where cards overlap the later, topmost one
		// wins. The result is the buffer slot index, or -1 on a miss; the selection lift is not
		// applied.
		for( int i = buffer.GetBufferCount() - 1; i >= 0; i-- )
		{
			if( null ==  buffer.GetAt(i) ) continue;
			if( card.HitTestScale( inX - (i * r + x), inY - (i * b + y), CARD_SIZE ) ) return i;
		}

		return -1;
	}
}
