package cn.edu.pellazo.lcell.entity;

/**
 * One respondent's scores in an exercise: subScore and objScore as the result list shows them;
 * objScore is -1 while the respondent's subjective answers still await review.
 */
public class ExerciseResultEntity {
    private User user;
    private double subScore;
    private double objScore;

    public User getUser() {
        return user;
    }

    public double getSubScore() {
        return subScore;
    }

    public double getObjScore() {
        return objScore;
    }
}
