package com.xd.keywifi.more.bean;

import java.io.Serializable;

/**
 * One coupon from "merchant.gift.device.history": status "0" valid, "1" verified; times as
 * "yyyy-MM-dd HH:mm:ss"; days left.
 */
@SuppressWarnings("serial")
public class CouponItem implements Serializable {
    private String code;
    private String status;
    private String productName;
    private String imageUrl;
    private String validDate;
    private String validateTime;
    private String endTime;
    private String days;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getProductName() {
        return productName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getValidateTime() {
        return validateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDays() {
        return days;
    }
}
