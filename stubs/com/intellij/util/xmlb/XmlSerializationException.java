// Stand-in for the host platform's XML binding failure.
package com.intellij.util.xmlb;

public class XmlSerializationException extends RuntimeException {
  public XmlSerializationException(Throwable cause) { super(cause); }
}
