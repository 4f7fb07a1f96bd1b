/*
 * Request DTO for a one-way reasoning conversation with a large model. It names the product, the
 * app user and the external account, and carries the model code, the message content and a list of
 * file IDs. Fields are set independently and default to null.
 */
package com.evtelin.connect.dto.request;

import java.util.List;

/**
 * 应用用户大模型单向对话推理 请求DTO
 */
public class LlmConversationReasoningRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 大模型编码 */
    private String llmCode;

    /** 对话内容 */
    private String content;

    /** 文件ID */
    private List<String> fileIds;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAccountWzId() {
        return accountWzId;
    }

    public void setAccountWzId(String accountWzId) {
        this.accountWzId = accountWzId;
    }

    public String getLlmCode() {
        return llmCode;
    }

    public void setLlmCode(String llmCode) {
        this.llmCode = llmCode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    /**
     * The setter stores the caller's list reference directly, so later changes to that list show
     * up through getFileIds. A null list and an empty list remain distinct.
     */
    public void setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
    }
}
