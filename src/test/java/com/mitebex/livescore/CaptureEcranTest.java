/*
 * Starts the launcher activity, follows the intent it starts into SportManager, waits until the
 * results tab shows its list, then draws the whole window into a bitmap and saves it as a PNG,
 * with the ServeurStub rule answering the screen's requests.
 */
package com.mitebex.livescore;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Ouvre le lanceur contre le web service de remplacement et laisse l'image de l'écran affiché dans
 * le dossier de construction (target/ecran-demarrage.png), pour qu'une personne la regarde.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaptureEcranTest {

	@Rule
	public ServeurStub serveur = new ServeurStub();

	@Test
	public void captureLEcranDeDemarrage() throws Exception {
		DemarrageActivity lanceur = Robolectric.setupActivity(DemarrageActivity.class);
		// The launcher's next started intent builds SportManager, so the capture shows the screen
		// the launcher itself opens.
		SportManager ecran = Robolectric.buildActivity(SportManager.class, shadowOf(lanceur).getNextStartedActivity()).setup().get();
		ResultatActivity resultats = (ResultatActivity) OngletsTest.onglet(ecran, 0);
		Attente.jusqua(() -> resultats.content.getChildAt(0) instanceof ListView);
		Thread.sleep(500);
		// The condition is true at once, so this only runs the main looper one more time, letting
		// work posted during the pause land before drawing.
		Attente.jusqua(() -> true);

		View decor = ecran.getWindow().getDecorView();
		// 720 × 1280 pixels is the configured 360 × 640 dp at the xhdpi factor of 2.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap image = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(image));
		// Le dossier de construction est le parent de celui des classes de test.
		File dossier = new File(CaptureEcranTest.class.getResource("CaptureEcranTest.class").toURI()).getParentFile();
		// The class file sits three levels down in com/mitebex/livescore, so three steps reach the
		// classes root and the fourth its parent.
		for (int i = 0; i < 4; i++)
			dossier = dossier.getParentFile();
		try (FileOutputStream sortie = new FileOutputStream(new File(dossier, "ecran-demarrage.png"))) {
			image.compress(Bitmap.CompressFormat.PNG, 100, sortie);
		}
	}
}
