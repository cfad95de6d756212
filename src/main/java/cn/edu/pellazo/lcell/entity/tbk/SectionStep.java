package cn.edu.pellazo.lcell.entity.tbk;

/**
 * One step of a teaching design section: the teacher's support, the students' activity, the
 * resources and remarks of the activity. Any of them may be empty.
 */
public class SectionStep {
    private String name;
    private String teacherSupport;
    private String studentActivity;
    private String activityResource;
    private String activityRemark;

    public String getName() {
        return name;
    }

    public String getTeacherSupport() {
        return teacherSupport;
    }

    public String getStudentActivity() {
        return studentActivity;
    }

    public String getActivityResource() {
        return activityResource;
    }

    public String getActivityRemark() {
        return activityRemark;
    }
}
