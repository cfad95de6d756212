package cn.edu.pellazo.lcell.entity;

/**
 * A user action log sent to the server, e.g. module "ko", verb "view" and the viewed object.
 */
public class LogEntity {
    private String module;
    private String verb;
    private String objectId;
    private String objectName;

    public void setModule(String module) {
        this.module = module;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
