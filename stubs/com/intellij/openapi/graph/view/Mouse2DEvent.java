// Stand-in for the host platform's graph API view type Mouse2DEvent.
package com.intellij.openapi.graph.view;

public interface Mouse2DEvent {
}
