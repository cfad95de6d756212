/*
 * Serializable holder for an assignment view: a work name, the current user's name, a date string,
 * the learning activity, a paged list of AssignmentItem entries and the user's own item. All
 * fields are stored and returned as given.
 */
package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * 作业实体
 */
public class WorkEntity  implements Serializable {
    private String workName;
    private String myName;
    /**
     * assignments, mine and learningActivity are package-private, so classes in this package can
     * read them without the getters.
     */
    Page<AssignmentItem> assignments;
    AssignmentItem mine;

    LearningActivity learningActivity;
    /**
     * Kept as text; nothing here parses or formats it.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public LearningActivity getLearningActivity() {
        return learningActivity;
    }

    public void setLearningActivity(LearningActivity learningActivity) {
        this.learningActivity = learningActivity;
    }

    public Page<AssignmentItem> getAssignments() {
        return assignments;
    }

    public void setAssignments(Page<AssignmentItem> assignments) {
        this.assignments = assignments;
    }

    public AssignmentItem getMine() {
        return mine;
    }

    public void setMine(AssignmentItem mine) {
        this.mine = mine;
    }
}
