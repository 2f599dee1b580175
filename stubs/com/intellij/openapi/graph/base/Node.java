// Stand-in for the host platform's graph API node type.
package com.intellij.openapi.graph.base;

public interface Node {
}
