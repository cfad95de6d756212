/*
 * Statistics record for one review term. It holds the term's own settings in a nested TermBean,
 * plus counts of passed, reviewed and total items, the number of users and an average score. Every
 * member is a plain field with a getter and setter, and nothing here computes or checks the
 * figures, so they are kept exactly as set.
 */
package cn.edu.pellazo.lcell.entity;

public class SocialReviewTermStatistics {

    /**
     * term : {"id":"5b2f1dc960b2bc5443cb2a2e","laId":"5b2f17b460b27ae6c3af6dc2","title":"社会评阅演示","type":"socialreview","lowestTimes":0,"minTimes":2,"errorRange":30,"enabled":true}
     * passedNum : 0
     * reviewedNum : 1
     * totalNum : 2
     * totalUser : 2
     * avgScore : 80.0
     */

    private TermBean term;
    /**
     * All four counts are ints that stay 0 when never set. No relation between them is enforced
     * here, such as reviewed not exceeding total.
     */
    private int passedNum;
    private int reviewedNum;
    private int totalNum;
    private int totalUser;
    /**
     * Kept as a double, so a fractional average such as 80.5 survives; it defaults to 0.0.
     */
    private double avgScore;

    public TermBean getTerm() {
        return term;
    }

    public void setTerm(TermBean term) {
        this.term = term;
    }

    public int getPassedNum() {
        return passedNum;
    }

    public void setPassedNum(int passedNum) {
        this.passedNum = passedNum;
    }

    public int getReviewedNum() {
        return reviewedNum;
    }

    public void setReviewedNum(int reviewedNum) {
        this.reviewedNum = reviewedNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Term settings nested inside the statistics. It has the same fields as
     * SocialReviewUserStatistics.SocialReviewTermBean but is a separate class, so a value of one
     * cannot be assigned to the other without copying.
     */
    public static class TermBean {
        /**
         * id : 5b2f1dc960b2bc5443cb2a2e
         * laId : 5b2f17b460b27ae6c3af6dc2
         * title : 社会评阅演示
         * type : socialreview
         * lowestTimes : 0
         * minTimes : 2
         * errorRange : 30
         * enabled : true
         */

        private String id;
        private String laId;
        private String title;
        private String type;
        /**
         * lowestTimes, minTimes and errorRange are stored as given, with no range checks, and
         * default to 0.
         */
        private int lowestTimes;
        private int minTimes;
        private int errorRange;
        /**
         * Defaults to false when never set, unlike the enabled flag on Reflection, which starts
         * true.
         */
        private boolean enabled;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getLowestTimes() {
            return lowestTimes;
        }

        public void setLowestTimes(int lowestTimes) {
            this.lowestTimes = lowestTimes;
        }

        public int getMinTimes() {
            return minTimes;
        }

        public void setMinTimes(int minTimes) {
            this.minTimes = minTimes;
        }

        public int getErrorRange() {
            return errorRange;
        }

        public void setErrorRange(int errorRange) {
            this.errorRange = errorRange;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
