/*
 * Page of activity trend entries, together with a context of related objects, mirroring the paged
 * structure shown in the field comment. transtorm resolves each Trend in place. First initUser
 * attaches the trend's creator from the context's creators. Then the trend's module string selects
 * which context list to search by object id, and the matching object is stored on the trend along
 * with a contentType code. InLine holds those lookup lists.
 */
package cn.edu.pellazo.lcell.entity;

import android.text.TextUtils;

import cn.edu.pellazo.lcell.entity.lcell.Ko;

import java.util.List;

public class TrendPage {

    /**
     * totalPages : 4
     * totalElements : 19
     * content
     * contentType 0:ko 1:kg 2:community 3:course 4:resource
     * context : {"creators":[],"kos":[],"kgs":[],"communities":[],"courses":[]}
     */

    private int totalPages;
    private int totalElements;
    /**
     * number and numberOfElements are stored as received; no method here checks them against
     * totalPages or the size of content.
     */
    private int number;
    private int numberOfElements;

    private List<Trend> content;
    private InLine context;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public List<Trend> getContent() {
        return content;
    }

    public void setContent(List<Trend> content) {
        this.content = content;
    }

    public InLine getContext() {
        return context;
    }

    public void setContext(InLine context) {
        this.context = context;
    }

    /**
     * Call only after content and context are set. content, context and whichever list a trend's
     * module selects are iterated without null checks, and a null module makes the string switch
     * throw. A module outside the five cases leaves the trend's object and contentType unchanged.
     * For example, module "kg" with objectId "a", and kgs holding an item with id "a", sets that
     * Kg and contentType 1. Because the loops run to the end, a duplicated id leaves the last
     * match set.
     */
    public static void transtorm(TrendPage trendPage) {
        for (Trend trend : trendPage.getContent()) {
            initUser(trend, trendPage);
            switch (trend.getModule()) {
                case "ko":
                    for (Ko ko : trendPage.getContext().getKos()) {
                        if (TextUtils.equals(trend.getObjectId(), ko.getId())) {
                            trend.setKo(ko);
                            trend.setContentType(0);
                        }
                    }
                    break;
                case "kg":
                    for (Kg kg : trendPage.getContext().getKgs()) {
                        if (TextUtils.equals(trend.getObjectId(), kg.getId())) {
                            trend.setKg(kg);
                            trend.setContentType(1);
                        }
                    }
                    break;
                case "community":
                    for (Community community : trendPage.getContext().getCommunities()) {
                        if (TextUtils.equals(trend.getObjectId(), community.getId())) {
                            trend.setCommunity(community);
                            trend.setContentType(2);
                        }
                    }
                    break;
                case "course":
                    for (Course course : trendPage.getContext().getCourses()) {
                        if (TextUtils.equals(trend.getObjectId(), course.getId())) {
                            trend.setCourse(course);
                            trend.setContentType(3);
                        }
                    }
                    break;
                case "resource":
                    // The resource case searches the context's files list, not a list named after
                    // the module.
                    for (ResourceFile resourceFile : trendPage.getContext().getFiles()) {
                        if (TextUtils.equals(trend.getObjectId(), resourceFile.getId())) {
                            trend.setResource(resourceFile);
                            trend.setContentType(4);
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Sets the creator whose id equals the trend's creatorId, taking the last one if ids repeat.
     * If none match, any creator already on the trend is kept. The creators list must be non-null.
     */
    private static void initUser(Trend trend, TrendPage trendPage) {
        for (User user : trendPage.getContext().getCreators()) {
            if (TextUtils.equals(user.getId(), trend.getCreatorId())) {
                trend.setCreator(user);
            }
        }
    }

    /**
     * Context lists referenced by trends. Each is null until set, and transtorm and initUser read
     * them directly.
     */
    public static class InLine {
        private List<User> creators;
        private List<Ko> kos;
        private List<Kg> kgs;
        private List<Course> courses;
        private List<Community> communities;
        private List<ResourceFile> files;

        public List<Kg> getKgs() {
            return kgs;
        }

        public void setKgs(List<Kg> kgs) {
            this.kgs = kgs;
        }

        public List<Ko> getKos() {
            return kos;
        }

        public void setKos(List<Ko> kos) {
            this.kos = kos;
        }

        public List<ResourceFile> getFiles() {
            return files;
        }

        public void setFiles(List<ResourceFile> files) {
            this.files = files;
        }

        public List<Community> getCommunities() {
            return communities;
        }

        public void setCommunities(List<Community> communities) {
            this.communities = communities;
        }

        public List<User> getCreators() {
            return creators;
        }

        public void setCourses(List<Course> courses) {
            this.courses = courses;
        }

        public List<Course> getCourses() {
            return courses;
        }

        public void setCreators(List<User> creators) {
            this.creators = creators;
        }
    }
}
