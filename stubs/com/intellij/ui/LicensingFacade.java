// Stand-in for the host platform's licence facade: with no licence server, nothing is licensed.
package com.intellij.ui;

public abstract class LicensingFacade {
  public static LicensingFacade ourInstance;

  public static LicensingFacade getInstance() { return ourInstance; }

  public abstract String getLicensedToMessage();

  public abstract boolean isEvaluationLicense();

  public abstract long getLicenseExpirationDate();
}
