/*
 * Checks under Robolectric four framework rules the app rests on. CSV rows read as Big5 and found
 * by name give image rectangles with half-open hit tests. Touch is sampled once per Run and scaled
 * into back-buffer coordinates. The speech player speaks on its own clock. A sound is taken out of
 * a packed asset by name into the temp directory.
 */
package com.example.android.apis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The framework rules the jobs rest on: image rows and hits, touch per frame, speech over time, the sound pack. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest
{
	@Test
	public void ImageRowsComeFromBig5CsvAndHitWhereTheyDraw()
	{
		String csv = "NAME,FILE,L,T,R,B,X,Y,COUNT\n開始,,40,960,240,1040,0,0,0\nCARD,,-30,-42,30,42,5,6,53\n";
		JMMStringArray rows = new JMMStringArray();
		rows.LoadCSVBig5(new ByteArrayInputStream(csv.getBytes(Charset.forName("Big5"))));
		JOpenGLImage bn = new JOpenGLImage();
		bn.LoadRectCSV16(rows,"開始");
		// The rectangle 40..240 by 960..1040 includes its left and top edges but not its right
		// edge (x 240) or its bottom edge (y 1040).
		assertTrue(bn.HitTest(40,960));
		assertFalse(bn.HitTest(240,1000));
		assertFalse(bn.HitTest(100,1040));
		JOpenGLImage card = new JOpenGLImage();
		card.LoadRectCSV16(rows,"CARD");
		assertEquals(5,card.X());
		assertEquals(6,card.Y());
		// Scaled by 1.5, the card's -30..30 by -42..42 becomes -45..45 by -63..63, so (-45,-63)
		// and (44,62) hit while x 45 falls outside.
		assertTrue(card.HitTestScale(-45,-63,1.5f));
		assertTrue(card.HitTestScale(44,62,1.5f));
		assertFalse(card.HitTestScale(45,0,1.5f));
		assertNull(rows.FindRow("NONE"));
	}

	@Test
	public void TouchIsSeenOnceAFrameInBackBufferCoordinates()
	{
		JMMUI ui = new JMMUI();
		// With scales 2.5 and 2.0, the view point (10,20) becomes (25,40), and the 33 ms idled
		// before Run shows as the frame time.
		ui.SetBackToViewScale(2.5f,2.0f);
		ShadowLooper.idleMainLooper(33,TimeUnit.MILLISECONDS);
		ui.OnTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_DOWN,10,20,0));
		ui.Run();
		assertEquals(33,ui.Timei());
		assertTrue(ui.BN0Ing());
		assertFalse(ui.BN0Up());
		assertEquals(25,ui.X());
		assertEquals(40,ui.Y());
		ui.OnTouchEvent(MotionEvent.obtain(0,0,MotionEvent.ACTION_UP,10,20,0));
		ui.Run();
		// The release is reported by exactly one Run, and the following Run clears it.
		assertTrue(ui.BN0Up());
		assertFalse(ui.BN0Ing());
		ui.Run();
		assertFalse(ui.BN0Up());
	}

	@Test
	public void SpeechPlayerSpeaksItsLinesOverTime()
	{
		JSpeak.JSpeakEngine.Start(RuntimeEnvironment.getApplication(),0);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		JSpeak.JSpeakPlayer player = new JSpeak.JSpeakPlayer();
		assertFalse(player.Run(33));
		// Times are 0 and 500 with a 1000 ms tail: by 33 ms one line is spoken, by 533 both are,
		// at 1433 the player is still busy, and at 1533 it is done.
		player.Add(new String[]{"頭","5點"},0,500,1000);
		assertTrue(player.Run(33));
		assertEquals(1,shadowOf(tts).getSpokenTextList().size());
		assertTrue(player.Run(500));
		assertArrayEquals(new String[]{"頭","5點"},shadowOf(tts).getSpokenTextList().toArray());
		assertTrue(player.Run(900));
		assertFalse(player.Run(100));
	}

	@Test
	public void SoundPackEntryIsTakenOutByName() throws Exception
	{
		// Robolectric's media player needs media info for each data source it is given; here every
		// source gets one second.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000,0));
		Application app = RuntimeEnvironment.getApplication();
		JMediaPlayerBuffer sounds = new JMediaPlayerBuffer();
		sounds.SetTempDirectory(app.getCacheDir().getPath() + "/");
		JMediaPlayer money = sounds.CreateByFFF(app.getAssets(),"wave.fff","MONEY.WAV");
		assertSame(money,sounds.Get("MONEY.WAV"));
		byte[] data = Files.readAllBytes(app.getCacheDir().toPath().resolve("MONEY.WAV"));
		// The extracted MONEY.WAV must begin with the RIFF header, which shows the copy starts at
		// the entry's first byte.
		assertEquals("RIFF",new String(data,0,4,"US-ASCII"));
		assertNull(sounds.CreateByFFF(app.getAssets(),"wave.fff","NONE.WAV"));
	}
}
