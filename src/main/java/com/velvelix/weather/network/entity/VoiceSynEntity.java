/*
 * Speech synthesis response with a text field and a URL.
 */
package com.velvelix.weather.network.entity;

/**
 * @描述 语音合成实体
 */
public class VoiceSynEntity extends BaseEntity {

    public Data data = new Data();

    public static class Data {
        public String tex;
        public String url;
    }
}
