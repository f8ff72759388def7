/*
 * JSON holder for message rows. Each DataBean carries a type plus three optional parts, and the
 * type says which part holds the content. The string fields start as "" and news as an empty list,
 * while feedback and text start as null.
 */
package com.torsarix.nui.yhsuper.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages; each DataBean is one row whose type ("news", "feedback" or "text") says which of
 * news, feedback and text it carries.
 */
public class MessageBean {

    /**
     * One message row; read getType first, since only the part it names is meant to be filled.
     */
    public static class DataBean {

        private String type = "";
        private String create_time = "";
        private List<NewsBean> news = new ArrayList<>();
        /**
         * Starts as null, unlike the string and list fields, so callers check it before use; the
         * same holds for text below.
         */
        private FeedbackBean feedback;
        private TextBean text;

        public String getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public FeedbackBean getFeedback() {
            return feedback;
        }

        public TextBean getText() {
            return text;
        }

        /**
         * Only a title is kept for each news item, and a news row may hold several of them.
         */
        public static class NewsBean {

            private String title = "";

            public String getTitle() {
                return title;
            }
        }

        public static class FeedbackBean {

            private String title = "";
            private String content = "";
            private String feedback_type = "";
            private String feedback_title = "";

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getFeedback_type() {
                return feedback_type;
            }

            public String getFeedback_title() {
                return feedback_title;
            }
        }

        public static class TextBean {

            private String title = "";
            private String content = "";
            private String url = "";

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
