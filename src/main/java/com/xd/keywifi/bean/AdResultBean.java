/*
 * Gson fills these public fields from the ad.list reply by matching field names.
 */
package com.xd.keywifi.bean;

import java.util.List;

/**
 * One ad slot's answer: its ads and when they expire (milliseconds since the epoch).
 */
public class AdResultBean {
    public List<ADBean> adSetJson;
    public Long expiredTime;

    public static class ADBean {
        public String img;
    }
}
