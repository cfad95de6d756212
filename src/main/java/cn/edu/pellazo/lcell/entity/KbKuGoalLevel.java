package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A proposed relation between a ko and a knowledge unit (ku) at an education level and
 * instruction object, voted on by users. status marks it passed, vetoed rejected, voted that the
 * current user has voted. The creator is sent inline.
 */
public class KbKuGoalLevel implements Serializable {
    private String id;
    private String relationId;
    private KbKnowledgeUnits ku;
    private EduLevelBean eduLevel;
    private InstructionObjectBean instructionObject;
    private String intro;
    private User creator;
    private long createTime;
    private int voteUps;
    private int voteDowns;
    private boolean status;
    private boolean vetoed;
    private boolean voted;

    public String getId() {
        return id;
    }

    public String getRelationId() {
        return relationId;
    }

    public KbKnowledgeUnits getKu() {
        return ku;
    }

    public EduLevelBean getEduLevel() {
        return eduLevel;
    }

    public InstructionObjectBean getInstructionObject() {
        return instructionObject;
    }

    public String getIntro() {
        return intro;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getVoteUps() {
        return voteUps;
    }

    public int getVoteDowns() {
        return voteDowns;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean isVetoed() {
        return vetoed;
    }

    public boolean isVoted() {
        return voted;
    }

    public static class EduLevelBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class InstructionObjectBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
