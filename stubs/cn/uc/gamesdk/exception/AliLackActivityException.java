package cn.uc.gamesdk.exception;

/** UC游戏SDK异常的替身：调用时没有Activity。 */
public class AliLackActivityException extends Exception {
}
