package org.cocos2dx.lib;

/** Cocos2d-x 引擎辅助类的替身：这里没有声音引擎，音效不播放。 */
public class Cocos2dxHelper {
	public static void playEffect(String path, boolean isLoop) {
	}
}
