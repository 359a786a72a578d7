package zennelio.android.HomeSevensSolitaire.ActivityF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host, Robolectric, with the actions of a file (system property
 * "actions", default start/start.txt) and prints what a person would see and hear.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void Start() throws Exception
	{
		AppHost host = new AppHost(true);
		host.Start();
		host.Run(System.getProperty("actions","start/start.txt"));
	}
}
