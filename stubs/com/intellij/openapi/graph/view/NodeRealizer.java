// Stand-in for the host platform's graph API view type NodeRealizer.
package com.intellij.openapi.graph.view;

public interface NodeRealizer {
}
