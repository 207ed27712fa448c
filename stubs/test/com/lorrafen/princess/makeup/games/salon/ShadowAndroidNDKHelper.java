// Stand-in for the game's native library under Robolectric: prints each message the bridge hands
// to the native side and keeps it for tests to read.
package com.lorrafen.princess.makeup.games.salon;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidNDKHelper.class)
public class ShadowAndroidNDKHelper {
	public static final List<String> sent = new ArrayList<>();

	@Implementation
	protected static void CPPNativeCallHandler(String json) {
		System.out.println("To native: " + json);
		sent.add(json);
	}
}
