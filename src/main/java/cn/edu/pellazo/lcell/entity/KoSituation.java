package cn.edu.pellazo.lcell.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question about the learner's situation asked when entering a ko by scanning, with its
 * options.
 */
public class KoSituation implements Serializable {
    private String title;
    private List<KoSituationOption> koSituationOptions;

    public String getTitle() {
        return title;
    }

    public List<KoSituationOption> getKoSituationOptions() {
        return koSituationOptions;
    }
}
