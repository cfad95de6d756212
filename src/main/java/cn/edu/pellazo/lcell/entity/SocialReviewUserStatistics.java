/*
 * Per-user review record holding the term that applies, the user it concerns, a review count and a
 * reviewOk flag. The term sits in its own nested SocialReviewTermBean. All members are plain
 * fields with getters and setters that store values without checks.
 */
package cn.edu.pellazo.lcell.entity;

public class SocialReviewUserStatistics {

    /**
     * socialReviewTerm : {"id":"5b2f1dc960b2bc5443cb2a2e","laId":"5b2f17b460b27ae6c3af6dc2","title":"社会评阅演示","type":"socialreview","lowestTimes":0,"minTimes":2,"errorRange":30,"enabled":true}
     * user : {"id":"5b2a25607e589242b3426ffa","roles":[],"enabled":true}
     * reviewNum : 3
     * reviewOk : false
     */

    private SocialReviewTermBean socialReviewTerm;
    /**
     * The user object is stored as given; nothing here ties its id to the term or validates it.
     */
    private User user;
    /**
     * reviewNum starts at 0 and reviewOk at false. Neither is derived from the other or from the
     * term's minTimes in this class.
     */
    private int reviewNum;
    private boolean reviewOk;

    public SocialReviewTermBean getSocialReviewTerm() {
        return socialReviewTerm;
    }

    public void setSocialReviewTerm(SocialReviewTermBean socialReviewTerm) {
        this.socialReviewTerm = socialReviewTerm;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public boolean isReviewOk() {
        return reviewOk;
    }

    public void setReviewOk(boolean reviewOk) {
        this.reviewOk = reviewOk;
    }

    /**
     * Has the same eight fields as SocialReviewTermStatistics.TermBean but is declared again as a
     * distinct type. A change to one bean's fields must be repeated in the other if both are to
     * stay aligned.
     */
    public static class SocialReviewTermBean {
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
        private int lowestTimes;
        private int minTimes;
        private int errorRange;
        /**
         * Starts false, so a term whose enabled value is never set reads as disabled.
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
