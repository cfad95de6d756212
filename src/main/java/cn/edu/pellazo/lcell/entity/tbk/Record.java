package cn.edu.pellazo.lcell.entity.tbk;

/**
 * One step of a classroom record section: what the teacher and the students did, their
 * interaction, the reflection on it and the media used. Any of them may be empty.
 */
public class Record {
    private String name;
    private String teacherActivity;
    private String studentActivity;
    private String interact;
    private String rethink;
    private String mediaInfo;

    public String getName() {
        return name;
    }

    public String getTeacherActivity() {
        return teacherActivity;
    }

    public String getStudentActivity() {
        return studentActivity;
    }

    public String getInteract() {
        return interact;
    }

    public String getRethink() {
        return rethink;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }
}
