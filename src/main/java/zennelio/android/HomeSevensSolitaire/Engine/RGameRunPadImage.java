/*
 * Draws the table pad: the pad background, the coin balance, the round number, and either the user
 * id with the coin-open time or a no-pass notice. It also draws tie banners over seats. Each of
 * the four seats has an MUSER that pairs its index with the run table's base user and owns that
 * seat's score-back and state position images. LoadImage must run before Render or RenderTie,
 * since it fills the icon, tie text and position arrays.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunPadImage {

	public static final int USER_NUM = 4;
	private static final String MATH_CHAR = "0123456789+-=~.";
	private final JOpenGLDevice _mD3D;
	private final RGameRunTable _mRunTable;
	private final RPKTable _mTable;

	/**
	 * Per-seat view state; its images are loaded from names carrying the seat index, e.g.
	 * SCORE_BACK_02 for seat 2.
	 */
	private class MUSER {

		public MUSER(int inIndex, RUser inUser) {
			_mIndex = inIndex;
			_mUser = inUser;
		}

		public final int _mIndex;
		public final RUser _mUser;

		public void LoadImage(JOpenGLTextureBuffer inBuffer,
				JMMStringArray inCSV, JMMInterface.IFile inIFile) {

			// スコア //
			{
				_miScoreBackPos.LoadImageCSV16(inBuffer, inCSV, inIFile, String
						.format("SCORE_BACK_%02d", _mIndex));
				_miStatePos.LoadImageCSV16(inBuffer, inCSV, inIFile, String
						.format("STATE_POS_%02d", _mIndex));
			}
		}

		/**
		 * Draws the current-player back (inIMG[0]) or the idle back (inIMG[1]) at the seat
		 * position, then the user's score at that position offset by inIMG[5]'s X and Y, passing
		 * its R to the digit renderer.
		 */
		public void Render(JOpenGLImage[] inIMG, JOpenGLImageArray inScoreImg,
				boolean isNowUser) {

			if (isNowUser) {
				inIMG[0].Render(_miScoreBackPos);
			} else {
				inIMG[1].Render(_miScoreBackPos);
			}
			JOpenGLImage mathPos = inIMG[5];
			inScoreImg.RenderMath(
					_miScoreBackPos.X() + mathPos.X(),
					_miScoreBackPos.Y() + mathPos.Y(), mathPos.R(), ""
							+ _mUser.GetScore());
		}

		public void RenderLight(JOpenGLImage inLightImage) {
			inLightImage.Render(_miScoreBackPos);
		}

		private final JOpenGLImage _miScoreBackPos = new JOpenGLImage();
		private final JOpenGLImage _miStatePos = new JOpenGLImage();

	}

	private final MUSER[] _miUser = new MUSER[USER_NUM];
	private final JOpenGLImage _miNoPass = new JOpenGLImage();
	private final JOpenGLImageBig _miPad = new JOpenGLImageBig();
	private final JOpenGLImageBig _miPad2 = new JOpenGLImageBig();
	private JOpenGLImage[] _miIcon = new JOpenGLImage[8];
	private final JOpenGLImageArray _miUserScoreMath = new JOpenGLImageArray();
	private final JOpenGLImageArray _miPadMath = new JOpenGLImageArray();
	private JOpenGLImage[] _miPos = null;
	private final JOpenGLImage[] _miTieText = new JOpenGLImage[5];

	public RGameRunPadImage(JOpenGLDevice inD3D, RGameRunTable inRunTable,
			RPKTable inTable) {
		_mD3D = inD3D;
		_mRunTable = inRunTable;
		_mTable = inTable;

		for (int loop = 0; loop < USER_NUM; loop++) {
			// Seat i is bound once to base user i; the binding is final and is not changed by
			// LoadImage.
			_miUser[loop] = new MUSER(loop, inRunTable.GetBaseUser(loop));
		}
	}

	public void LoadImage(JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV,
			JMMInterface.IFile inIFile) {

		for (int loop = 0; loop < USER_NUM; loop++) {
			_miUser[loop].LoadImage(inBuffer, inCSV, inIFile);
		}
		{
			for (int loop = 0; loop < _miIcon.length; loop++) {
				_miIcon[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV,
						inIFile, String.format("ICON_%02d", loop));
			}
			_miUserScoreMath.LoadCartoon16(inBuffer, inCSV, inIFile,
					"SCORE_MATH");
			_miNoPass.LoadImageCSV16(inBuffer, inCSV, inIFile, "NO_PASS");
		}
		{
			_miPadMath.LoadCartoon16(inBuffer, inCSV, inIFile, "PAD_MATH");
			for (int loop = 0; loop < _miTieText.length; loop++) {
				_miTieText[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV,
						inIFile, String.format("TIE_TEXT_%02d", loop));
			}
		}
		{
			_miPad.LoadImage16(inBuffer, inCSV, inIFile, "PAD_0");
			_miPad2.LoadImage16(inBuffer, inCSV, inIFile, "PAD_1");
			_miPos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
					"AC_POS_%02d", 8);
		}
	}

	// 演出処理 //
	private void mRenderLight() {
	}

	// パッド //
	private int _mRound = 0;

	public void SetRound(int inRound) {
		_mRound = inRound;
	}

	public void mRenderAC() {
		// Shows the coins still available, coin total minus spent coins, e.g. 50 and 10 print 40.
		_miPadMath.RenderMath(MATH_CHAR, _miPos[0], ""
				+ (_mTable.GetCoin() - _mTable.GetSubCoin()));
		{
			final int round = _mRound;
			// Round 0 prints a dash instead of a number.
			if (round == 0) {
				_miPadMath.RenderMath(MATH_CHAR, _miPos[1], "-");
			} else {
				_miPadMath.RenderMath(_miPos[1], "" + round);
			}
		}
		// ID //

		if (_mTable.IsPass()) {
			// With a pass, the id is zero-padded to four digits, e.g. 7 prints 0007, and the
			// open-coin time string is drawn as given.
			_miUserScoreMath.RenderMath(_miPos[2],
					String.format("%04d", _mTable.GetUserId()));
			_miUserScoreMath.RenderMath(_miPos[3], _mTable.GetOpenCoinTime());
		} else {
			_miNoPass.Render();
		}
	}

	public void RenderTable() {
	}

	public void Render(int inTime, boolean isShowScore) {
		// The pad is drawn first so the readouts render over it.
		_miPad.Render(0.0F, 0.0F);

		if (isShowScore) {
			mRenderLight();
		}
		mRenderAC();
	}

	public void RenderTie(int inIndex) {

		// An index of -1 selects the fifth tie image, which is not tied to any seat.
		if (inIndex == -1) {
			// 引き分け。全員の頭上に引き分けがでる //
			_miTieText[4].Render();
		} else {

			// Otherwise every seat whose user's run index equals inIndex gets its own tie text; if
			// none matches, nothing is drawn.
			for (int loop = 0; loop < USER_NUM; loop++) {
				if (inIndex == _miUser[loop]._mUser.GetRunIndex()) {
					_miTieText[loop].Render();
				}
			}
		}
	}
}
