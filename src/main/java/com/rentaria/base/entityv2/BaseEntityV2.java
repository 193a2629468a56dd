package com.rentaria.base.entityv2;

import java.io.Serializable;

/**
 * Server answer without payload: {"code":1001,"success":true}. Subclasses add "message".
 */
public class BaseEntityV2 implements Serializable {
    public Integer code;
    public boolean success;

    public Integer getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }
}
