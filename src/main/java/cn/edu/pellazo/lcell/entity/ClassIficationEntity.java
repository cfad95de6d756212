package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classification chosen for one tab (ko, kg or resource): the category name, the chosen
 * items' names and ids in level order, and the query parameters they add to list requests. Also
 * posted on EventBus to tell the tabs that the choice changed.
 */
public class ClassIficationEntity implements Serializable {
    private String category;
    private String tag;
    private List<String> listContent;
    private List<String> listId;
    /**
     * Never null, so a fresh entity gives an empty set of parameters.
     */
    private Map<String, String> queryMap = new HashMap<>();

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<String> getListContent() {
        return listContent;
    }

    public void setListContent(List<String> listContent) {
        this.listContent = listContent;
    }

    public List<String> getListId() {
        return listId;
    }

    public void setListId(List<String> listId) {
        this.listId = listId;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    /**
     * Sets a query parameter, replacing an earlier value under the same key.
     */
    public void addQuery(String key, String value) {
        queryMap.put(key, value);
    }

    public void removeQuery(String key) {
        queryMap.remove(key);
    }
}
