package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * One option of a KoSituation; its id is numeric. checked marks the option the learner picked, on
 * the client; an option with only checked set is also posted on EventBus once every situation is
 * answered.
 */
public class KoSituationOption implements Serializable {
    private Long id;
    private String content;
    private boolean checked;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
