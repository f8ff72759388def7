/*
 * Models a response with a code, a message, error text and a list of exchange log entries. Each
 * DataBean holds a name, a gold_coin count and a create_time string. The class has no toString and
 * no default for data, so getData returns null until setData runs.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.List;

public class VipExchangeLogListBean {

    private int code;
    private String msg;
    private String error;
    /**
     * Null by default, unlike the empty tag list in UserBean.DataBean, so callers must check it
     * before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be built on their own without an outer instance.
     */
    public static class DataBean {

        private String name;
        /**
         * An int count. create_time beside it is kept as raw text and never parsed.
         */
        private int gold_coin;
        private String create_time;

        public String getName() {
            return name;
        }

        public int getGold_coin() {
            return gold_coin;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGold_coin(int gold_coin) {
            this.gold_coin = gold_coin;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
