package com.rentaria.base.entityv2;

import java.util.List;

/**
 * Server answer with a list: {"code":1001,"success":true,"message":[...]}.
 */
public class BaseListEntityV2<T> extends BaseEntityV2 {
    public List<T> message;

    public List<T> getMessage() {
        return message;
    }
}
