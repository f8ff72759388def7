/*
 * Models a response envelope made of an int code, a message, an error string and a nested data
 * block; the data block carries a few string counters and settings plus a list of entry records.
 * Values go in through the setters, or through any mapper that fills fields directly, and come out
 * through the matching getters. The getters return the stored references unchanged, with no
 * checks, copies or conversions. The three levels are static nested classes, so each can be built
 * on its own. toString on the outer object walks down through DataBean and every ListBean,
 * producing one nested text dump for logging.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.List;

public class ADBean {

    /**
     * A primitive int, so a missing value reads as 0 rather than null, and callers cannot tell an
     * absent code from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so callers of getData must check it before reaching getList or any other
     * member.
     */
    private DataBean data;
    /**
     * Kept apart from msg; both stay null until set, and toString then prints them as 'null'
     * inside quotes.
     */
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

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null and calls DataBean.toString.
        // That in turn prints the list through List.toString, and so through each
        // ListBean.toString.
        return "ADBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", error='" + error + '\'' +
                '}';
    }

    public static class DataBean {

        /**
         * Counters such as num and day_shield_count are kept as String, so nothing is parsed here.
         * Any numeric use needs a conversion by the caller, and that conversion can fail on null
         * or on text that is not digits.
         */
        private String num;
        private String type;
        private String ads;
        private String day_shield_count;
        /**
         * Stored and returned as the same reference, so a caller that edits the returned list
         * edits this bean; it is null until set.
         */
        private List<ListBean> list;

        public String getAds() {
            return ads;
        }

        public String getDay_shield_count() {
            return day_shield_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getNum() {
            return num;
        }

        public String getType() {
            return type;
        }

        public void setAds(String ads) {
            this.ads = ads;
        }

        public void setDay_shield_count(String day_shield_count) {
            this.day_shield_count = day_shield_count;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "num='" + num + '\'' +
                    ", type='" + type + '\'' +
                    ", ads='" + ads + '\'' +
                    ", list=" + list +
                    ", day_shield_count='" + day_shield_count + '\'' +
                    '}';
        }

        /**
         * One entry of the list. Every field except badge_count is a String, including the times,
         * counts and is_unad, so their formats are decided by whoever reads them.
         */
        public static class ListBean {

            private String id;
            private String title;
            private String link;
            private String pic;
            private String icon_type;
            private String icon_pic;
            private String type;
            private String pkg_name;
            private String max_show_count;
            private String stay_time;
            private String start_time;
            private String end_time;
            private String badge_text;
            private String is_unad;
            private String describe;
            /**
             * Starts as an empty string, so getUmeng_event returns "" rather than null on a fresh
             * object; only writing null explicitly makes it null.
             */
            private String umeng_event="";
            private String back_url;
            /**
             * The explicit 0 matches the int default; being primitive, it never reads as null, so
             * no null check is needed.
             */
            private int badge_count=0;

            public String getBack_url() {
                return back_url;
            }

            public int getBadge_count() {
                return badge_count;
            }

            public String getBadge_text() {
                return badge_text;
            }

            public String getDescribe() {
                return describe;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getIcon_pic() {
                return icon_pic;
            }

            public String getIcon_type() {
                return icon_type;
            }

            public String getId() {
                return id;
            }

            public String getIs_unad() {
                return is_unad;
            }

            public String getLink() {
                return link;
            }

            public String getMax_show_count() {
                return max_show_count;
            }

            public String getPic() {
                return pic;
            }

            public String getPkg_name() {
                return pkg_name;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getStay_time() {
                return stay_time;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUmeng_event() {
                return umeng_event;
            }

            public void setBack_url(String back_url) {
                this.back_url = back_url;
            }

            public void setBadge_count(int badge_count) {
                this.badge_count = badge_count;
            }

            public void setBadge_text(String badge_text) {
                this.badge_text = badge_text;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setIcon_pic(String icon_pic) {
                this.icon_pic = icon_pic;
            }

            public void setIcon_type(String icon_type) {
                this.icon_type = icon_type;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_unad(String is_unad) {
                this.is_unad = is_unad;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public void setMax_show_count(String max_show_count) {
                this.max_show_count = max_show_count;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPkg_name(String pkg_name) {
                this.pkg_name = pkg_name;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setStay_time(String stay_time) {
                this.stay_time = stay_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUmeng_event(String umeng_event) {
                this.umeng_event = umeng_event;
            }

            @Override
            public String toString() {
                // Prints every field, with strings in quotes. On a fresh entry umeng_event shows
                // as '' while the other unset strings show as 'null'.
                return "ListBean{" +
                        "id='" + id + '\'' +
                        ", title='" + title + '\'' +
                        ", link='" + link + '\'' +
                        ", pic='" + pic + '\'' +
                        ", icon_type='" + icon_type + '\'' +
                        ", icon_pic='" + icon_pic + '\'' +
                        ", type='" + type + '\'' +
                        ", pkg_name='" + pkg_name + '\'' +
                        ", max_show_count='" + max_show_count + '\'' +
                        ", stay_time='" + stay_time + '\'' +
                        ", start_time='" + start_time + '\'' +
                        ", end_time='" + end_time + '\'' +
                        ", badge_text='" + badge_text + '\'' +
                        ", is_unad='" + is_unad + '\'' +
                        ", describe='" + describe + '\'' +
                        ", umeng_event='" + umeng_event + '\'' +
                        ", back_url='" + back_url + '\'' +
                        ", badge_count=" + badge_count +
                        '}';
            }
        }
    }
}
