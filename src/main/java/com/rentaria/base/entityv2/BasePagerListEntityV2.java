/*
 * Deserialized shape of a paged server answer: the code and success flags from BaseEntityV2, plus
 * a Pager that holds one page's items and its paging flags.
 */
package com.rentaria.base.entityv2;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer with one page: {"code":1001,"success":true,"message":{"list":[...],"allRow":n,
 * "hasNextPage":b,"hasPreviousPage":b,"isLastPage":b}}.
 */
public class BasePagerListEntityV2<T> extends BaseEntityV2 {
    public Pager<T> message;

    public Pager<T> getMessage() {
        return message;
    }

    /**
     * When deserializing leaves the primitive fields unset, they keep their defaults of 0 and
     * false, so an answer without paging data reads as having no next or previous page.
     */
    public static class Pager<T> implements Serializable {
        public List<T> list;
        public int allRow;
        public boolean hasNextPage;
        public boolean hasPreviousPage;
        public boolean isLastPage;

        public List<T> getList() {
            return list;
        }

        public int getAllRow() {
            return allRow;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isLastPage() {
            return isLastPage;
        }
    }
}
