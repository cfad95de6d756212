package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;

/**
 * A relation type between knowledge units, with its Chinese name.
 */
public class KbKuRelations implements Serializable {
    private String chnName;

    public String getChnName() {
        return chnName;
    }
}
