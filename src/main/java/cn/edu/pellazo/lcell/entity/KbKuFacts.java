/*
 * Serializable triple of a source knowledge unit, a target knowledge unit and the relation between
 * them, plus an id. It has fewer fields than KbKuFactInfo, with no votes, creator or status.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class KbKuFacts implements Serializable {
    private String id;

    private KbKnowledgeUnits srcku;

    private KbKnowledgeUnits tarku;

    private KbKuRelations relation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public KbKnowledgeUnits getSrcku() {
        return srcku;
    }

    public void setSrcku(KbKnowledgeUnits srcko) {
        this.srcku = srcko;
    }

    public KbKnowledgeUnits getTarku() {
        return tarku;
    }

    public void setTarku(KbKnowledgeUnits tarko) {
        this.tarku = tarko;
    }

    public KbKuRelations getRelation() {
        return relation;
    }

    public void setRelation(KbKuRelations relation) {
        this.relation = relation;
    }
}
