/*
 * Drives the real activity under Robolectric, from test code or an action file, and records what a
 * person would meet as lines in Out. Each user step ends by idling the main looper and calling
 * mCollect. mCollect checks toasts, shown dialogs, spoken lines, media player states, started
 * intents and finishing against counters and maps kept since its last call, and prints only what
 * is new. Start must come before any other step because it sets the controller, activity and GL
 * view; Restart goes through it again.
 */
package zennelio.android.HomeSevensSolitaire.ActivityF;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMM;
import com.example.android.apis.JOpenGLSurfaceViewEX;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import zennelio.android.ArcadeChineseRummy.Lib.R;
import zennelio.android.HomeSevensSolitaire.Engine.REngine;

/**
 * The host's part of running the app under Robolectric: the activity's lifecycle, the GL thread's
 * frames (about 33 ms each), MediaPlayer's media info, and the user's actions. Every toast,
 * dialog, spoken line, sound, started intent, finish and debug line is written to Out (and printed
 * when echo is on), in the order a person would meet them.
 */
public class AppHost
{
	/**
	 * One frame's share of the main looper clock; Frames idles this long before each draw, so N
	 * frames move time forward by N*33 ms.
	 */
	public static final int FRAME_MS = 33;
	public final List<String> Out = new ArrayList<String>();
	private final boolean _mEcho;
	private ActivityController<HomeSevensSolitaireActivity> _mController;
	private HomeSevensSolitaireActivity _mActivity;
	private JOpenGLSurfaceViewEX _mView;
	/**
	 * Every media player shadow created so far, including those of earlier activities after
	 * Restart; the two maps below keep each one's last state and position for mCollect.
	 */
	private final List<ShadowMediaPlayer> _mPlayers = new ArrayList<ShadowMediaPlayer>();
	private final Map<ShadowMediaPlayer,ShadowMediaPlayer.State> _mPlayerState = new HashMap<ShadowMediaPlayer,ShadowMediaPlayer.State>();
	private final Map<ShadowMediaPlayer,Integer> _mPlayerPos = new HashMap<ShadowMediaPlayer,Integer>();
	/**
	 * Number of shown dialogs already printed; mCollect prints the dialogs past this index in the
	 * shown list.
	 */
	private int _mDialogs = 0;
	private int _mToasts = 0;
	private TextToSpeech _mTTS = null;
	/**
	 * Number of lines from _mTTS already printed; it is reset when a different TextToSpeech
	 * instance appears.
	 */
	private int _mSpoken = 0;
	private boolean _mFinished = false;

	public AppHost(boolean inEcho)
	{
		_mEcho = inEcho;
		// Every sound lasts a minute: one played again from the start shows as its position going back.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000,0));
		// The listener is registered here rather than in Start, so players created across restarts
		// are all watched.
		ShadowMediaPlayer.setCreateListener((player,shadow) -> _mPlayers.add(shadow));
		// The same deal for the same actions: runs are reproducible.
		try{
			// JMM keeps its generator in a static field, so seeding it once here covers every
			// activity this host starts; if the field cannot be read, the host fails at once.
			Field f = JMM.class.getDeclaredField("_mRand");
			f.setAccessible(true);
			((Random)f.get(null)).setSeed(7);
		}catch(ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
	}

	private void mPrint(String inLine)
	{
		Out.add(inLine);
		if(_mEcho){
			System.out.println(inLine);
		}
	}

	/** The engine the activity made. */
	public REngine Engine()
	{
		try{
			Field f = HomeSevensSolitaireActivity.class.getDeclaredField("_mEngine");
			f.setAccessible(true);
			// The field is read on each call, so after Restart this returns the new activity's
			// engine.
			return (REngine)f.get(_mActivity);
		}catch(ReflectiveOperationException e){
			throw new IllegalStateException(e);
		}
	}

	/** How many lines written so far contain inText. */
	public int Count(String inText)
	{
		int n = 0;
		for(String s : Out){
			// This is a substring match, so Count("sound: S01.MP3") also counts lines that end
			// with a volume.
			if(s.contains(inText)){
				n++;
			}
		}
		return n;
	}

	public boolean Saw(String inText)
	{
		return Count(inText) > 0;
	}

	/** Starts the app and plays the GL thread's surface creation. */
	public void Start()
	{
		_mFinished = false;
		// setup() takes the activity through creation and resume and makes it visible.
		_mController = Robolectric.buildActivity(HomeSevensSolitaireActivity.class).setup();
		_mActivity = _mController.get();
		((TextView)_mActivity.findViewById(R.id.debug_00)).addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s,int a,int b,int c) {}
			public void onTextChanged(CharSequence s,int a,int b,int c) {}
			public void afterTextChanged(Editable s)
			{
				// Text cleared to empty is not printed, so only what the debug view actually shows
				// gets logged.
				if(s.length() > 0){
					mPrint("debug: " + s);
				}
			}
		});
		ViewGroup gl = (ViewGroup)_mActivity.findViewById(R.id.opengl_view);
		_mView = (JOpenGLSurfaceViewEX)gl.getChildAt(0);
		// The renderer callbacks are called by hand with null GL objects; the size is the view's
		// laid-out size, or 800x1280 when the view has none.
		_mView.onSurfaceCreated(null,null);
		_mView.onSurfaceChanged(null,mViewW(),mViewH());
		mCollect();
	}

	/**
	 * 800x1280 is the screen that Tap's coordinates refer to; it is used when layout left the view
	 * at zero size.
	 */
	private int mViewW() { return (_mView.getWidth() > 0)?_mView.getWidth():800; }
	private int mViewH() { return (_mView.getHeight() > 0)?_mView.getHeight():1280; }

	public void Frames(int inCount)
	{
		for(int i = 0;i < inCount;i++){
			// Idling first lets handlers due within the frame run before the draw; an activity
			// that is finishing is not drawn again.
			ShadowLooper.idleMainLooper(FRAME_MS,TimeUnit.MILLISECONDS);
			mCollect();
			if(_mActivity.isFinishing()){
				return;
			}
			_mView.onDrawFrame(null);
			// A second idle runs whatever the draw posted to the main thread, so its effects are
			// collected within the same frame.
			ShadowLooper.idleMainLooper();
			mCollect();
		}
	}

	/** A tap at (inX,inY) of the 800x1280 screen: down, a frame, up, a frame. */
	public void Tap(int inX,int inY)
	{
		int[] loc = new int[2];
		_mView.getLocationInWindow(loc);
		// Maps the 800x1280 point into window pixels. With a 400x640 view at (0,100), the point
		// (400,840) becomes (200,520).
		float x = loc[0] + inX * mViewW() / 800f;
		float y = loc[1] + inY * mViewH() / 1280f;
		long t = SystemClock.uptimeMillis();
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(t,t,MotionEvent.ACTION_DOWN,x,y,0));
		// The frame between down and up lets the game's per-frame input see the press before the
		// release.
		Frames(1);
		// The up event keeps the down event's down time, so the two form one gesture.
		_mActivity.dispatchTouchEvent(MotionEvent.obtain(t,SystemClock.uptimeMillis(),MotionEvent.ACTION_UP,x,y,0));
		Frames(1);
	}

	public void Key(int inKeyCode)
	{
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,inKeyCode));
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,inKeyCode));
		mIdle();
	}

	public void Pause()
	{
		_mController.pause();
		mIdle();
	}

	public void Resume()
	{
		_mController.resume();
		mIdle();
	}

	/** Closes the app and starts it again; saved data stays. */
	public void Restart()
	{
		// Only an activity that is not yet destroyed is paused, stopped and destroyed. Saved data
		// is left alone, so the new start reads it back.
		if(!_mActivity.isDestroyed()){
			_mController.pause().stop().destroy();
		}
		mPrint("-- restart --");
		Start();
	}

	private void mIdle()
	{
		ShadowLooper.idleMainLooper();
		mCollect();
	}

	/** The newest dialog still showing. */
	public Dialog Dialog()
	{
		List<Dialog> all = ShadowDialog.getShownDialogs();
		// The search runs from the end, so a dialog opened on top of another is the one acted on;
		// dismissed dialogs are skipped.
		for(int i = all.size() - 1;i >= 0;i--){
			if(all.get(i).isShowing()){
				return all.get(i);
			}
		}
		throw new IllegalStateException("no dialog is showing");
	}

	/** Clicks a list item or a button of the newest dialog by its text. */
	public void Click(String inText)
	{
		Dialog d = Dialog();
		// List items are tried before buttons, so when an item and a button share a text, the item
		// wins.
		if((d instanceof AlertDialog)&&(((AlertDialog)d).getListView() != null)){
			CharSequence[] items = shadowOf((AlertDialog)d).getItems();
			for(int i = 0;(items != null)&&(i < items.length);i++){
				if(inText.equals(items[i].toString())){
					shadowOf((AlertDialog)d).clickOnItem(i);
					mIdle();
					return;
				}
			}
		}
		for(View v : mViews(d.getWindow().getDecorView(),new ArrayList<View>())){
			// CheckBox is a Button subclass, so it is excluded to keep Click from toggling one;
			// hidden buttons are ignored.
			if((v instanceof Button)&&!(v instanceof CheckBox)&&v.isShown()&&inText.equals(((Button)v).getText().toString())){
				v.performClick();
				mIdle();
				return;
			}
		}
		throw new IllegalStateException("no item or button: " + inText);
	}

	public void Tick(String inText)
	{
		for(View v : mViews(Dialog().getWindow().getDecorView(),new ArrayList<View>())){
			if((v instanceof CheckBox)&&inText.equals(((CheckBox)v).getText().toString())){
				((CheckBox)v).setChecked(true);
				mIdle();
				return;
			}
		}
		throw new IllegalStateException("no checkbox: " + inText);
	}

	public void Type(String inText)
	{
		for(View v : mViews(Dialog().getWindow().getDecorView(),new ArrayList<View>())){
			if(v instanceof EditText){
				((EditText)v).setText(inText);
				return;
			}
		}
		throw new IllegalStateException("no text field");
	}

	/** Picks the entry inEntry of the spinner whose id is named inSpinner. */
	public void Pick(String inSpinner,String inEntry)
	{
		for(View v : mViews(Dialog().getWindow().getDecorView(),new ArrayList<View>())){
			// Spinners are matched by the entry name of their id, such as spinner_01_water, and
			// entries are matched by their trimmed text.
			if((v instanceof Spinner)&&(v.getId() != View.NO_ID)&&inSpinner.equals(v.getResources().getResourceEntryName(v.getId()))){
				Spinner sp = (Spinner)v;
				for(int i = 0;i < sp.getCount();i++){
					if(inEntry.equals(sp.getItemAtPosition(i).toString().trim())){
						sp.setSelection(i);
						mIdle();
						// The dialog's texts are printed again after each pick, so texts that
						// change with a choice show up in Out.
						mPrintCustom(Dialog());
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no spinner entry: " + inSpinner + " " + inEntry);
	}

	private static List<View> mViews(View inView,List<View> outList)
	{
		outList.add(inView);
		// The walk is depth-first, with each parent before its children. AdapterView children are
		// not walked, so list rows are reached only through an AlertDialog's items.
		if((inView instanceof ViewGroup)&&!(inView instanceof AdapterView)){
			ViewGroup g = (ViewGroup)inView;
			for(int i = 0;i < g.getChildCount();i++){
				mViews(g.getChildAt(i),outList);
			}
		}
		return outList;
	}

	/** Runs an action file: one action a line, # starts a comment. */
	public void Run(String inFile) throws Exception
	{
		// Each line is trimmed; the first word is the action and the rest is its argument, as in
		// "tap 400 840" or "pick spinner_02_rate 1分換 5 點".
		for(String line : Files.readAllLines(Paths.get(inFile))){
			line = line.trim();
			if(line.isEmpty() || line.startsWith("#")){
				continue;
			}
			if(_mEcho){
				System.out.println("> " + line);
			}
			String[] w = line.split(" ",2);
			String arg = (w.length > 1)?w[1]:"";
			switch(w[0]){
			case "start": Start(); break;
			case "frames": Frames(Integer.parseInt(arg)); break;
			// Fewer than two numbers after tap throw, from parseInt or from the array index.
			case "tap": Tap(Integer.parseInt(arg.split(" ")[0]),Integer.parseInt(arg.split(" ")[1])); break;
			case "back": Key(KeyEvent.KEYCODE_BACK); break;
			case "menu": Key(KeyEvent.KEYCODE_MENU); break;
			case "click": Click(arg); break;
			case "tick": Tick(arg); break;
			case "type": Type(arg); break;
			case "pick": Pick(arg.split(" ",2)[0],arg.split(" ",2)[1]); break;
			case "pause": Pause(); break;
			case "resume": Resume(); break;
			case "restart": Restart(); break;
			default: throw new IllegalArgumentException("unknown action: " + line);
			}
		}
	}

	//what a person sees and hears since the last call
	private void mCollect()
	{
		// Only the newest toast is printed, so two toasts shown between calls appear as one line.
		if(ShadowToast.shownToastCount() > _mToasts){
			_mToasts = ShadowToast.shownToastCount();
			mPrint("toast: " + mLine(ShadowToast.getTextOfLatestToast()));
		}
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for(;_mDialogs < all.size();_mDialogs++){
			mPrintDialog(all.get(_mDialogs));
		}
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// A different TextToSpeech instance, such as one made by a restarted activity, starts the
		// spoken-line count again from 0.
		if(tts != _mTTS){
			_mTTS = tts;
			_mSpoken = 0;
		}
		if(tts != null){
			List<String> spoken = shadowOf(tts).getSpokenTextList();
			for(;_mSpoken < spoken.size();_mSpoken++){
				mPrint("speak: " + spoken.get(_mSpoken));
			}
		}
		for(ShadowMediaPlayer p : _mPlayers){
			ShadowMediaPlayer.State s = p.getState();
			// put returns the previous value, which is null on a player's first check. So a player
			// first seen already STARTED is printed, and a step back in position needs an earlier
			// value.
			ShadowMediaPlayer.State old = _mPlayerState.put(p,s);
			Integer pos = _mPlayerPos.put(p,p.getCurrentPositionRaw());
			// started, paused, or played again from the start
			if(((s != old)&&((s == ShadowMediaPlayer.State.STARTED)||(s == ShadowMediaPlayer.State.PAUSED)))
					||((s == ShadowMediaPlayer.State.STARTED)&&(pos != null)&&(p.getCurrentPositionRaw() < pos))){
				// The printed volume is the left channel's, as in "sound: S01.MP3 (volume 0.3)".
				mPrint(((s == ShadowMediaPlayer.State.STARTED)?"sound: ":"sound paused: ") + mSoundName(p)
						+ String.format(" (volume %.1f)",p.getLeftVolume()));
			}
		}
		if(_mActivity != null){
			Intent i;
			// Started intents are drained, and each one is printed once with its action and its
			// data if it has any.
			while((i = shadowOf(_mActivity).getNextStartedActivity()) != null){
				mPrint("intent: " + i.getAction() + " " + ((i.getData() != null)?i.getData():""));
			}
			// _mFinished keeps this to one line per activity; Start resets it.
			if(_mActivity.isFinishing() && !_mFinished){
				_mFinished = true;
				mPrint("app finished");
			}
		}
	}

	private static String mLine(String inText)
	{
		// CRLF is folded first so that it becomes one " / " and not two.
		return inText.replace("\r\n","\n").replace("\n"," / ");
	}

	private String mSoundName(ShadowMediaPlayer inPlayer)
	{
		File[] files = RuntimeEnvironment.getApplication().getCacheDir().listFiles();
		for(File f : (files != null)?files:new File[0]){
			// The player's data source is matched against the files in the cache directory, where
			// sounds are extracted; with no match the name is "?".
			if(DataSource.toDataSource(f.getPath()).equals(inPlayer.getDataSource())){
				return f.getName();
			}
		}
		return "?";
	}

	//the texts and spinner choices of a dialog's own view
	private void mPrintCustom(Dialog inDialog)
	{
		View custom = inDialog.findViewById(android.R.id.custom);
		for(View v : (custom != null)?mViews(custom,new ArrayList<View>()):new ArrayList<View>()){
			if((v instanceof Spinner)&&v.isShown()){
				// Spinners print their id's entry name and their selected entry; buttons and text
				// fields are left to the buttons line.
				mPrint("  " + v.getResources().getResourceEntryName(v.getId()) + ": " + ((Spinner)v).getSelectedItem().toString().trim());
			}else if((v instanceof TextView)&&!(v instanceof Button)&&!(v instanceof EditText)&&v.isShown()&&(((TextView)v).length() > 0)){
				mPrint("  text: " + mLine(((TextView)v).getText().toString()));
			}
		}
	}

	private void mPrintDialog(Dialog inDialog)
	{
		if(!(inDialog instanceof AlertDialog)){
			mPrint("dialog");
			return;
		}
		ShadowAlertDialog s = shadowOf((AlertDialog)inDialog);
		mPrint("dialog: " + s.getTitle());
		if((s.getMessage() != null)&&(s.getMessage().length() > 0)){
			mPrint("  message: " + mLine(s.getMessage().toString()));
		}
		if(((AlertDialog)inDialog).getListView() != null){
			List<String> items = new ArrayList<String>();
			for(CharSequence c : s.getItems()){
				items.add(c.toString());
			}
			mPrint("  items: " + items);
		}
		mPrintCustom(inDialog);
		List<String> buttons = new ArrayList<String>();
		for(View v : mViews(inDialog.getWindow().getDecorView(),new ArrayList<View>())){
			if((v instanceof Button)&&v.isShown()){
				// CheckBoxes appear among the buttons with a "[ ] " prefix, whatever their checked
				// state.
				buttons.add(((v instanceof CheckBox)?"[ ] ":"") + ((Button)v).getText());
			}
		}
		mPrint("  buttons: " + buttons);
	}
}
