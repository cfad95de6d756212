package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A question as placed in an exercise, with the points it is worth (value).
 */
public class ExerciseQuestions implements Serializable {
    private ExerciseQuestion question;
    private int value;

    public ExerciseQuestion getQuestion() {
        return question;
    }

    public int getValue() {
        return value;
    }
}
