// Stand-in for the licence server's licensing facade: it always refuses (no licensee, no expiry).
package com.intellij.ide.a;

import com.intellij.ui.LicensingFacade;

public class y extends LicensingFacade {
  public String getLicensedToMessage() { return null; }

  public boolean isEvaluationLicense() { return false; }

  public long getLicenseExpirationDate() { return 0L; }
}
