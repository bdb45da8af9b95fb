/*
 * Checks that Robolectric's application is the app's Application, and that CubeApplication's guest
 * module request returns guest modules without a user's module.
 */
package com.tellenia.moduleupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tellenia.AppRun;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;

/** The Application the manifest names, and the module list a guest gets from the server. */
@RunWith(RobolectricTestRunner.class)
public class CubeApplicationTest {

	@Test
	public void guestModulesComeFromTheServer() {
		// Starts the server before the request is made.
		AppRun.server();
		assertSame(RuntimeEnvironment.getApplication(), Application.application);
		// The callback may run on another thread, so the reply goes into an array that the test
		// polls; the code is written last, so a non-null code means the result is also in.
		final Object[] reply = new Object[2];
		CubeApplication.getInstance(Application.application).getGuestMudules(new RequestCallback() {
			@Override
			public void done(int code, Object res) {
				reply[1] = res;
				reply[0] = code;
			}
		});
		assertTrue(AppRun.await(() -> reply[0] != null));
		assertEquals(1, reply[0]);
		assertTrue(reply[1].toString().contains("\"com.tellenia.news\""));
		// Only guest modules come back, so the orders module must be absent.
		assertFalse("a user's module is kept from guests", reply[1].toString().contains("com.tellenia.orders"));
	}
}
