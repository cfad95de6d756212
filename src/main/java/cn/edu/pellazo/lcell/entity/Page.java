package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list as the server sends it. Pages are 1-based; callers load more while
 * their page number is below totalPages. The context carries the objects the items refer to by
 * id (users for creatorId/userId/toId, learning activities for laId).
 */
public class Page<T> implements Serializable {
    private List<T> content;
    private int totalPages;
    private int totalElements;
    private PageContext context;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * Null when the server sent no context.
     */
    public PageContext getContext() {
        return context;
    }

    /**
     * The first context user with this id, or null when there is none or the page has no context
     * or user list. The transforms of the entities join their creators through it.
     */
    public User findUser(String id) {
        if (context == null || context.getUsers() == null) {
            return null;
        }
        for (User user : context.getUsers()) {
            if (TextUtils.equals(user.getId(), id)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Side tables of the objects that the page's items point to by id; either list may be null.
     */
    public static class PageContext implements Serializable {
        private List<User> users;
        private List<LearningActivity> activities;

        public List<User> getUsers() {
            return users;
        }

        public List<LearningActivity> getActivities() {
            return activities;
        }
    }
}
