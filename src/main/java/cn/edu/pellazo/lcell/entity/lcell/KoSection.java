package cn.edu.pellazo.lcell.entity.lcell;

import cn.edu.pellazo.lcell.entity.LearningActivity;
import cn.edu.pellazo.lcell.entity.ResourceFile;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a learning cell's content, by type: "text" (title and HTML content), "file"
 * (its resources) or "activity" (a learning activity). Serializable, since the activity screens
 * receive it in their Intent.
 */
public class KoSection implements Serializable {
    private String type;
    private String title;
    private String content;
    private List<ResourceFile> resources;
    private LearningActivity activity;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<ResourceFile> getResources() {
        return resources;
    }

    public LearningActivity getActivity() {
        return activity;
    }

    public void setActivity(LearningActivity activity) {
        this.activity = activity;
    }
}
