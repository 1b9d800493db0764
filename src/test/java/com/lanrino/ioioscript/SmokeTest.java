package com.lanrino.ioioscript;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test public void label() throws Exception {
		assertEquals("Hello", RuntimeEnvironment.getApplication().getString(com.example.hello.R.string.app_name));
		System.loadLibrary("spr-utils");
	}
}
