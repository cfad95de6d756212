package cn.edu.pellazo.lcell.entity.lcell;

import cn.edu.pellazo.lcell.entity.User;

/**
 * A micro lesson (微课) learning cell: its kind (video, audio, image, ppt, doc, pdf, txt), its
 * file's path under the API base (resourceUrl, starting with "/"), the video for the video kind,
 * and whether the current user has joined it.
 */
public class WK {
    private String title;
    private String wkType;
    private String resourceUrl;
    private boolean joined;
    private User creator;
    private VideoBean video;

    public String getTitle() {
        return title;
    }

    public String getWkType() {
        return wkType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public boolean isJoined() {
        return joined;
    }

    public User getCreator() {
        return creator;
    }

    public VideoBean getVideo() {
        return video;
    }

    /**
     * A video file; video is its path under the API base, starting with "/".
     */
    public static class VideoBean {
        private String video;

        public String getVideo() {
            return video;
        }
    }
}
