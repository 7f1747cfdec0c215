package cn.uc.gamesdk.exception;

/** UC游戏SDK异常的替身：SDK尚未初始化。 */
public class AliNotInitException extends Exception {
}
