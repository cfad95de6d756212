package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * One choice of an exercise question: its text, its position (0 first; for a judge question 0 is
 * "true" and 1 is "false"), whether it is a correct answer, and whether the learner ticked it
 * (click, kept on the client).
 */
public class ExerciseChoice implements Serializable {
    private String content;
    private int position;
    private boolean answer;
    private boolean click;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
