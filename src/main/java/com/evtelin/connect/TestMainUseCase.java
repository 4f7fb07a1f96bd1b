/*
 * Calls the SDK's static entry points on ConnectApplication, ConnectProduct and ConnectAppUser,
 * with one method per call. Each method builds a request object where the call takes one and
 * passes an anonymous Callback. No result is returned to the caller. Every callback splits the
 * outcome into three branches: ok gets a typed value, while warn and error get an Integer code and
 * a message. Each branch only writes lines to Android's log through the private log helper, and
 * successful payloads are first turned into JSON with a new Gson instance. The methods share no
 * fields. The only ordering between them is inside callbacks: taskScheduleReport's success starts
 * testTask, and testRough's success starts testReportEcpm.
 */
package com.evtelin.connect;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.dto.AccountAssetsWithdrawalDto;
import com.evtelin.connect.dto.AccountBindAliPayDto;
import com.evtelin.connect.dto.AccountBindWeChatDto;
import com.evtelin.connect.dto.AccountPayOrderCheckDto;
import com.evtelin.connect.dto.AccountPayOrderCreateDto;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.dto.CustomAssetDto;
import com.evtelin.connect.dto.CustomFilterDto;
import com.evtelin.connect.dto.CustomMenuContentDto;
import com.evtelin.connect.dto.LlmConversationReasoningDto;
import com.evtelin.connect.dto.ReportConversionEventDto;
import com.evtelin.connect.dto.ReportEcpmDto;
import com.evtelin.connect.dto.ScheduleReportDto;
import com.evtelin.connect.dto.TaskScheduleRewardDto;
import com.evtelin.connect.enums.BehaviorTypeEnum;
import com.evtelin.connect.enums.MerchantEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.enums.WithdrawalModeEnum;
import com.evtelin.connect.vo.response.AccountAssetsResponse;
import com.evtelin.connect.vo.response.AccountInfoResponse;
import com.evtelin.connect.vo.response.AccountPayGearPositionResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCheckResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCreateResponse;
import com.evtelin.connect.vo.response.AccountTaskResponse;
import com.evtelin.connect.vo.response.AccountWithdrawResponse;
import com.evtelin.connect.vo.response.AttributionAccurateResponse;
import com.evtelin.connect.vo.response.AttributionRoughResponse;
import com.evtelin.connect.vo.response.LlmConversationReasoningResponse;
import com.evtelin.connect.vo.response.ProductAdCodeResponse;
import com.evtelin.connect.vo.response.ProductAssetResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;
import com.evtelin.connect.vo.response.TaskScheduleRewardResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state, so any of its methods can be called on any instance. The private methods are
 * reached only from inside this class, either directly or through the two success callbacks that
 * chain one call to the next.
 */
public class TestMainUseCase {
    /**
     * Passes the Application to ConnectApplication.starter and configures the result with chained
     * calls. First setApp registers the given app id under ServeEnum.AD, then isDev is called on
     * the same object.
     */
    public void run(Application application) {
        // 初始化服务
        ConnectApplication.starter(application)
                .setApp(ServeEnum.AD, "YOUR_APP_ID")
                .isDev();
    }

    /**
     * Asks ConnectProduct for the content of the custom menu whose code is keyboardData. The query
     * is narrowed by a list of filter conditions.
     */
    public void getCustomMenuContentTest() {
        CustomMenuContentDto dto = new CustomMenuContentDto();
        // The custom code selects which custom menu's content the request asks for.
        dto.setCustomCode("keyboardData");

        // Each CustomFilterDto carries a field, a comparison symbol and a value. This list holds
        // exactly one condition: type = 1883022562027458560.
        List<CustomFilterDto> filter = new ArrayList<>();
        // The setters on CustomFilterDto are chained, so each one returns the DTO itself. That
        // lets the configured object go straight into add without a local variable.
        filter.add(new CustomFilterDto()
                .setField("type")
                .setSymbol("=")
                .setValue("1883022562027458560")
        );
        // The filter must be attached before the call below. The DTO is handed over as it stands
        // at that moment.
        dto.setFilter(filter);

        // The result type is an untyped Map<String, Object>, so the ok branch does not read any
        // particular key. It serialises whatever the map holds.
        ConnectProduct.getCustomMenuContent(dto, new Callback<Map<String, Object>>() {
            @Override
            public void ok(Map<String, Object> val) {
                log("状态集: SUCCESS");
                // Serialises the map to a JSON string so the whole result fits on one log line.
                // Nested maps and lists in the value are written out as JSON too.
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                // The warn branch logs three lines: the WARN status, then the code, then the
                // message. Each line passes one value to log's single %s.
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                // The error branch has the same shape as warn and differs only in the status text.
                // Both hand the code and message to log unchanged.
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Requests an asset withdrawal through ConnectAppUser. The DTO names the withdrawal mode and a
     * withdrawal code.
     */
    public void accountAssetsWithdrawal() {
        AccountAssetsWithdrawalDto dto = new AccountAssetsWithdrawalDto();
        // The mode comes from WithdrawalModeEnum, and here ALIPAY is chosen.
        dto.setMode(WithdrawalModeEnum.ALIPAY);
        dto.setWithdrawCode("witchEight");

        // With Callback<Void> the ok branch can only ever receive null. That is why it logs just
        // the status and no result.
        ConnectAppUser.accountAssetsWithdrawal(dto, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Asks ConnectAppUser for withdrawal data and walks the returned list, printing each entry's
     * deductions before logging the whole result.
     */
    public void accountWithdraw() {
        TaskScheduleRewardDto dto = new TaskScheduleRewardDto();
        dto.setItemCode("WithdrawCalculate");
        dto.setTaskPoolIn(0);
        dto.setEcpm(new BigDecimal(1000));

        // The first argument is an empty string. The result comes back as a list of
        // AccountWithdrawResponse objects.
        ConnectAppUser.accountWithdraw("", new Callback<List<AccountWithdrawResponse>>() {
            @Override
            public void ok(List<AccountWithdrawResponse> val) {
                // Loops over every returned item and then every deduction inside it. The loop
                // needs val to be non-null, because a null list would throw a NullPointerException
                // before anything is logged.
                for (AccountWithdrawResponse item : val) {
                    List<AccountWithdrawResponse.DeductionVo> deductions = item.getDeductions();
                    // getDeductions must return a non-null list for each item, or the inner
                    // for-each throws. An empty list simply skips the inner loop.
                    for (AccountWithdrawResponse.DeductionVo deduction : deductions) {
                        String assetCode = deduction.getAssetCode();
                        // The asset code is printed with System.out rather than through log, so
                        // these lines do not carry the SDK tag.
                        System.out.println(assetCode);
                    }
                    // Prints the deduction list's toString once per item, after that item's
                    // individual asset codes.
                    System.out.println(deductions);
                }
                // The success lines are logged only after both loops finish without throwing.
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Asks for a task schedule reward for the item WithdrawCalculate. The request passes an ecpm
     * value and a list of expected rewards.
     */
    public void taskScheduleReward() {
        // The expected rewards list has one CustomAssetDto, with code 111 and reward 222.
        List<CustomAssetDto> expectRewards = new ArrayList<>();
        CustomAssetDto customAssetDto = new CustomAssetDto();
        customAssetDto.setCode("111");
        // Building the BigDecimal from the string "222" gives an exact value with scale 0, so no
        // binary floating-point rounding is involved.
        customAssetDto.setReward(new BigDecimal("222"));
        expectRewards.add(customAssetDto);


        TaskScheduleRewardDto dto = new TaskScheduleRewardDto();
        dto.setItemCode("WithdrawCalculate");
        dto.setTaskPoolIn(0);
        // The int constructor gives the exact value 1000 with scale 0. Because it comes from an
        // integer, no fractional digits are introduced.
        dto.setEcpm(new BigDecimal(1000));
        // The reward list is attached last, after the scalar fields. The DTO is fully populated
        // before it is passed on.
        dto.setExpectRewards(expectRewards);

        // The response is a list of TaskScheduleRewardResponse, and the ok branch serialises the
        // list as a whole.
        ConnectAppUser.taskScheduleReward(dto, new Callback<List<TaskScheduleRewardResponse>>() {
            @Override
            public void ok(List<TaskScheduleRewardResponse> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Reports a conversion event to ConnectAppUser. The behavior type, BehaviorTypeEnum.ACT, is
     * the only field set.
     */
    public void reportConversionEvent() {
        ReportConversionEventDto dto = new ReportConversionEventDto();
        dto.setBehaviorType(BehaviorTypeEnum.ACT);

        ConnectAppUser.reportConversionEvent(dto, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                // A Void result is always null, and Gson writes null as the text null. This line
                // therefore logs 响应结果: null.
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }


    /**
     * Reports progress for data id 10001 on the item ShakeRedPackage. Only on success does it go
     * on to query task info.
     */
    public void taskScheduleReport() {
        ScheduleReportDto dto = new ScheduleReportDto();
        // The data id and item code are plain strings. They are set before the call and not
        // changed afterwards.
        dto.setDataId("10001");
        dto.setItemCode("ShakeRedPackage");

        ConnectAppUser.taskScheduleReport(dto, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
                // testTask starts only inside ok, so task info is fetched only after the report
                // has succeeded. On warn or error the chain stops there.
                testTask();
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }


    /**
     * Logs out the current account. The call takes only the callback.
     */
    public void accountLogout() {
        ConnectAppUser.accountLogout(new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Calls ConnectAppUser.accountAuthClean, which takes only a callback. The result is logged the
     * same way as the other Void calls.
     */
    public void accountWeChatAuthClear() {
        ConnectAppUser.accountAuthClean(new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Binds an Alipay account using the code 123123 carried in AccountBindAliPayDto.
     */
    public void bindAlipay() {
        AccountBindAliPayDto dto = new AccountBindAliPayDto();
        dto.setCode("123123");

        // Unlike bindWeChat, this callback is typed Void, so no account data comes back on
        // success.
        ConnectAppUser.bindAlipay(dto, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Binds a WeChat account with a code. On success it gets the account information back as an
     * AccountInfoResponse.
     */
    public void bindWeChat() {
        AccountBindWeChatDto dto = new AccountBindWeChatDto();
        dto.setCode("123123");

        // The ok branch serialises the returned AccountInfoResponse, so the log line shows every
        // field Gson can reach.
        ConnectAppUser.bindWeChat(dto, new Callback<AccountInfoResponse>() {
            @Override
            public void ok(AccountInfoResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Requests account asset information, passing an empty string as the first argument. The
     * result is logged as a list of AccountAssetsResponse.
     */
    public void accountAsset() {
        ConnectAppUser.accountAssetsInfo("", new Callback<List<AccountAssetsResponse>>() {
            @Override
            public void ok(List<AccountAssetsResponse> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Requests task information for ShakeRedPackage. This is the same item code that
     * taskScheduleReport reports, so the chained call looks at that item.
     */
    public void testTask() {
        ConnectAppUser.accountTaskInfo("ShakeRedPackage", new Callback<List<AccountTaskResponse>>() {
            @Override
            public void ok(List<AccountTaskResponse> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the account's information. The result is logged as JSON.
     */
    public void accountInfo() {
        ConnectAppUser.accountInfo(new Callback<AccountInfoResponse>() {
            @Override
            public void ok(AccountInfoResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Runs rough attribution with no request object. On success it chains into testReportEcpm.
     */
    private void testRough() {
        log("===== ConnectAppUser.attribution() =====");
        ConnectAppUser.attributionRough(new Callback<AttributionRoughResponse>() {
            @Override
            public void ok(AttributionRoughResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
                // testReportEcpm is called only after the attribution result has been logged. A
                // warn or error result never reports ecpm.
                testReportEcpm();
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Reports an ecpm value of 12382.12 for the code location 111002321.
     */
    private void testReportEcpm() {
        ReportEcpmDto dto = new ReportEcpmDto();
        dto.setCodeLoc("111002321");
        // The string constructor keeps the value exactly as 12382.12 with scale 2. A double
        // literal could not keep that exactness.
        dto.setEcpm(new BigDecimal("12382.12"));

        ConnectAppUser.reportEcpm(dto, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Runs accurate attribution with device identifiers: an empty imei, a mac address and an oaid,
     * all passed as strings.
     */
    private void testAttribution() {
        log("===== ConnectAppUser.attribution() =====");
        AttributionDto dto = new AttributionDto();
        dto.setImei("");
        dto.setMac("02:00:00:00:00:00");
        dto.setOaid("ae5e25bfd8df2230");

        // The returned AttributionAccurateResponse is logged in full as JSON.
        ConnectAppUser.attributionAccurate(dto, new Callback<AttributionAccurateResponse>() {
            @Override
            public void ok(AttributionAccurateResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fills a role-play prompt template with fixed values and sends it to
     * ConnectAppUser.llmConversationReasoning under the model code 10000111.
     */
    private void testLlmConversationReasoning() {
        // The template marks each variable as a name wrapped in double braces, such as
        // {{MY_IDENTITY}}. The text is joined into a single string before any substitution.
        String content = "以特别的角色回复消息：\n" +
                "\n" +
                "我的身份: {{MY_IDENTITY}}\n" +
                "我的性别: {{SEX}}\n" +
                "我的年龄： {{AGE}}\n" +
                "\n" +
                "对方身份: {{OTHER_IDENTITY}}\n" +
                "对方发言: {{MY_ORIGINAL_SPEAK}}\n" +
                "\n" +
                "回复风格: {{SPEAK_TYPE}}\n" +
                "亲密度: {{SHARPNESS}}\n" +
                "对话背景: {{BACKGROUND}}\n" +
                "\n" +
                "在对话过程中，请遵循以下规则：\n" +
                "1. 你的每一个回答都要与设定的角色特征相匹配，包括性别、年龄、身份以及亲密度等方面。\n" +
                "2. 保持自然流畅的对话真实的人物风格，尽量使用与角色相匹配的词汇和表达方式。例如，如果角色是年轻人，语言可以更时尚、现代；如果是老年人，语言可以更沉稳、传统。\n" +
                "3. 当我的问题与角色背景相关时，你要依据角色的身份、年龄、性别和亲密度等因素进行回答。\n" +
                "4. 无论如何都不要在对话中脱离角色设定或者表现出与角色不相符的行为。\n" +
                "5. 一定需要真实的语气进行回复，不要让人感觉是AI回复。\n" +
                "6. 一定需要真实的语气进行回复，不要让人感觉是AI回复，回复中不要出现超过3个标点符号，字数不要超过 20个字，可以携带一些表情包。\n" +
                "\n" +
                "现在，我们可以开始对话了。我会提问，你依据角色设定进行回答。\n";

        // Each replace swaps a bare name, so the double braces stay around the inserted text; for
        // example {{AGE}} becomes {{21}}. The calls run in order on the string returned by the
        // previous one. Each name appears once in the template, and none contains another, so the
        // order does not change the result.
        content = content
                .replace("MY_IDENTITY", "程序员")
                .replace("SEX", "男")
                .replace("AGE", "21")
                .replace("OTHER_IDENTITY", "产品经理")
                .replace("MY_ORIGINAL_SPEAK", "你好，请问上周的需求做好了吗")
                .replace("SPEAK_TYPE", "常规")
                .replace("SHARPNESS", "50%")
                .replace("BACKGROUND", "公司办公室微信聊天");

        // The content must be the substituted string. Setting it before the replacements would
        // send the raw placeholders.
        LlmConversationReasoningDto dto = new LlmConversationReasoningDto();
        dto.setContent(content);
        // The llm code selects the model target as a string. It is set after the content and
        // before the call.
        dto.setLlmCode("10000111");
        ConnectAppUser.llmConversationReasoning(dto, new Callback<LlmConversationReasoningResponse>() {
            @Override
            public void ok(LlmConversationReasoningResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Creates a payment order using merchant ALIPAY from MerchantEnum and the payment code 10001.
     */
    private void testAccountPayOrderCreate() {
        AccountPayOrderCreateDto dto = new AccountPayOrderCreateDto();
        dto.setMerchant(MerchantEnum.ALIPAY);
        dto.setPaymentCode("10001");

        // On success the AccountPayOrderCreateResponse is serialised whole, so all of its fields
        // appear in one log line.
        ConnectAppUser.accountPayOrderCreate(dto, new Callback<AccountPayOrderCreateResponse>() {
            @Override
            public void ok(AccountPayOrderCreateResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Checks the status of one payment order by its order number. The number is kept as text, not
     * parsed into a numeric type.
     */
    private void testAccountPayOrderCheck() {
        AccountPayOrderCheckDto dto = new AccountPayOrderCheckDto();
        dto.setOrderNo("8567456264272982016");

        // The AccountPayOrderCheckResponse is logged as JSON, in the same way as the
        // order-creation result.
        ConnectAppUser.accountPayOrderCheck(dto, new Callback<AccountPayOrderCheckResponse>() {
            @Override
            public void ok(AccountPayOrderCheckResponse val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Calls accountPayGearPosition with null as its first argument. The result is a list of
     * AccountPayGearPositionResponse.
     */
    private void testAccountPaymentLevel() {
        log("===== ConnectProduct.getProtocols() =====");
        ConnectAppUser.accountPayGearPosition(null, new Callback<List<AccountPayGearPositionResponse>>() {
            @Override
            public void ok(List<AccountPayGearPositionResponse> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the account's attributes as an untyped Map<String, Object>, which is logged as JSON.
     */
    private void testAccountAttrInfo() {
        log("===== ConnectProduct.getProtocols() =====");
        ConnectAppUser.accountAttrInfo(new Callback<Map<String, Object>>() {
            @Override
            public void ok(Map<String, Object> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Reports a map of account attributes whose values mix types: a String, an Integer and a
     * Boolean.
     */
    private void testAccountAttrReport() {
        Map<String, Object> attr = new HashMap<>();
        attr.put("name", "张三");
        attr.put("ags", 12);
        attr.put("agree", true);
        // Adds the keys name0 through name39, which differ from name, ags and agree. The map
        // therefore ends with 3 + 40 = 43 entries, with no key overwritten.
        for (int i = 0; i < 40; i++) {
            attr.put("name" + i, "张三");
        }

        // The whole map, built above, is passed in one call.
        ConnectAppUser.accountAttrReport(attr, new Callback<Void>() {
            @Override
            public void ok(Void val) {
                log("状态集: SUCCESS");
                // Logs val directly instead of through Gson. Since Void is always null,
                // String.valueOf turns it into null, and the line reads 响应结果: null.
                log("响应结果: %s", val);
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the product's ad codes as a list of ProductAdCodeResponse and logs them.
     */
    private void testProductAdCodes() {
        log("===== ConnectProduct.getProtocols() =====");
        ConnectProduct.getAdCode(new Callback<List<ProductAdCodeResponse>>() {
            @Override
            public void ok(List<ProductAdCodeResponse> val) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(val));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the product's protocols as a list of ProductProtocolResponse. The callback names its
     * parameter vars.
     */
    private void testProductProtocols() {
        log("===== ConnectProduct.getProtocols() =====");
        ConnectProduct.getProtocols(new Callback<List<ProductProtocolResponse>>() {
            @Override
            public void ok(List<ProductProtocolResponse> vars) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(vars));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the product's cloud entries as a list of ProductCloudResponse and logs them as JSON.
     */
    private void testProductClouds() {
        log("===== ConnectProduct.getClouds() =====");
        ConnectProduct.getClouds(new Callback<List<ProductCloudResponse>>() {
            @Override
            public void ok(List<ProductCloudResponse> vars) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(vars));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the product's merchants as a list of ProductMerchantResponse.
     */
    private void testProductMerchant() {
        log("===== ConnectProduct.getAssets() =====");
        ConnectProduct.getMerchants(new Callback<List<ProductMerchantResponse>>() {
            @Override
            public void ok(List<ProductMerchantResponse> vars) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(vars));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    /**
     * Fetches the product's assets as a list of ProductAssetResponse and logs them as JSON.
     */
    private void testProductAssets() {
        log("===== ConnectProduct.getAssets() =====");
        ConnectProduct.getAssets(new Callback<List<ProductAssetResponse>>() {
            @Override
            public void ok(List<ProductAssetResponse> vars) {
                log("状态集: SUCCESS");
                log("响应结果: %s", new Gson().toJson(vars));
            }

            @Override
            public void warn(Integer code, String msg) {
                log("状态集: WARN");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }

            @Override
            public void error(Integer code, String msg) {
                log("状态集: ERROR");
                log("状态码: %s", code);
                log("失败原因: %s", msg);
            }
        });
    }

    // 打印日志
    private void log(String logContent, Object... pars) {
        // Each argument is turned into a string with String.valueOf, so null becomes null.
        // String.replace then swaps every %s still in the text for that argument. Every call in
        // this class has at most one %s and one argument, so log("状态码: %s", 404) gives 状态码: 404.
        for (Object par : pars) logContent = logContent.replace("%s", String.valueOf(par));
        // Writes the finished line with Log.i at info level, under the fixed tag SDK shared by
        // every message in this class.
        Log.i("SDK", logContent);
    }
}
