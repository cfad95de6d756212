package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question of an exercise. type is "DanXuan" (single choice), "DuoXuan" (multiple choice),
 * "PanDuan" (true/false) or "ZhuGuan" (subjective). answer is the correct answer as text (choice
 * letters or indexes, "true"/"false", or the model answer); strSubjective holds the learner's
 * subjective answer on the client.
 */
public class ExerciseQuestion implements Serializable {
    private String id;
    private String type;
    private String content;
    private List<ExerciseChoice> choices;
    private String answer;
    private String analysis;
    private String strSubjective;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<ExerciseChoice> getChoices() {
        return choices;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getStrSubjective() {
        return strSubjective;
    }

    public void setStrSubjective(String strSubjective) {
        this.strSubjective = strSubjective;
    }
}
