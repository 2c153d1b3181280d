/*
 * Stores one search-history name as a greenDAO entity whose Long id the database assigns by
 * autoincrement.
 */
package com.example.bjchaoyang.GsonBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史（greenDAO 实体，表 HISTORY_BEAN）
 */
@Entity
public class HistoryBean {

    /**
     * id is a Long, not a long, so it can be null for a row that has not been inserted yet, which
     * lets autoincrement supply the key.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;

    public HistoryBean(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public HistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
