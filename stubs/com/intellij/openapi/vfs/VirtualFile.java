// Stand-in for the host platform's virtual file, over java.io.File.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.UserDataHolderBase;

import java.io.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class VirtualFile extends UserDataHolderBase {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];
  private final File myFile;

  protected VirtualFile(File file) { myFile = file.getAbsoluteFile(); }

  public File getIoFile() { return myFile; }

  public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }

  public String getName() { return myFile.getName().isEmpty() ? myFile.getPath() : myFile.getName(); }

  public String getNameWithoutExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot <= 0 ? name : name.substring(0, dot);
  }

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public String getPath() { return myFile.getPath().replace(File.separatorChar, '/'); }

  public String getCanonicalPath() {
    try {
      return myFile.getCanonicalPath().replace(File.separatorChar, '/');
    }
    catch (IOException e) {
      return getPath();
    }
  }

  public String getUrl() { return VirtualFileManager.constructUrl(LocalFileSystem.PROTOCOL, getPath()); }

  public String getPresentableUrl() { return myFile.getPath(); }

  public String getPresentableName() { return getName(); }

  public boolean isDirectory() { return myFile.isDirectory(); }

  /** Counted up only by the local file system watcher's settled check (on its own thread), as the host's refresh invalidates a file. */
  private final java.util.concurrent.atomic.AtomicInteger myGoneCount = new java.util.concurrent.atomic.AtomicInteger();

  public boolean isValid() { return myFile.exists(); }

  /** Found deleted, and still missing a moment later, by the local file system's watcher. */
  void foundGone() { myGoneCount.incrementAndGet(); }

  /**
   * How often the file was found gone. The host's file once gone stays invalid, and one that comes back at its path is another; the
   * stand-in has one VirtualFile per path, so this count tells a file that came back from the one that went.
   */
  public int getGoneCount() { return myGoneCount.get(); }

  public boolean exists() { return isValid(); }

  public boolean isWritable() { return myFile.canWrite(); }

  public boolean isInLocalFileSystem() { return true; }

  public VirtualFile getParent() {
    File parent = myFile.getParentFile();
    return parent == null ? null : LocalFileSystem.getInstance().findFileByIoFile(parent);
  }

  public VirtualFile[] getChildren() {
    File[] files = myFile.listFiles();
    if (files == null) return EMPTY_ARRAY;
    java.util.Arrays.sort(files);
    VirtualFile[] children = new VirtualFile[files.length];
    for (int i = 0; i < files.length; i++) children[i] = LocalFileSystem.getInstance().findFileByIoFile(files[i]);
    return children;
  }

  public VirtualFile findChild(String name) {
    File child = new File(myFile, name);
    return child.exists() ? LocalFileSystem.getInstance().findFileByIoFile(child) : null;
  }

  public VirtualFile findFileByRelativePath(String relativePath) {
    File f = new File(myFile, relativePath);
    return f.exists() ? LocalFileSystem.getInstance().findFileByIoFile(f) : null;
  }

  public VirtualFile createChildData(Object requestor, String name) throws IOException {
    File child = new File(myFile, name);
    if (!child.createNewFile()) throw new IOException("file exists: " + child);
    return LocalFileSystem.getInstance().findFileByIoFile(child);
  }

  public VirtualFile createChildDirectory(Object requestor, String name) throws IOException {
    File child = new File(myFile, name);
    if (!child.mkdir()) throw new IOException("cannot create folder " + child);
    return LocalFileSystem.getInstance().findFileByIoFile(child);
  }

  public void delete(Object requestor) throws IOException {
    if (!com.intellij.openapi.util.io.FileUtil.delete(myFile)) throw new IOException("cannot delete " + myFile);
  }

  public void rename(Object requestor, String newName) throws IOException {
    if (!myFile.renameTo(new File(myFile.getParentFile(), newName))) throw new IOException("cannot rename " + myFile);
  }

  public com.intellij.openapi.fileTypes.FileType getFileType() { return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().getFileTypeByFile(this); }

  public long getLength() { return myFile.length(); }

  public long getTimeStamp() { return myFile.lastModified(); }

  public long getModificationStamp() { return myFile.lastModified(); }

  public Charset getCharset() { return StandardCharsets.UTF_8; }

  private byte[] myBOM;

  /** The byte-order mark the file's text is written with, or null for none. */
  public byte[] getBOM() { return myBOM; }

  public void setBOM(byte[] bom) { myBOM = bom; }

  private String myDetectedLineSeparator;

  /** The line separator found in the file's text when it was last loaded, or null for none. */
  public String getDetectedLineSeparator() { return myDetectedLineSeparator; }

  public void setDetectedLineSeparator(String separator) { myDetectedLineSeparator = separator; }

  public byte[] contentsToByteArray() throws IOException { return Files.readAllBytes(myFile.toPath()); }

  public InputStream getInputStream() throws IOException { return new FileInputStream(myFile); }

  public OutputStream getOutputStream(Object requestor) throws IOException { return new FileOutputStream(myFile); }

  public void setBinaryContent(byte[] content) throws IOException { Files.write(myFile.toPath(), content); }

  public void refresh(boolean asynchronous, boolean recursive) { }

  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
    if (postRunnable != null) postRunnable.run();
  }

  public boolean equals(Object o) { return o instanceof VirtualFile && ((VirtualFile)o).myFile.equals(myFile); }

  public int hashCode() { return myFile.hashCode(); }

  public String toString() { return "file://" + getPath(); }
}
