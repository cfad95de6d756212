/*
 * Hands each bind request for a LeadIntoKoActivity to a new LeadIntoKoActivity_ViewBinding built
 * from the same target, finder and source.
 */
package cn.edu.pellazo.lcell.ui.activity.knowledgegroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeadIntoKoActivity_ViewBinder implements ViewBinder<LeadIntoKoActivity> {
  @Override public Unbinder bind(Finder finder, LeadIntoKoActivity target, Object source) {
    return new LeadIntoKoActivity_ViewBinding<>(target, finder, source);
  }
}
