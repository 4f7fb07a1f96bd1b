/*
 * Request DTO for a paged query of a product's custom menu content. It holds the product ID and
 * custom code, plus page and limit, a filter given as a JSON string, an order field and a sort
 * direction.
 */
package com.evtelin.connect.dto.request;

/**
 * 产品自定义菜单内容查询 请求DTO
 */
public class ProductMenuContentFindRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 自定义菜单编码 */
    private String customCode;

    /** 页码 */
    private long page;

    /** 每页条数 */
    private long limit;

    /** 过滤条件（JSON） */
    private String filter;

    /** 排序字段 */
    private String order;

    /**
     * {@link com.evtelin.connect.enums.CustomSortEnum}
     * 排序方式
     */
    private String sort;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String customCode) {
        this.customCode = customCode;
    }

    public long getPage() {
        return page;
    }

    /**
     * page and limit are primitive longs, so an unset value reads as 0 rather than null; a caller
     * that never sets them sends 0 for both.
     */
    public void setPage(long page) {
        this.page = page;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public String getFilter() {
        return filter;
    }

    /**
     * The filter is an already-serialized JSON string; this class neither parses nor validates it.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSort() {
        return sort;
    }

    /**
     * sort holds the string form of a CustomSortEnum value; any string is accepted as given.
     */
    public void setSort(String sort) {
        this.sort = sort;
    }
}
