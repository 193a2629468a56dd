/*
 * Generic holder for one public list of items of type T.
 */
package com.obsavan.ui.usermvp.entity;

import java.util.List;

public class ListEntity<T> {
    public List<T> list;
}
