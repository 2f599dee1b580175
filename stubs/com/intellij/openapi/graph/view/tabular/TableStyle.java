// Stand-in for the host platform's graph API table style.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.io.graphml.input.DeserializationEvent;
import com.intellij.openapi.graph.io.graphml.output.SerializationEvent;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Color;
import java.awt.Stroke;
import java.io.Externalizable;

public interface TableStyle {
  Stroke getBorderLineType(NodeRealizer node);

  Color getBorderLineColor(NodeRealizer node);

  Color getBorderFillColor(NodeRealizer node);

  Stroke getLineType(NodeRealizer node);

  Color getLineColor(NodeRealizer node);

  Color getFillColor(NodeRealizer node);

  interface SimpleStyle extends TableStyle, Externalizable {
  }

  interface SimpleStyleSerializer {
    void onHandleSerialization(SerializationEvent event) throws Throwable;
  }

  interface SimpleStyleDeserializer {
    void onHandleDeserialization(DeserializationEvent event);
  }
}
