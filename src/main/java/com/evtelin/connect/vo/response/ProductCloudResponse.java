/*
 * A cloud configuration entry: a code, an integer type and its content. The content is kept as one
 * raw string; nothing in this class parses or checks it.
 */
package com.evtelin.connect.vo.response;

/**
 * 产品云配置 响应
 */
public class ProductCloudResponse {
    /** 云配置编码 */
    private String cloudCode;

    /** 云配置类型 */
    private Integer cloudType;

    /** 云配置内容 */
    private String content;

    public String getCloudCode() {
        return cloudCode;
    }

    public void setCloudCode(String cloudCode) {
        this.cloudCode = cloudCode;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
