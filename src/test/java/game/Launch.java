package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under the host and carries out the commands of -Dplay, separated by ';':
 * "tap X Y", "swipe X1 Y1 X2 Y2" (device pixels, 640x960, origin top left), "key back", "key menu",
 * "wait MS", "button TEXT" (presses that button of the dialog that shows). After the start and after
 * each command it prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void play() {
		Host host = new Host();
		host.waitFor("the first frame", h -> !h.screen().isEmpty());
		print(host, "start");
		for (String command : System.getProperty("play", "").split(";")) {
			String[] word = command.trim().split("\\s+");
			float[] n = new float[word.length];
			for (int i = 1; i < word.length; i++)
				n[i] = word[0].matches("key|button") ? 0 : Float.parseFloat(word[i]);
			switch (word[0]) {
			case "tap": host.tap(n[1], n[2]); break;
			case "swipe": host.swipe(n[1], n[2], n[3], n[4]); break;
			case "key": host.key(word[1]); break;
			case "wait": Host.pause((long) n[1]); host.idle(); break;
			case "button": command = command.trim() + press(host.dialog(), command.trim().substring(6).trim()); host.idle(); break;
			default: continue;
			}
			print(host, command.trim());
		}
		host.end();
	}

	/** Taps the button of that text on the dialog; says why not when it can't. */
	private static String press(AlertDialog dialog, String text) {
		if (dialog == null)
			return ": no dialog shows";
		for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
			if (dialog.getButton(button) != null && dialog.getButton(button).getVisibility() == 0 && dialog.getButton(button).getText().toString().equals(text)) {
				dialog.getButton(button).performClick();
				return "";
			}
		return ": the dialog has no button " + text;
	}

	private static void print(Host host, String command) {
		StringBuilder out = new StringBuilder("== " + command + "\n");
		for (String layer : host.screen())
			out.append("  ").append(layer).append('\n');
		AlertDialog dialog = host.dialog();
		if (dialog != null) {
			out.append("  dialog \"").append(shadowOf(dialog).getTitle()).append("\": ").append(shadowOf(dialog).getMessage()).append(" [");
			for (int button : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
				if (dialog.getButton(button) != null && dialog.getButton(button).getVisibility() == 0)
					out.append(' ').append(dialog.getButton(button).getText());
			out.append(" ]\n");
		}
		for (Intent intent; (intent = host.started()) != null;)
			out.append("  started ").append(intent.toUri(0)).append('\n');
		if (host.activity.isFinishing())
			out.append("  finished\n");
		System.out.print(out);
	}
}
