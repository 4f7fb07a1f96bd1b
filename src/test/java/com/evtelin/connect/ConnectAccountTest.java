package com.evtelin.connect;

import static org.junit.Assert.assertEquals;

import com.evtelin.connect.dto.LlmConversationReasoningDto;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.vo.response.LlmConversationReasoningResponse;

import org.junit.Test;

import java.util.Arrays;

public class ConnectAccountTest extends ConnectTestBase {

    @Test
    public void llmAnswersTheContentSent() throws Exception {
        setup(ServeEnum.AD);
        attribute();
        LlmConversationReasoningDto dto = new LlmConversationReasoningDto().setLlmCode("10000111").setContent("你好").setFileIds(Arrays.asList("f1", "f2"));
        LlmConversationReasoningResponse answer = ok(c -> ConnectAppUser.llmConversationReasoning(dto, c));
        assertEquals("echo: 你好 (files [\"f1\",\"f2\"])", answer.getContent());
        LlmConversationReasoningResponse empty = ok(c -> ConnectAppUser.llmConversationReasoning(dto.setContent(null).setFileIds(null), c));
        assertEquals("echo: ", empty.getContent());
    }
}
