package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course outline: either sub-chapters (children) or the contents placed in it.
 */
public class KgContentGroup implements Serializable {
    private String title;
    private List<KgContentGroup> children;
    private List<ContentsBean> contents;

    public String getTitle() {
        return title;
    }

    public List<KgContentGroup> getChildren() {
        return children;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    /**
     * One item of a chapter: a ko or resource (contentType "resource") with its id, title and
     * type, and whether the learner may open it yet.
     */
    public static class ContentsBean implements Serializable {
        private String contentId;
        private String contentType;
        private String contentTitle;
        private boolean visible;
        private ContentBean content;

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getContentTitle() {
            return contentTitle;
        }

        public boolean isVisible() {
            return visible;
        }

        public ContentBean getContent() {
            return content;
        }

        /**
         * The placed ko or resource itself; only its type (ko type or media type) is read.
         */
        public static class ContentBean implements Serializable {
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
