package cn.uc.gamesdk.open;

/** UC游戏SDK游戏参数的替身。 */
public class GameParamInfo {
	private int gameId;
	private UCOrientation orientation;
	private boolean enableUserChange;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}
}
