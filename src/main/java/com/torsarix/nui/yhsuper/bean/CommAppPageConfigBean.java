/*
 * Wraps a response with an int code, a message, an error text and a data block of six int
 * settings. Every setting is a primitive, so one that is never set reads as 0 and cannot be told
 * apart from an explicit 0. Neither class overrides toString, so logging an instance prints only
 * the class name and hash code, not the values.
 */
package com.torsarix.nui.yhsuper.bean;

public class CommAppPageConfigBean {

    /**
     * The int code reads 0 when absent, while msg and error stay null until set.
     */
    private int code;
    private String msg;
    private DataBean data;
    private String error;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * Plain ints with no range check; any value, negative ones included, is stored as given.
         */
        private int header;
        private int squared;
        private int side_banner;
        private int news;
        private int slide_banner;
        private int closed_state;

        public int getClosed_state() {
            return closed_state;
        }

        public int getHeader() {
            return header;
        }

        public int getNews() {
            return news;
        }

        public int getSide_banner() {
            return side_banner;
        }

        public int getSlide_banner() {
            return slide_banner;
        }

        public int getSquared() {
            return squared;
        }

        public void setClosed_state(int closed_state) {
            this.closed_state = closed_state;
        }

        public void setHeader(int header) {
            this.header = header;
        }

        public void setNews(int news) {
            this.news = news;
        }

        public void setSide_banner(int side_banner) {
            this.side_banner = side_banner;
        }

        public void setSlide_banner(int slide_banner) {
            this.slide_banner = slide_banner;
        }

        public void setSquared(int squared) {
            this.squared = squared;
        }
    }
}
