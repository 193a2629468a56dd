package com.rentaria.base.entityv1;

import com.rentaria.base.entityv2.BaseObjEntityV2;

/**
 * Version 1 wrapper, the same shape as BaseObjEntityV2: {"code":..,"success":..,"message":..}.
 * GsonResponseBodyConverter answers every failed request with a BaseEntity&lt;String&gt;, so a
 * failure can be read through any of the wrapper types that callers cast to.
 */
public class BaseEntity<T> extends BaseObjEntityV2<T> {
}
