// Stand-in for the host platform's graph API edge type.
package com.intellij.openapi.graph.base;

public interface Edge {
}
