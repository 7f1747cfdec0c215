package cn.uc.gamesdk.param;

import java.util.HashMap;

/** UC游戏SDK调用参数的替身：一个键值表。 */
public class SDKParams extends HashMap<String, Object> {
}
