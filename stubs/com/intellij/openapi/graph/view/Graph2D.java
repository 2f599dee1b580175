// Stand-in for the host platform's graph API view graph.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Graph;

public interface Graph2D extends Graph {
}
