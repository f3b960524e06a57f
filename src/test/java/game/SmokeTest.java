package game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		Host host = new Host();
		host.waitShows("01.png[0] (0,256");
		System.out.println(String.join("\n", host.screen()));
		host.end();
	}
}
