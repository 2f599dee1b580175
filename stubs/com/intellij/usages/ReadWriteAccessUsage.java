// Stand-in for the host platform's usage that tells read from write access.
package com.intellij.usages;

public interface ReadWriteAccessUsage extends Usage {
  boolean isAccessedForWriting();
  boolean isAccessedForReading();
}
