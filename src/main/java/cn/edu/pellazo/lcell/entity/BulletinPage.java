package cn.edu.pellazo.lcell.entity;

/**
 * One page of bulletins as sent by the server, with the creators in the page context.
 */
public class BulletinPage extends Page<Bulletin> {

    /**
     * Links each bulletin to its creator from the context users, matching by creatorId, and
     * returns this page. A page without content, context or users is returned unchanged.
     */
    public BulletinPage transform() {
        if (getContent() != null) {
            for (Bulletin bulletin : getContent()) {
                User creator = findUser(bulletin.getCreatorId());
                if (creator != null) {
                    bulletin.setCreator(creator);
                }
            }
        }
        return this;
    }
}
