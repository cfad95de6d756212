/*
 * Serializable exercise tied to a learning activity by laId, with its id, publish time, question
 * list and two answer-sheet lists. myAnswerSheets and answerSheets are separate lists set
 * independently, and nothing here derives one from the other.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

public class ExerciseEntity implements Serializable {
    private String id;
    private String laId;//学习活动id

    /**
     * These accessors for myAnswerSheets sit above the field declarations; Java allows this
     * because the order of declarations does not affect method access.
     */
    public List<ExerciseAnswerSheet> getMyAnswerSheets() {
        return myAnswerSheets;
    }

    public void setMyAnswerSheets(List<ExerciseAnswerSheet> myAnswerSheets) {
        this.myAnswerSheets = myAnswerSheets;
    }

    private long publishedTime;
    /**
     * Typed as ExerciseQuestions, a different type from the ExerciseQuestion held by each answer
     * sheet.
     */
    private List<ExerciseQuestions> exerciseQuestions;
    private List<ExerciseAnswerSheet> myAnswerSheets;
    private List<ExerciseAnswerSheet> answerSheets;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLaId() {
        return laId;
    }

    public void setLaId(String laId) {
        this.laId = laId;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public List<ExerciseQuestions> getExerciseQuestions() {
        return exerciseQuestions;
    }

    public void setExerciseQuestions(List<ExerciseQuestions> exerciseQuestions) {
        this.exerciseQuestions = exerciseQuestions;
    }

    public List<ExerciseAnswerSheet> getAnswerSheets() {
        return answerSheets;
    }

    public void setAnswerSheets(List<ExerciseAnswerSheet> answerSheets) {
        this.answerSheets = answerSheets;
    }
}
