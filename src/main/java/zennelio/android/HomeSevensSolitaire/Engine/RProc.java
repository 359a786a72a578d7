/*
 * Base class for a state-machine step. Subclasses override the empty lifecycle hooks and use
 * mState, mCheckTime and mCheckRenderFlash on the protected state and timer fields. They reach the
 * UI, the listener and the drawing device, all fixed at construction.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JOpenGLDevice;

public class RProc{
	protected int _mState = 0;
	protected int _mState2 = 0;
	protected int _mState3 = 0;
	protected int _mTime = 0;
	
	protected final REngineListen _mListen;
	protected final RUI _mUI;
	protected final JOpenGLDevice _mD3D;
	public int TIME(){
		return _mUI.Time();
	}
	public void RProc_Start(){
	}
	
	public void RProc_Run(){
	}
	
	public void RProc_End(){
	}	
	public void RProc_Reset(){	
	}
	public void OnReturn(){
	}
	
	protected RProc(REngineListen inListen, RUI inUI){
		_mListen = inListen;
		_mUI = inUI;
		_mD3D = _mUI.GetD3D();
	}
	
	/**
	 * Entering a state resets _mState2 and the timer but leaves _mState3 as it was.
	 */
	protected void mState(int inState){
		_mState = inState;
		_mState2 = 0;
		_mTime = 0;
		_mListen.OnDebug("state:" + _mState);
	}
	protected boolean mCheckState(int inState){
		return (inState == _mState);
	}
	protected boolean mCheckTime(int inTime){
		return (_mTime < inTime);
	}
	
	// true during the second half of each inCheckTime period
	protected boolean mCheckRenderFlash(int inCheckTime){
		// With a period of 1600, this is true for timer remainders 801 to 1599.
		return _mTime % inCheckTime > (inCheckTime / 2);
	}
	protected boolean mCheckRenderFlash(){
		return mCheckRenderFlash(1600);
	}
}
