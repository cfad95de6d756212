package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A peer review record attached to a concept, reflection or assignment; srd holds the review
 * itself.
 */
public class SrDetail implements Serializable {
    private SrdBean srd;

    public SrdBean getSrd() {
        return srd;
    }

    /**
     * The reviewer, the score given and the remark.
     */
    public static class SrdBean implements Serializable {
        private String creatorId;
        private int score;
        private String remark;

        public String getCreatorId() {
            return creatorId;
        }

        public int getScore() {
            return score;
        }

        public String getRemark() {
            return remark;
        }
    }
}
