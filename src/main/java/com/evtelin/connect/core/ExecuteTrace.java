package com.evtelin.connect.core;

/**
 * 执行状态追踪
 */
public class ExecuteTrace {

    /**
     * Fuse归因是否已初始化
     */
    public static boolean fusionInitStatus = false;

    /**
     * Fuse启动事件最后发送时间(毫秒), null表示尚未发送
     */
    public static Long fusionStartEventLastTime;
}
