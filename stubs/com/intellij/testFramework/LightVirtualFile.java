// Stand-in for the host platform's in-memory virtual file.
package com.intellij.testFramework;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.*;
import java.nio.charset.StandardCharsets;

public class LightVirtualFile extends VirtualFile {
  private final String myName;
  private byte[] myContent;
  private long myModificationStamp = System.currentTimeMillis();

  public LightVirtualFile() { this(""); }
  public LightVirtualFile(String name) { this(name, ""); }
  public LightVirtualFile(String name, CharSequence content) {
    super(new File(name.isEmpty() ? "light" : name));
    myName = name;
    setContent(content);
  }
  public void setContent(CharSequence content) { myContent = content.toString().getBytes(StandardCharsets.UTF_8); myModificationStamp++; }
  public CharSequence getContent() { return new String(myContent, StandardCharsets.UTF_8); }
  @Override public String getName() { return myName; }
  @Override public String getPath() { return "/" + myName; }
  @Override public String getUrl() { return "mock://" + getPath(); }
  @Override public String getPresentableUrl() { return getPath(); }
  @Override public boolean isDirectory() { return false; }
  /**
   * Always valid here; the platform's light file can be marked invalid.
   */
  @Override public boolean isValid() { return true; }
  @Override public boolean isWritable() { return true; }
  @Override public boolean isInLocalFileSystem() { return false; }
  @Override public VirtualFile getParent() { return null; }
  @Override public VirtualFile[] getChildren() { return EMPTY_ARRAY; }
  @Override public long getLength() { return myContent.length; }
  @Override public long getTimeStamp() { return myModificationStamp; }
  @Override public long getModificationStamp() { return myModificationStamp; }
  @Override public byte[] contentsToByteArray() { return myContent.clone(); }
  @Override public InputStream getInputStream() { return new ByteArrayInputStream(myContent); }
  @Override public OutputStream getOutputStream(Object requestor) {
    return new ByteArrayOutputStream() {
      @Override public void close() { myContent = toByteArray(); myModificationStamp++; }
    };
  }
  @Override public void setBinaryContent(byte[] content) { myContent = content.clone(); myModificationStamp++; }
  @Override public boolean equals(Object o) { return this == o; }
  @Override public int hashCode() { return System.identityHashCode(this); }
  @Override public String toString() { return "LightVirtualFile: " + getPath(); }
}
