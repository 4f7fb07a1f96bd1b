/*
 * A task item returned for the account: its code, name and title, its task pools as raw key/value
 * maps, and the progress entries reported against it. Each ScheduleVo records one reported data
 * ID, a business type code and the ad eCPM as a BigDecimal.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 应用用户产品任务及进度 响应
 */
public class AccountTaskResponse {
    /** 任务项编码 */
    private String itemCode;

    /** 任务名称 */
    private String name;

    /** 任务标题 */
    private String title;

    /** 任务池 */
    private List<Map<String, Object>> taskPools;

    /** 任务进度 */
    private List<ScheduleVo> schedules;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Pool maps keep whatever keys the reply carries, with no typed fields. The account test reads
     * "need" as the Long 3 and checks that "customPropertyTitles" and "assetGrants" are absent.
     */
    public List<Map<String, Object>> getTaskPools() {
        return taskPools;
    }

    public void setTaskPools(List<Map<String, Object>> taskPools) {
        this.taskPools = taskPools;
    }

    public List<ScheduleVo> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleVo> schedules) {
        this.schedules = schedules;
    }

    /**
     * 任务进度
     */
    public static class ScheduleVo {
        /** 数据ID */
        private String dataId;

        /**
         * {@link com.evtelin.connect.enums.BusinessTypeEnum}
         * 业务类型
         */
        private Integer businessType;

        /** 广告 eCpm */
        private BigDecimal ecpm;

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        /**
         * Kept as a raw Integer; the field's link points to BusinessTypeEnum for the values. After
         * a schedule report, the account test expects 1 here.
         */
        public Integer getBusinessType() {
            return businessType;
        }

        public void setBusinessType(Integer businessType) {
            this.businessType = businessType;
        }

        public BigDecimal getEcpm() {
            return ecpm;
        }

        public void setEcpm(BigDecimal ecpm) {
            this.ecpm = ecpm;
        }
    }
}
