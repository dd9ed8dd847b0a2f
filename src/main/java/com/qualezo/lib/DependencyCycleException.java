/*
 * Reports a dependency cycle and lists the path in its message, e.g. "Dependency cycle detected:
 * [A, B, A]".
 */
package com.qualezo.lib;

import java.util.Arrays;
import java.util.List;

public class DependencyCycleException extends InvalidDependencyException {
    public DependencyCycleException(List<ComponentSpec<?>> path) {
        super(StringBuilders.of("Dependency cycle detected: ").append(Arrays.toString(path.toArray())).toString());
    }
}
