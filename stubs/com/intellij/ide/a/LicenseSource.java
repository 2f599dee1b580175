// Stand-in for the licence server's licence sources: every one refuses.
package com.intellij.ide.a;

public abstract class LicenseSource {
  public final boolean isLicensed() { return false; }

  public final void obtain() { throw new IllegalStateException("licence refused: no licence server"); }
}
