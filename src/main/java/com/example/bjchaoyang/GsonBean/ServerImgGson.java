/*
 * Holds the service-page header reply: a code, a message and a DataBean with a city card, weather
 * text, vehicle limit number, PM2.5, current temperature and a weather page address.
 */
package com.example.bjchaoyang.GsonBean;

/**
 * 服务页头部：城市卡片、天气与限行
 */
public class ServerImgGson {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String cityCard;
        private String weather;
        /**
         * Every header value, including the temperature and PM2.5, is a String, so callers show it
         * as text without parsing.
         */
        private String vehicleLimitNumber;
        private String pm25;
        private String nowTemp;
        private String weatherUrl;

        public String getCityCard() {
            return cityCard;
        }

        public String getWeather() {
            return weather;
        }

        public String getVehicleLimitNumber() {
            return vehicleLimitNumber;
        }

        public String getPm25() {
            return pm25;
        }

        public String getNowTemp() {
            return nowTemp;
        }

        public String getWeatherUrl() {
            return weatherUrl;
        }
    }
}
