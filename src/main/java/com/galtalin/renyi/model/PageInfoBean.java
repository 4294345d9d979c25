/*
 * Shared page information; pageCount is text and needs parsing before arithmetic.
 */
package com.galtalin.renyi.model;

public class PageInfoBean {
    private String pageCount;

    public String getPageCount() {
        return pageCount;
    }
}
