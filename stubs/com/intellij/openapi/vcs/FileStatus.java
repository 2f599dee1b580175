// Stand-in for the host platform's version-control status of a file.
package com.intellij.openapi.vcs;

/**
 * Only four statuses, without colors; the platform also has DELETED and more.
 */
public final class FileStatus {
  public static final FileStatus NOT_CHANGED = new FileStatus("NOT_CHANGED", "Up to date");
  public static final FileStatus MODIFIED = new FileStatus("MODIFIED", "Modified");
  public static final FileStatus ADDED = new FileStatus("ADDED", "Added");
  public static final FileStatus UNKNOWN = new FileStatus("UNKNOWN", "Unversioned");
  private final String myId;
  private final String myText;

  private FileStatus(String id, String text) { myId = id; myText = text; }
  public String getId() { return myId; }
  public String getText() { return myText; }
  @Override public String toString() { return myId; }
}
