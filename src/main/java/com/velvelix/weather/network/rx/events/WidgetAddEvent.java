/*
 * Bus event carrying the index of a widget that was added.
 */
package com.velvelix.weather.network.rx.events;

/**
 * @描述 小部件添加成功的事件
 */
public class WidgetAddEvent {
    public int index;

    public WidgetAddEvent(int index) {
        this.index = index;
    }
}
