package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** Cocos2d-x 引擎游戏视图的替身：不设渲染器，不绘制。 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		// Only GLSurfaceView's constructor runs; Cocos2d-x's also configures OpenGL ES 2.
		super(context);
	}
}
