package cn.edu.pellazo.lcell.entity;

/**
 * A peer review term of an activity; lowestTimes is how many reviews each work must receive.
 */
public class SocialReviewTerm {
    private int lowestTimes;

    public int getLowestTimes() {
        return lowestTimes;
    }
}
