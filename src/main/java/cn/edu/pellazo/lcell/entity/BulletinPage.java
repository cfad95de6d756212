package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

/**
 * One page of bulletins as sent by the server, with the creators in the page context.
 */
public class BulletinPage extends Page<Bulletin> {

    /**
     * Links each bulletin to its creator from the context users, matching by creatorId, and
     * returns this page. A page without content, context or users is returned unchanged.
     */
    public BulletinPage transform() {
        if (getContent() != null && getContext() != null && getContext().getUsers() != null) {
            for (Bulletin bulletin : getContent()) {
                for (User user : getContext().getUsers()) {
                    if (TextUtils.equals(user.getId(), bulletin.getCreatorId())) {
                        bulletin.setCreator(user);
                        break;
                    }
                }
            }
        }
        return this;
    }
}
