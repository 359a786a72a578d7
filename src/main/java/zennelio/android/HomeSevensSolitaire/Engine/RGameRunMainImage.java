/*
 * Drives the main menu screen of a game run. LoadImage picks the AC or HOME variant of the three
 * buttons and the help note, and loads the shared text, digit and position images. It must run
 * before Render, because the button slots stay null until then. Each Render call advances a 2000
 * ms cycle timer from the UI clock, draws the buttons and the help panel, and turns a released tap
 * into one of the NONE, EXIT, START or ON_SCORE codes. The open/close score image and the AC help
 * blink, showing only in the second half of the cycle, and a tap on the note button spends coins
 * through the table.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunMainImage {

	public static final int NONE = -1;
	public static final int EXIT = 0;
	public static final int START = 1;
	public static final int ON_SCORE = 2;

	private final RPKTable _mTable; // in
	private final JOpenGLDevice _mD3D; // in
	private final RUI _mUI; // in
	private final RMessage _mMSG; // in

	// 基本画像 //
	private static final String MATH_CHAR = "0123456789+-=~.";
	private final JOpenGLImage[] _miText = new JOpenGLImage[3];
	private final JOpenGLImage[] _miBN = new JOpenGLImage[3];
	private final JOpenGLImage[] _miMathPos = new JOpenGLImage[8];
	private final JOpenGLImage _miOpenCloseScore = new JOpenGLImage();
	private final JOpenGLImageArray _miMath = new JOpenGLImageArray();
	private final JOpenGLImageBig _miNoteHelp = new JOpenGLImageBig();
	private final JOpenGLImageArray _miUserScoreMath = new JOpenGLImageArray();

	// 基本動作 //
	private static final int TIME = 2000;
	/**
	 * Position in the blink cycle, kept in 0..1999 by mRenderBack.
	 */
	private int _mTime = 0;
	/**
	 * Set by LoadImage; it selects the AC assets and the blinking help instead of the rate and
	 * water readout.
	 */
	private boolean _mIsAC = false;

	public boolean IsAC() {
		return _mIsAC;
	}

	// セットアップ //
	public RGameRunMainImage(RUI inUI, JOpenGLDevice inD3D, RPKTable inTable,
			RMessage inMSG) {
		_mMSG = inMSG;
		_mTable = inTable;
		_mD3D = inD3D;
		_mUI = inUI;
	}

	public void LoadImage(boolean isAC, JOpenGLTextureBuffer inBuffer,
			JMMStringArray inCSV, JMMInterface.IFile inIFile) {

		_mIsAC = isAC;
		final int BNNum = 3;
		if (IsAC()) {
			for (int loop = 0; loop < BNNum; loop++) {
				_miBN[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile,
						String.format("AC_BN_%02d", loop));
			}
			_miNoteHelp.LoadImage16(inBuffer, inCSV, inIFile, "AC_HELP");
		} else {
			for (int loop = 0; loop < BNNum; loop++) {
				_miBN[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile,
						String.format("HOME_BN_%02d", loop));
			}
			_miNoteHelp.LoadImage16(inBuffer, inCSV, inIFile, "HOME_HELP");
		}

		for (int loop = 0; loop < _miText.length; loop++) {
			_miText[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile,
					String.format("TEXT_%02d", loop));
		}
		for (int loop = 0; loop < _miMathPos.length; loop++) {
			_miMathPos[loop] = JOpenGLImage.NewImage16(inBuffer, inCSV,
					inIFile, String.format("MATH_POS_%02d", loop));
		}
		_miOpenCloseScore.LoadImageCSV16(inBuffer, inCSV, inIFile,
				"OPEN_CLOSE");
		_miMath.LoadCartoon16(inBuffer, inCSV, inIFile, "MATH_IMAGE");
		_miUserScoreMath.LoadCartoon16(inBuffer, inCSV, inIFile, "SCORE_MATH");
	}

	// 描写 //
	public int Render() {
		mRenderBack();
		return mRenderBN();
	}

	// 画像 //
	private void mRenderBack() {

		// Wraps with modulo rather than resetting, so overshoot carries over: 1950 plus a 100 ms
		// frame gives 50.
		_mTime += _mUI.GetUI().Timei();
		if (_mTime >= TIME) {
			_mTime %= TIME;
		}
	}

	private boolean mRenderOpenCloseScore() {

		boolean isBN = false;

		if (_mTime >= 1000) {
			_miOpenCloseScore.Render();
		}
		// The hit test runs even during the hidden half of the blink, so a tap where the hidden
		// image sits still counts.
		if (_mUI.BN0UP()) {
			if (_miOpenCloseScore.HitTest(_mUI.X(), _mUI.Y())) {
				isBN = true;
			}
		}
		return isBN;
	}

	private void mRenderHelp() {

		if (IsAC()) {
			if (_mTime >= 1000) {
				_miNoteHelp.Render(0.0F, 0.0F);
			}
		} else {
			// ヘルプ //
			_miNoteHelp.Render(0.0F, 0.0F);

			// 倍率 //
			String gRate;
			{
				gRate = "" + _mTable.GetGameRate();
				_miUserScoreMath
						.RenderMathScale(MATH_CHAR, _miMathPos[6], 1.0F, 1.0F, gRate);
			}

			// 水だし%数をだす //
			int waterPi = _mTable.GetWaterPi();
			// A zero water percentage prints a dash; otherwise the shown value is its complement,
			// so 30 is drawn as 70.
			if (waterPi == 0) {
				_miUserScoreMath.RenderMathScale(MATH_CHAR, _miMathPos[5], 1.0F,
						1.0F, "-");
			} else {
				_miUserScoreMath.RenderMathScale(MATH_CHAR, _miMathPos[5], 1.0F,
						1.0F, "" + (100 - waterPi));
			}
		}
	}

	private int mRenderBN() {
		int result = NONE;
		for (int loop = 0; loop < _miBN.length; loop++) {
			_miBN[loop].Render(0.0F, 0.0F);
		}
		mRenderHelp();
		// The score toggle is checked first and wins over any button under the same tap.
		if (mRenderOpenCloseScore()) {
			result = ON_SCORE;
		} else if (_mUI.BN0UP()) {
			final int x = _mUI.X();
			final int y = _mUI.Y();
			if (_miBN[0].HitTest(x, y)) {
				_mUI.PlayBN();
				result = EXIT;
			} else if (_miBN[2].HitTest(x, y)) {

				// The note button leaves the result at NONE, so the screen stays where it is;
				// button 2 is tested before button 1, so it wins where they overlap.
				mAddNote(10);
			} else if (_miBN[1].HitTest(x, y)) {
				result = START;
			}
		}
		return result;
	}

	private void mAddNote(int inCount) {
		// SubNoteCoin returns null on success and an error message otherwise; on error the message
		// is toasted and the error sound is played instead of the button sound.
		final String err = _mTable.SubNoteCoin(inCount);
		if (err != null) {
			_mMSG.SendToast(err);
			_mUI.PlayError();
		} else {
			_mUI.PlayBN();
		}
	}

}
