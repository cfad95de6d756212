/*
 * Serializable result of one evaluation: the scheme used, a total score and a map from item keys
 * to per-item scores. Nothing here checks that the item scores add up to the total.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.Map;

public class EvaluationResult implements Serializable {
    private EvaluateEntity scheme; //评价方案
    private double score; //总分
    private Map<String, Double> itemScores; //项目的分数

    public EvaluateEntity getScheme() {
        return scheme;
    }

    public void setScheme(EvaluateEntity scheme) {
        this.scheme = scheme;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Map<String, Double> getItemScores() {
        return itemScores;
    }

    public void setItemScores(Map<String, Double> itemScores) {
        this.itemScores = itemScores;
    }
}
