/*
 * Holder for one collected event: page id, event id, event type, location, user id and a map of
 * extra key-value data. The kvMap setter and getter pass the map by reference, so later changes to
 * the caller's map show up in this object. Latitude and longitude are kept as strings, exactly as
 * the caller gives them.
 */
package com.example.bjchaoyang.collector;

import java.util.Map;

/**
 * 一条埋点信息
 */
public class CollectData {

    private String pageId;
    private String eventId;
    private String eventType;
    private String latitude;
    private String longitude;
    private String userId;
    private Map<String, Object> kvMap;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Map<String, Object> getKvMap() {
        return kvMap;
    }

    public void setKvMap(Map<String, Object> kvMap) {
        this.kvMap = kvMap;
    }
}
