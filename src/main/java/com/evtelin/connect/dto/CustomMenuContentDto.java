/*
 * A query for custom menu content by code, with paging, optional filters and ordering. The page
 * starts at 1 and the limit at 10, so an untouched query asks for page 1 with 10 items. Setters
 * return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;
import com.evtelin.connect.enums.CustomSortEnum;

import java.util.List;

public class CustomMenuContentDto {
    @NotEmpty
    private String customCode;
    /**
     * A primitive long, so it is never null. It stays 1 unless setPage is called.
     */
    @NotEmpty
    private long page = 1;
    /**
     * A primitive long that defaults to 10 items per page.
     */
    @NotEmpty
    private long limit = 10;
    /**
     * Optional; each entry is a CustomFilterDto with field, symbol and value.
     */
    private List<CustomFilterDto> filter;
    /**
     * order and sort are both optional and may be left null.
     */
    private String order;
    private CustomSortEnum sort;

    public String getCustomCode() {
        return customCode;
    }

    public CustomMenuContentDto setCustomCode(String customCode) {
        this.customCode = customCode;
        return this;
    }

    public long getPage() {
        return page;
    }

    public CustomMenuContentDto setPage(long page) {
        this.page = page;
        return this;
    }

    public long getLimit() {
        return limit;
    }

    public CustomMenuContentDto setLimit(long limit) {
        this.limit = limit;
        return this;
    }

    public List<CustomFilterDto> getFilter() {
        return filter;
    }

    public CustomMenuContentDto setFilter(List<CustomFilterDto> filter) {
        this.filter = filter;
        return this;
    }

    public String getOrder() {
        return order;
    }

    public CustomMenuContentDto setOrder(String order) {
        this.order = order;
        return this;
    }

    public CustomSortEnum getSort() {
        return sort;
    }

    public CustomMenuContentDto setSort(CustomSortEnum sort) {
        this.sort = sort;
        return this;
    }
}
