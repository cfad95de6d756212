/*
 * Binds a PostTopicActivity's views by creating its PostTopicActivity_ViewBinding, which is
 * returned as the Unbinder for later release.
 */
package cn.edu.pellazo.lcell.ui.activity.community;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostTopicActivity_ViewBinder implements ViewBinder<PostTopicActivity> {
  @Override
  public Unbinder bind(Finder finder, PostTopicActivity target, Object source) {
    return new PostTopicActivity_ViewBinding<>(target, finder, source);
  }
}
