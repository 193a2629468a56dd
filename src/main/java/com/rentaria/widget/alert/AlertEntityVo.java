/*
 * Immutable picker choice whose constructors chain, each one adding a single field; any field not
 * given stays null.
 */
package com.rentaria.widget.alert;

import java.io.Serializable;

/**
 * One choice of a picker dialog: the id it stands for, the text shown, and optional kinds.
 */
public class AlertEntityVo implements Serializable {
    /**
     * Identifies the choice to the caller, while showText is what the user sees.
     */
    private String businessId;
    private String showText;
    /**
     * type and lineType are set only by the longer constructors and stay null otherwise.
     */
    private String type;
    private String lineType;

    public AlertEntityVo(String businessId, String showText) {
        this.businessId = businessId;
        this.showText = showText;
    }

    public AlertEntityVo(String businessId, String showText, String type) {
        this(businessId, showText);
        this.type = type;
    }

    public AlertEntityVo(String businessId, String showText, String type, String lineType) {
        this(businessId, showText, type);
        this.lineType = lineType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getShowText() {
        return showText;
    }

    public String getType() {
        return type;
    }

    public String getLineType() {
        return lineType;
    }
}
