/*
 * Parses the game's payment request from a JSON object into five read-only fields. The product id,
 * name, amount and game order id are required, and a missing or mistyped one makes the constructor
 * throw JSONException.
 */
package com.soltaza.wrapper.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's payment request, from its JSON.
 */
public class HJPayInfo {

    private final String productId;
    private final String productName;
    private final double moneyAmount;
    private final String cpOrderId;
    private final String extra;

    public HJPayInfo(JSONObject json) throws JSONException {
        productId = json.getString("productId");
        productName = json.getString("productName");
        // getDouble also takes a numeric string such as "6.00"; any other text throws.
        moneyAmount = json.getDouble("moneyAmount");
        cpOrderId = json.getString("cpOrderId");
        // Only extra is optional: when it is absent it becomes "", so the constructor does not
        // fail.
        extra = json.optString("extra");
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getMoneyAmount() {
        return moneyAmount;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtra() {
        return extra;
    }
}
