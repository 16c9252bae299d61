package com.mitebex.livescore;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {
	@Test
	public void demarre() {
		MiteBexApplication app = (MiteBexApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.getDataFavoritesHelper());
	}
}
