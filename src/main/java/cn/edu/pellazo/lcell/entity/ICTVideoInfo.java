package cn.edu.pellazo.lcell.entity;

/**
 * Subtitle information of a video file (resources/files/video/info/{id}): the video's name, the
 * api path of its subtitle file (srt), and its info document.
 */
public class ICTVideoInfo {
    private String name;
    private String srt;
    /**
     * Any JSON value; only whether it is present is checked.
     */
    private Object info;

    public String getName() {
        return name;
    }

    public String getSrt() {
        return srt;
    }

    public Object getInfo() {
        return info;
    }
}
