package com.soltaza.wrapper.bean;

import org.json.JSONObject;

/**
 * An order created by the HJ server; getJson is its reply data, handed to the game.
 */
public class HJOrderInfo {

    private final String orderId;
    private final String orderTime;
    private final String sign;
    private final String json;

    public HJOrderInfo(JSONObject data) {
        orderId = data.optString("order_id");
        orderTime = data.optString("order_time");
        sign = data.optString("sign");
        json = data.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getSign() {
        return sign;
    }

    public String getJson() {
        return json;
    }
}
