/*
 * Registers a Describable whose text names the registered components. The builder declares a
 * dependency on the set of ComponentId values. When the container builds the component,
 * instantiate passes that set together with the ComponentRepository instance. The set is joined
 * once at construction, while the repository's ids are read and joined again on every describe
 * call.
 */
package components;

import java.util.Iterator;
import java.util.Set;

import di.ComponentBuilder;
import di.ComponentContainer;
import di.Dependency;

/**
 * Builds a descriptor string from the registered component ids.
 */
public class ComponentRegistrar implements Describable {

  // Descriptor for the components in this registrar
  private final String descriptor;

  /** The resolved dependencies in the system */
  private final ComponentRepository dependencies;

  ComponentRegistrar(
      Set<ComponentId> artifacts,
      ComponentRepository dependencies) {
    this.descriptor = joinArtifacts(artifacts);
    this.dependencies = dependencies;
  }

  public static ComponentBuilder<Describable> createComponent() {
    return ComponentBuilder.builder(Describable.class)
        .add(Dependency.setOf(ComponentId.class))
        .factory(container ->
            instantiate(container))
        .build();
  }

  private static Describable instantiate(ComponentContainer container) {
    return new ComponentRegistrar(
        container.getSet(ComponentId.class),
        ComponentRepository.getInstance()
    );
  }

  /** Joins the ids as "group/artifact" pairs separated by spaces. */
  private static String joinArtifacts(Set<ComponentId> artifacts) {
    StringBuilder result = new StringBuilder();
    for (Iterator<ComponentId> iter = artifacts.iterator(); iter.hasNext();) {
      ComponentId artifact = iter.next();
      result.append(artifact.getGroupId());
      result.append('/');
      result.append(artifact.getArtifactId());
      // The separator is added only between ids, so two ids with groups a and c and artifacts b
      // and d join to "a/b c/d", and an empty set joins to an empty string.
      if (iter.hasNext()) {
        result.append(' ');
      }
    }
    return result.toString();
  }

  @Override
  public String describe() {
    if (dependencies.getComponentIds().isEmpty()) {
      return descriptor;
    } else {
      // When the registrar's own set is empty, the result starts with a space, as in " x/y".
      return descriptor + " " + joinArtifacts(dependencies.getComponentIds());
    }
  }
}
