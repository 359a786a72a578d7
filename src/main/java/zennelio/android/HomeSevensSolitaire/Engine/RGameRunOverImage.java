/*
 * Animates the result screen shown after a hand. Render adds the frame time to a millisecond
 * counter, draws every runner's final score with a win or loss icon and win/loss marks, then
 * reveals the AC or HOME breakdown one line per elapsed second. Render returns false until the
 * reveal is complete and true once its last line is shown; it returns false without advancing
 * while the table has no winner. A stage counter makes each new line play the button sound once.
 * Reset clears the counter and stage for the next result, SetHomeData supplies the figures, and
 * LoadImage must run before Render because the image arrays start null.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunOverImage {

	// 基本画像 //
	private final RUI _mUI; // in
	private final JOpenGLDevice _mD3D; // in
	private final JOpenGLImageBig _miBack = new JOpenGLImageBig();
	private final JOpenGLImageArray _miMath = new JOpenGLImageArray();
	private final JOpenGLImageArray _miWinMath = new JOpenGLImageArray();
	private final JOpenGLImageArray _miLostMath = new JOpenGLImageArray();

	// 描写動作 //
	private JOpenGLImage[] _miScorePos;
	private JOpenGLImage[] _miIcon;
	private JOpenGLImage[] _miUser;
	private JOpenGLImage[] _miText;
	private JOpenGLImage[] _miACPos;
	private JOpenGLImage[] _miWinText;

	// 画像 //
	private static final String MATH_CHAR = "0123456789+-=~.";
	private int _mTime = 0;
	/**
	 * Highest reveal stage whose sound has played; it is only raised by mPlayWaveBN and is zeroed
	 * by Reset.
	 */
	private int _mWave;

	// 状態部分 //
	private int _mWinScore = 0;
	private int _mSPNote = 0;
	private int _mWaterScore = 0;
	private int _mSPWin = 0;

	// 勝利データ[昔のデータ] //
	private int _mUserScore = 0;
	/**
	 * Multiplier applied to the winner's win/loss score on the AC screen; Reset does not clear it,
	 * so it keeps its last SetHomeData value.
	 */
	private int _mRate = 0;

	private final RGameRunTable _mTable;
	private boolean _mIsAC = false;

	public RGameRunOverImage(RUI inUI, JOpenGLDevice inD3D,
			RGameRunTable inTable) {
		_mUI = inUI;
		_mD3D = inD3D;
		_mTable = inTable;
		Reset();
	}

	public void Reset() {
		_mWave = 0;
		_mTime = 0;
		_mWinScore = 0;
		_mSPNote = 0;
		_mWaterScore = 0;
		_mSPWin = 0;
		_mUserScore = 0;
	}

	public void SetHomeData(int inUserScore, int inRate, int inWinScore,
			int inWaterScore, int inSPNote, int inSPWin) {
		_mRate = inRate;
		_mUserScore = inUserScore;
		_mWinScore = inWinScore;
		_mWaterScore = inWaterScore;
		_mSPNote = inSPNote;
		_mSPWin = inSPWin;
	}

	/**
	 * Clears the win, water and special-win figures but leaves the special note count and the user
	 * score.
	 */
	public void ResetWinScore() {
		_mWinScore = 0;
		_mWaterScore = 0;
		_mSPWin = 0;
	}

	public int GetWinScore() {
		return _mWinScore;
	}

	private boolean mIsAC() {

		return _mIsAC;
	}

	public void LoadImage(boolean isAC, JOpenGLTextureBuffer inBuffer,
			JMMStringArray inCSV, JMMInterface.IFile inIFile) {

		_mIsAC = isAC;

		// バック //
		if (mIsAC()) {
			_miBack.LoadImage16(inBuffer, inCSV, inIFile, "BACK_AC");
			_miACPos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
					"AC_POS_%02d", 6);
		} else {
			_miBack.LoadImage16(inBuffer, inCSV, inIFile, "BACK_HOME");
			_miACPos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
					"HOME_POS_%02d", 6);
		}
		_miMath.LoadCartoon16(inBuffer, inCSV, inIFile, "MATH");
		_miWinMath.LoadCartoon16(inBuffer, inCSV, inIFile, "NUMBER_WIN");
		_miLostMath.LoadCartoon16(inBuffer, inCSV, inIFile, "NUMBER_LOST");

		_miIcon = JOpenGLImage
				.NewImageArray16(inBuffer, inCSV, inIFile, "ICON_%02d", 4);
		_miScorePos = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
				"SCORE_POS_%02d", 4);
		_miText = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
				"TEXT_B_%02d", 8);
		_miUser = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
				"USER_TEXT_POS_%02d", 4);
		_miWinText = JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,
				"WIN_TEXT_%02d", 4);
	}

	private void mPlayWave(int inState) {
		if (_mWave != inState) {
			_mWave = inState;
			_mUI.PlayUserBonus();
		}
	}

	/**
	 * Plays only when the stage moves forward, so redrawing the same second on each frame stays
	 * silent.
	 */
	private void mPlayWaveBN(int inState) {
		if (_mWave < inState) {
			_mWave = inState;
			_mUI.PlayBN();
		}
	}

	private boolean mRenderHome(int inTime) {

		// Whole seconds elapsed; each threshold below adds one more line, e.g. 3500 ms gives 3 and
		// shows the back, the total and the water score.
		final int time = _mTime / 1000;
		final RUser thisUser = _mTable.GetThisUser();

		if (time == 0) {
			return false;
		}

		_miBack.Render(0.0F, 0.0F);
		mPlayWaveBN(1);

		if (time <= 1) {
			return false;
		}
		{
			JOpenGLImage pos = _miACPos[0];

			// The total line is win plus water score, e.g. 120 and 30 draw 150.
			int score = _mWinScore + _mWaterScore;
			_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""
					+ score);

			mPlayWaveBN(2);
		}

		if (time <= 2) {
			return false;
		}
		{
			JOpenGLImage pos = _miACPos[1];
			_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""
					+ _mWaterScore);

			mPlayWaveBN(3);
		}

		if (time <= 3) {
			return false;
		}
		{
			JOpenGLImage pos = _miACPos[2];
			_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""
					+ _mWinScore);

			mPlayWaveBN(4);
		}
		if (time <= 4) {
			return false;
		}
		// Reached from 5000 ms on, after the win score line has been drawn.
		return true;
	}

	private boolean mRenderAC(int inTime) {

		final int time = _mTime / 1000;
		final RUser thisUser = _mTable.GetThisUser();
		final int winScore = thisUser.GetWinLostScore();

		if (time == 0) {
			return false;
		}

		_miBack.Render(0.0F, 0.0F);
		mPlayWaveBN(1);

		if (time <= 1) {
			return false;
		}
		{

			JOpenGLImage pos = _miACPos[0];

			_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""
					+ thisUser.GetScore());

			mPlayWaveBN(2);
		}

		if (time <= 2) {
			return false;
		} else if (time <= 4) {
			_mTime = 5000;
			return false;
		}

		if (time <= 5) {
			return false;
		}
		{
			JOpenGLImage pos = _miACPos[1];
			// Rate times the winner's win/loss score, e.g. rate 2 and score 15 print 30.
			String str = String.format("%d", _mRate * winScore);
			_miMath.RenderMath(MATH_CHAR, pos, str);

			mPlayWaveBN(6);
		}
		if (time <= 6) {
			return false;
		}
		{
			JOpenGLImage pos = _miACPos[2];
			String score = _mWaterScore + "";
			_miMath.RenderMath(MATH_CHAR, pos, score);

			mPlayWaveBN(7);
		}
		if (time <= 7) {
			return false;

		}
		{
			_miMath.RenderMath(_miACPos[3], _mSPNote + "");

			mPlayWaveBN(8);
		}
		if (time <= 8) {
			return false;

		}
		{
			_miMath.RenderMath(_miACPos[4], _mSPWin + "");

			mPlayWaveBN(9);
		}
		if (time <= 9) {
			return false;

		}
		{
			// The final line appears from second 10, the only case that returns true.
			_miMath.RenderMath(MATH_CHAR, _miACPos[5], "" + _mWinScore);

			mPlayWaveBN(10);
		}
		return true;
	}

	public boolean Render(int inTime) {
		final RUser winUser = _mTable.WinUser();
		if (winUser == null) {
			return false;
		}
		_mTime += inTime;

		for (int loop = 0; loop < RGameRunTable.USER_NUM; loop++) {
			mRenderText(winUser, loop);
		}
		return mIsAC() ? mRenderAC(inTime) : mRenderHome(inTime);
	}

	private void mRenderText(RUser inWinUser, int inUID) {
		final RUser user = _mTable.GetRunUser(inUID);
		// The table index selects the seat's score position, win text and mark position, so it
		// must lie in 0..3 to fit those four-entry arrays.
		final int pid = user.GetTableIndex();
		final JOpenGLImage scorePos = _miScorePos[pid];
		{
			final int score = user.GetScore();
			// Identity comparison: only the exact winner object gets the win text, icon 0 and win
			// digits, and every other runner gets icon 1 and loss digits.
			if (inWinUser == user) {
				_miWinText[pid].Render();
				_miIcon[0].Render(scorePos);
				_miWinMath.RenderMath(MATH_CHAR, scorePos, 1,
						String.format("%d", score));
			} else {
				_miIcon[1].Render(scorePos);
				_miLostMath.RenderMath(MATH_CHAR, scorePos, 1,
						String.format("%d", score));
			}
		}
		// 勝敗マーク //
		{

			final String text = user.GetWinLostFlags();
			if (JMM.strIsEmpty(text)) {
				;
			} else {
				char[] ch = text.toCharArray();
				final JOpenGLImage pos = _miUser[pid];
				for (int loop = 0; loop < ch.length; loop++) {
					// Each flag character is a digit indexing the eight mark images; any other
					// character, including '8' or '9', is skipped but still advances the slot.
					final int tid = ch[loop] - '0';
					if (tid < 0 || tid >= _miText.length) {
						;
					} else {
						// Marks step by the position image's R and B per slot, so the third mark
						// sits at X+2R, Y+2B.
						_miText[tid].Render(pos.X() + pos.R() * loop, pos.Y()
								+ pos.B() * loop);

					}
				}

			}

		}
	}

}
