// Stand-in for the build model's kind of module source root.
package org.jetbrains.jps.model.module;

public abstract class JpsModuleSourceRootType<P> {
}
