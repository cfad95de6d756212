package cn.edu.pellazo.lcell.entity;

/**
 * One entry of the community resource type spinner: the module id sent to the server ("ko",
 * "kg", "resource") and the text shown for it.
 */
public class SocialTypeEntity {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
