package cn.uc.gamesdk.even;

/** UC游戏SDK事件接收器的替身：事件交给子类里标了 @Subscribe 的方法。 */
public abstract class SDKEventReceiver {
}
