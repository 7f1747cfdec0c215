package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Cocos2d-x 引擎Activity的替身：只把 onCreateView() 给的游戏视图设为内容，不跑引擎。 */
public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cocos2d-x's onCreate also starts its engine before showing the view.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public Context getContext() {
		return this;
	}
}
