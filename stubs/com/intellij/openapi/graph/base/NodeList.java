// Stand-in for the host platform's graph API nodelist type.
package com.intellij.openapi.graph.base;

public interface NodeList {
}
