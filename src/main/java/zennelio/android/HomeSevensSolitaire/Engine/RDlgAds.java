/*
 * Draws a banner image with a repeating alpha pulse. When the banner is tapped, it posts a show
 * message through JMMMessage and stays hidden for five minutes. RunTime counts the cooldown down
 * by _mUI.Time(), and Render draws only once that count is zero or below. SetImage must supply the
 * image before Render draws.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;

class RDlgAds
{
	private final static int	MSG_SHOW	= 1;
	/**
	 * Cooldown in milliseconds (300000) after a tap. _mRunTime starts at 0, so the banner is drawn
	 * from the first Render.
	 */
	private final static int	RUN_TIME	= 5*60*1000;
	private final static int	ALPHA_TIME	= 5*1000;

	private final RUI				_mUI;
	private final JMMMessage		_mMSG;
	private JOpenGLImage			_miBN;
	private JOpenGLDevice			_mD3D;

	private int						_mRunTime;
	private int						_mAlphaTime;


	public RDlgAds(RUI inUI)
	{
		_mMSG = new JMMMessage(new JMMMessage.JMMMessageListen()
		{
			public void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2)
			{
				switch(inWhat)
				{
					case MSG_SHOW:		{ mShowAds(); } break;
				}
			}
		});

		_mRunTime = 0;
		_mAlphaTime = 0;
		
		_mUI = inUI;
		_mD3D = inUI.GetD3D();
	}

	private void	mShowAds()
	{
	}


	/* Public
	*****************************************************/
	public void SetImage(JOpenGLImage inBN)
	{
		_miBN = inBN;
	}

	public void RunTime()
	{
		if(_mRunTime >= 0)
			_mRunTime -= _mUI.Time();
	}

	public void Render()
	{
		float		Alpha;
		
		if(_mRunTime > 0)
			return;
		
		_mAlphaTime += _mUI.Time();
			
		// Wraps the pulse clock instead of zeroing it, so a frame that overshoots keeps its
		// remainder: 5200 becomes 200.
		if(_mAlphaTime >= ALPHA_TIME)
			_mAlphaTime -= ALPHA_TIME;
			
		Alpha = JMM.abcd(500,ALPHA_TIME,_mAlphaTime);
		
		// Color-point mode is switched off only around the banner draw and switched back on
		// afterwards, so later drawing keeps that state.
		_mD3D.DisableColorPoint();
		_mD3D.SRSTFactorAlpha(Alpha);
		_miBN.Render();
		
		_mD3D.EnableColorPoint();

		if(_mUI.BN0UP() && _miBN.HitTest(_mUI.X(), _mUI.Y()))
		{
			_mRunTime = RUN_TIME;
			// The cooldown is set before the message is posted, so the banner stops drawing from
			// the next Render on.
			_mMSG.SendMessage(MSG_SHOW);
		}
	}
};
