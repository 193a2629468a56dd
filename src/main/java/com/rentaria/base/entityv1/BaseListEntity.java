/*
 * Serializable holder for a version 1 list payload, whose list is read back through getList.
 */
package com.rentaria.base.entityv1;

import java.io.Serializable;
import java.util.List;

/**
 * Version 1 list payload: {"list":[...]}.
 */
public class BaseListEntity<T> implements Serializable {
    public List<T> list;

    public List<T> getList() {
        return list;
    }
}
