package com.soltaza.wrapper;

/**
 * The channels that a wrapper build can stand for; the code is what the game and the HJ server
 * see.
 */
public enum HJChannel {
    CHANNEL_ZHOUYOU("zhouyou");

    private final String code;

    HJChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
