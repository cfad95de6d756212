/*
 * Serializable entry tying a Ko content object to a kgId, with its own id, a contentId and a
 * passed flag. The static transform fills in the creator of each entry's Ko from the page
 * context's users, matching on the Ko's creator id. It changes the Ko objects in place and does
 * nothing when the page or its context is null.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

import java.io.Serializable;

public class KgContent implements Serializable {
    String id;
    /**
     * Boxed Boolean, so three states are possible: true, false or null.
     */
    Boolean passed;
    Ko content;
    String kgId;
    String contentId;

    public Boolean getPassed() {
        return passed;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Ko getContent() {
        return content;
    }

    public void setContent(Ko content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }

    public String getKgId() {
        return kgId;
    }

    public void setKgId(String kgId) {
        this.kgId = kgId;
    }

    public static void transform(Page<KgContent> kgContentPage) {
        if (kgContentPage != null && kgContentPage.getContext() != null) {
            for (KgContent kgContent : kgContentPage.getContent()) {
                Ko ko = kgContent.getContent();
                if (ko != null) {
                    String creatorId = ko.getCreatorId();
                    // The first user whose id equals the Ko's creator id is set and the loop
                    // breaks, so with duplicate ids the earliest user in the list wins.
                    for (User user : kgContentPage.getContext().getUsers()) {
                        if (TextUtils.equals(user.getId(), creatorId)) {
                            ko.setCreator(user);
                            break;
                        }
                    }
                }
            }
        }
    }
}
