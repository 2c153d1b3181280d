/*
 * Models the service list reply: a code, a message and a DataBean holding two lists, the user's
 * frequent services and all services. AllServiceListBean extends OftenUseServiceListBean without
 * adding anything, so both lists share one set of fields and the same code can handle an entry
 * from either. Unlike most reply beans here, the service entries have setters, so callers can
 * build or edit them locally.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 服务列表回执：用户常用服务与全部服务（serviceType 1 政务 2 医疗 3 交通 4 综合）
 */
public class ServerListGson {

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
        private List<OftenUseServiceListBean> oftenUseServiceList;
        private List<AllServiceListBean> allServiceList;

        public List<OftenUseServiceListBean> getOftenUseServiceList() {
            return oftenUseServiceList;
        }

        public List<AllServiceListBean> getAllServiceList() {
            return allServiceList;
        }

        /**
         * SearchResultGson also reuses this class for its service section, so a change here
         * affects search results too.
         */
        public static class OftenUseServiceListBean {
            private String serviceId;
            private String serviceName;
            /**
             * serviceType is an int; an unset value reads 0, which none of the types 1 to 4 in the
             * class comment uses.
             */
            private int serviceType;
            private String icon;
            /**
             * iconFocus sits beside icon as a second image for the same service.
             */
            private String iconFocus;
            private String serviceUrl;

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public int getServiceType() {
                return serviceType;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconFocus() {
                return iconFocus;
            }

            public void setIconFocus(String iconFocus) {
                this.iconFocus = iconFocus;
            }

            public String getServiceUrl() {
                return serviceUrl;
            }

            public void setServiceUrl(String serviceUrl) {
                this.serviceUrl = serviceUrl;
            }
        }

        /** 全部服务中的一项，字段与常用服务相同 */
        public static class AllServiceListBean extends OftenUseServiceListBean {
        }
    }
}
