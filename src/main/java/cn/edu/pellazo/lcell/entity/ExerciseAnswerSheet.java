/*
 * Serializable record of one respondent's answer to one question of an exercise. It holds both ids
 * and the resolved User and ExerciseQuestion objects, along with the answer text, the score and
 * the submit time.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

public class ExerciseAnswerSheet implements Serializable {
    private String id;
    private String exerciseId;//所属活动id
    private String respondentId;//答题者id
    /**
     * Object form of respondentId; the two are set separately and nothing here keeps them
     * matching.
     */
    private User respondent;//答题者
    private String questionId;//题目id
    private ExerciseQuestion question;//题目
    private String respondence;//答案
    /**
     * Boxed Double, so unlike the other numeric field it can be null; unboxing a null score into a
     * double throws NullPointerException.
     */
    private Double score;//得分
    /**
     * Held as a raw long, with no unit conversion done here.
     */
    private long submitTime;//提交时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getRespondentId() {
        return respondentId;
    }

    public void setRespondentId(String respondentId) {
        this.respondentId = respondentId;
    }

    public User getRespondent() {
        return respondent;
    }

    public void setRespondent(User respondent) {
        this.respondent = respondent;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public ExerciseQuestion getQuestion() {
        return question;
    }

    public void setQuestion(ExerciseQuestion question) {
        this.question = question;
    }

    public String getRespondence() {
        return respondence;
    }

    public void setRespondence(String respondence) {
        this.respondence = respondence;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
