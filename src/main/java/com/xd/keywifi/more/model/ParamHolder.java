package com.xd.keywifi.more.model;

import java.util.Map;

/**
 * Pairs a display label with an untyped map of key-value params.
 */
public class ParamHolder {

    public String label;

    public Map params;

    /**
     * Returns params map
     * 
     * @return a map with key-value params
     */
    public Map getParams() {
        return params;
    }

    /**
     * Returns label
     * 
     * @return label string
     */
    public String getLabel() {
        return label;
    }
}
