package com.soltaza.wrapper.bean;

/**
 * The HJ platform's settings for this package, read from the manifest's meta-data.
 */
public class HJInitInfo {

    private final String hjPackageId;
    private final String hjPublicKey;

    public HJInitInfo(String hjPackageId, String hjPublicKey) {
        this.hjPackageId = hjPackageId;
        this.hjPublicKey = hjPublicKey;
    }

    public String getHjPackageId() {
        return hjPackageId;
    }

    public String getHjPublicKey() {
        return hjPublicKey;
    }
}
