package cn.edu.pellazo.lcell.entity;

/**
 * One row of a community's front page, built on the client. type picks the row: 0 a section
 * title, 1 a notice, 2 the course summary, 3 a dynamic.
 */
public class CommunityDynamicMainItem {
    private int type;
    /**
     * For the course summary title, the id of the course to open.
     */
    private String id;
    private String title;
    private String content;
    private User creator;
    private String date;
    private CommunityDynamic dynamic;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public CommunityDynamic getDynamic() {
        return dynamic;
    }

    public void setDynamic(CommunityDynamic dynamic) {
        this.dynamic = dynamic;
    }
}
