package cn.uc.gamesdk.open;

/** UC游戏SDK订单信息的替身。 */
public class OrderInfo {
	private final String orderId;
	private final float orderAmount;

	public OrderInfo(String orderId, float orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public float getOrderAmount() {
		return orderAmount;
	}

	/**
	 * Always 0 in this stub, whatever the order, while the UC SDK's getter reports the payment way
	 * that was used.
	 */
	public int getPayWay() {
		return 0;
	}
}
