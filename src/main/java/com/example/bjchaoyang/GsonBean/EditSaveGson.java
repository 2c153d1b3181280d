/*
 * Builds the request that saves a user's frequent services: a list of NewServicesBean, each
 * holding one service id that is set only through a setter.
 */
package com.example.bjchaoyang.GsonBean;

import java.util.List;

/**
 * 保存用户常用服务的请求体：{"newServices":[{"serviceId":"…"}]}
 */
public class EditSaveGson {

    private List<NewServicesBean> newServices;

    public void setNewServices(List<NewServicesBean> newServices) {
        this.newServices = newServices;
    }

    public static class NewServicesBean {
        private String serviceId;

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }
    }
}
