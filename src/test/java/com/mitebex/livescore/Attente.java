package com.mitebex.livescore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Fait tourner le fil principal jusqu'à ce que la condition soit vraie (10 secondes au plus).
 */
public class Attente {

	public static void jusqua(Callable<Boolean> condition) throws Exception {
		long fin = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("condition jamais remplie");
			}
			Thread.sleep(20);
		}
	}
}
