/*
 * Passes all five values straight into fields that Gson writes by name; nothing is read here, so
 * the caller supplies deviceId, and a default Gson leaves null fields out.
 */
package com.xd.keywifi.bean;

/**
 * The params of "merchant.gift.qrcode": the coupon's code and the device, with the merchant,
 * console and user when known.
 */
public class MerchantQrcode {
    private String code;
    private String deviceId;
    private String merchantId;
    private String funboxId;
    private String userLabel;

    public MerchantQrcode(String code, String deviceId, String merchantId, String funboxId, String userLabel) {
        this.code = code;
        this.deviceId = deviceId;
        this.merchantId = merchantId;
        this.funboxId = funboxId;
        this.userLabel = userLabel;
    }
}
