package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An evaluation scheme of a course or kg: its title and its weighted items. click marks the scheme
 * chosen in the scheme list on the client.
 */
public class EvaluateEntity implements Serializable {
    private String id;
    private String title;
    private List<EvaluationSchemeWeight> items;
    private boolean click;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<EvaluationSchemeWeight> getItems() {
        return items;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
