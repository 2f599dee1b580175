// Stand-in for the host platform's graph API deserialization event.
package com.intellij.openapi.graph.io.graphml.input;

public interface DeserializationEvent {
}
