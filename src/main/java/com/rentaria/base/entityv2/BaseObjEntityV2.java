package com.rentaria.base.entityv2;

/**
 * Server answer with one object: {"code":1001,"success":true,"message":{...}}.
 */
public class BaseObjEntityV2<T> extends BaseEntityV2 {
    public T message;

    public T getMessage() {
        return message;
    }
}
