// Stand-in for the host platform's graph API serialization event.
package com.intellij.openapi.graph.io.graphml.output;

public interface SerializationEvent {
}
