package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One item of an evaluation scheme with its weight in percent (for a "learning_time" item, the
 * minimum minutes), and its sub-items in children.
 */
public class EvaluationSchemeWeight implements Serializable {
    private String id;
    private String name;
    private String type;
    private double weight;
    private List<EvaluationSchemeWeight> children;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getWeight() {
        return weight;
    }

    public List<EvaluationSchemeWeight> getChildren() {
        return children;
    }
}
