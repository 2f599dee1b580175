// Stand-in for the host platform's graph API graph type.
package com.intellij.openapi.graph.base;

public interface Graph {
}
