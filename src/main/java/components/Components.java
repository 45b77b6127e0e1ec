/*
 * Builds container entries that each add a ComponentId to a shared set. artifactComponent adds a
 * fixed id. contextComponent waits until the container can supply a Context, and its Extractor
 * then computes the artifact part of the id from that Context.
 */
package components;

import android.content.Context;

import di.ComponentBuilder;
import di.ComponentContainer;
import di.Dependency;

public class Components {

  public interface Extractor<T> {
    String extract(T context);
  }

  public static ComponentBuilder<?> artifactComponent(String groupId, String artifactId) {
    return ComponentBuilder.intoSet(
        ComponentId.create(groupId, artifactId), ComponentId.class);
  }

  public static ComponentBuilder<?> contextComponent(
      final String artifactName, final Extractor<Context> extractor) {
    return ComponentBuilder
        .intoSetBuilder(ComponentId.class)
        .add(Dependency.required(Context.class))
        .factory(container -> buildArtifact(artifactName, extractor, container))
        .build();
  }

  /**
   * artifactName becomes the group id, and the container's Context result is cast before it
   * reaches the extractor.
   */
  private static ComponentId buildArtifact(
      String artifactName,
      Extractor extractor,
      ComponentContainer container) {
    return ComponentId.create(artifactName,
        extractor.extract((Context) container.get(Context.class)));
  }
}
