// Stand-in for the host platform's graph API view type Graph2DSelectionEvent.
package com.intellij.openapi.graph.view;

public interface Graph2DSelectionEvent {
}
