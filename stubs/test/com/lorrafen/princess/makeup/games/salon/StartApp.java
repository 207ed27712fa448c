// The start: launches AppActivity under Robolectric with storage mounted as on a device, then
// plays the native side's part, handing each line of the message file (-Dmessages, default
// stubs/messages.txt) to the bridge and idling the main looper after each.
package com.lorrafen.princess.makeup.games.salon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// The game's screenshot, as the native side writes it.
		File shot = new File("/data/data/" + activity.getPackageName() + "/files/GalleryImageName.png");
		shot.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/GalleryImageName.png"), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("messages", "stubs/messages.txt")))) {
			if (line.isBlank()) continue;
			System.out.println("From native: " + line);
			AndroidNDKHelper.RecieveCppMessage(line);
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
			if (dialog != null) dialog.dismiss();
			if (ShadowToast.getLatestToast() != null)
				System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
	}
}
