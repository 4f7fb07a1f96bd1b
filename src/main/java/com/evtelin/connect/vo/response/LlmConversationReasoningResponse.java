/*
 * Carries only the reasoning text. In the account test this text echoes the content that was sent.
 */
package com.evtelin.connect.vo.response;

/**
 * 应用用户大模型单向对话推理 响应
 */
public class LlmConversationReasoningResponse {
    /** 推理结果 */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
