/*
 * Adapts table style objects to the TableStyle interface. For a given NodeRealizer, each getter
 * unwraps the realizer to the delegee's node type and returns the stroke or color the delegee
 * picks for borders, lines and fills. Nested classes adapt a simple style that also supports Java
 * externalization, plus a serializer and a deserializer that hand GraphML events to their delegees
 * after unwrapping. Each adapter holds only its delegee, set once in its constructor.
 */
package com.intellij.openapi.graph.impl.view.tabular;

import app.graph.ak;
import a.a.b.l;
import a.j.b.b.a_2;
import a.j.b.c.q;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.io.graphml.input.DeserializationEvent;
import com.intellij.openapi.graph.io.graphml.output.SerializationEvent;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.graph.view.tabular.TableStyle;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TableStyleImpl extends GraphBase implements TableStyle
{
  private final l _delegee;

  public TableStyleImpl(final l delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  /**
   * The realizer is unwrapped and cast to ak on every call, so a value that unwrap does not turn
   * into an ak fails with a ClassCastException here, before the delegee is reached.
   */
  public Stroke getBorderLineType(NodeRealizer node)
  {
    return _delegee.d((ak) GraphBase.unwrap(node, ak.class));
  }

  public Color getBorderLineColor(NodeRealizer node)
  {
    return _delegee.b((ak) GraphBase.unwrap(node, ak.class));
  }

  public Color getBorderFillColor(NodeRealizer node)
  {
    return _delegee.e((ak) GraphBase.unwrap(node, ak.class));
  }

  public Stroke getLineType(NodeRealizer node)
  {
    return _delegee.a((ak) GraphBase.unwrap(node, ak.class));
  }

  public Color getLineColor(NodeRealizer node)
  {
    return _delegee.c((ak) GraphBase.unwrap(node, ak.class));
  }

  public Color getFillColor(NodeRealizer node)
  {
    return _delegee.f((ak) GraphBase.unwrap(node, ak.class));
  }

  /**
   * Repeats the six style getters of the outer class over a separate delegee type and adds
   * externalization.
   */
  public static class SimpleStyleImpl extends GraphBase implements SimpleStyle
  {
    private final l.b_2 _delegee;

    public SimpleStyleImpl(final l.b_2 delegee)
    {
      super(delegee);
      this._delegee = delegee;
    }


    public Stroke getBorderLineType(NodeRealizer node)
    {
      return _delegee.d((ak) GraphBase.unwrap(node, ak.class));
    }

    public Color getBorderLineColor(NodeRealizer node)
    {
      return _delegee.b((ak) GraphBase.unwrap(node, ak.class));
    }

    public Color getBorderFillColor(NodeRealizer node)
    {
      return _delegee.e((ak) GraphBase.unwrap(node, ak.class));
    }

    public Stroke getLineType(NodeRealizer node)
    {
      return _delegee.a((ak) GraphBase.unwrap(node, ak.class));
    }

    public Color getLineColor(NodeRealizer node)
    {
      return _delegee.c((ak) GraphBase.unwrap(node, ak.class));
    }

    public Color getFillColor(NodeRealizer node)
    {
      return _delegee.f((ak) GraphBase.unwrap(node, ak.class));
    }

    /**
     * The stream format is whatever the delegee writes. readExternal forwards to the same delegee,
     * so reading back relies on its readExternal matching this output.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
      _delegee.writeExternal(out);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
      _delegee.readExternal(in);
    }
  }

  public static class SimpleStyleSerializerImpl extends GraphBase implements SimpleStyleSerializer
  {
    private final l.c _delegee;

    public SimpleStyleSerializerImpl(final l.c delegee)
    {
      super(delegee);
      this._delegee = delegee;
    }


    /**
     * Declared to throw Throwable, so any failure from the delegee's serialization reaches the
     * caller unchanged.
     */
    public void onHandleSerialization(SerializationEvent event) throws Throwable
    {
      _delegee.a((a_2) GraphBase.unwrap(event, a_2.class));
    }
  }

  public static class SimpleStyleDeserializerImpl extends GraphBase implements SimpleStyleDeserializer
  {
    private final l.a_2 _delegee;

    public SimpleStyleDeserializerImpl(final l.a_2 delegee)
    {
      super(delegee);
      this._delegee = delegee;
    }


    /**
     * Unlike the serializer, this declares no checked exceptions, so only unchecked failures from
     * the delegee can escape.
     */
    public void onHandleDeserialization(DeserializationEvent event)
    {
      _delegee.a((q) GraphBase.unwrap(event, q.class));
    }
  }


}
