package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A knowledge unit of the knowledge base.
 */
public class KbKnowledgeUnits implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
