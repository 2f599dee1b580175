// Stand-in for the host platform's graph API view type BendList.
package com.intellij.openapi.graph.view;

public interface BendList {
}
