package cn.edu.pellazo.lcell.entity;

/**
 * A subjective question with one respondent's answer (respondence), to be marked. reviewScore is
 * the score the marker types in (empty until marked) and legal whether it lies within
 * 0..totalScore; both are kept on the client.
 */
public class ExerciseSubQuestionEntity {
    private ExerciseQuestion question;
    private String respondence;
    private double totalScore;
    private String reviewScore = "";
    private boolean legal;

    public ExerciseQuestion getQuestion() {
        return question;
    }

    public String getRespondence() {
        return respondence;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public String getReviewScore() {
        return reviewScore;
    }

    public void setReviewScore(String reviewScore) {
        this.reviewScore = reviewScore;
    }

    public boolean isLegal() {
        return legal;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }
}
