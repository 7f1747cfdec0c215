package cn.uc.gamesdk.open;

/** UC游戏SDK屏幕方向的替身。 */
public enum UCOrientation {
	/**
	 * Only PORTRAIT exists here; the UC SDK also offers LANDSCAPE.
	 */
	PORTRAIT
}
