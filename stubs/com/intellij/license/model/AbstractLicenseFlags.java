// Stand-in for the closed licensing core's licence model base.
package com.intellij.license.model;

import java.util.Date;

public abstract class AbstractLicenseFlags {
  private final boolean evaluation;
  private final boolean perpetual;

  protected AbstractLicenseFlags(boolean evaluation, boolean perpetual) {
    this.evaluation = evaluation;
    this.perpetual = perpetual;
  }

  public boolean isEvaluation() {
    return evaluation;
  }

  public boolean isPerpetual() {
    return perpetual;
  }

  public abstract String getKey();

  public abstract boolean expiresBefore(Date now);

  public abstract Date getLastUsed();

  public abstract String getValue();

  public abstract boolean isReady();

  public abstract boolean isTrusted();

  public abstract boolean isReadOnly();

  public abstract boolean isLocked();

  public abstract boolean isEnabled();

  public abstract int getCount();

  public abstract Date getCreated();
}
