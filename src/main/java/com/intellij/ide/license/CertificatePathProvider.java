/*
 * Supplies a Labeled label taken from the certificate manager's default path and a constant title,
 * and keeps a static int array that class loading sets to three zeroed elements.
 */
package com.intellij.ide.license;

import com.intellij.util.net.ssl.CertificateManager;

import com.jetbrains.ls.lookup.Labeled;

public class CertificatePathProvider implements Labeled {

  @Override
  public String getLabel() {
    return CertificateManager.DEFAULT_PATH;
  }

  @Override
  public String getTitle() {
    return CertificatePathProvider.certificate;
  }

  private static int[] buffer;
  private static final String certificate = "";

  static {
    setBuffer(new int[0x3]);
  }

  public static int[] getBuffer() {
    return buffer;
  }

  public static void setBuffer(int[] x) {
    buffer = x;
  }
}
