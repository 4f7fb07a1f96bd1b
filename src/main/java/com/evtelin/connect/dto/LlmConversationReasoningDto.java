/*
 * A request for reasoning over the given content with the model named by llmCode. The code and
 * content are marked @NotEmpty, and file ids are optional. Setters return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

import java.util.List;

public class LlmConversationReasoningDto {
    @NotEmpty
    private String llmCode;
    @NotEmpty
    private String content;
    /**
     * Not annotated, so it may be null when no file ids are sent.
     */
    private List<String> fileIds;

    public String getLlmCode() {
        return llmCode;
    }

    public LlmConversationReasoningDto setLlmCode(String llmCode) {
        this.llmCode = llmCode;
        return this;
    }

    public String getContent() {
        return content;
    }

    public LlmConversationReasoningDto setContent(String content) {
        this.content = content;
        return this;
    }

    public List<String> getFileIds() {
        return fileIds;
    }

    public LlmConversationReasoningDto setFileIds(List<String> fileIds) {
        this.fileIds = fileIds;
        return this;
    }
}
