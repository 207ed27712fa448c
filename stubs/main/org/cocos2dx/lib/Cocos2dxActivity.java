// Stand-in for the cocos2d-x engine's activity: shows a plain game view in place of the engine's.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.rgb(255, 182, 193));
		setContentView(gameView);
	}

	public static Context getContext() {
		return sContext;
	}
}
