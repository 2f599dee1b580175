/*
 * Trial license flags built from a start date, count, description and grace period in days; expiry
 * compares a given date against that window, getLastUsed returns the window's end, all five
 * boolean is-methods return false, and a static product array is shared by all instances.
 */
package com.intellij.ide.license;

import java.util.Date;

import org.jetbrains.annotations.NonNls;

import com.intellij.ide.license.LicensedProduct;
import com.intellij.license.model.AbstractLicenseFlags;

public final class TrialLicense extends AbstractLicenseFlags {
  private final Date startDate;
  private final int level;
  private final String description;
  private final long graceMillis;

  private static final long MILLIS_PER_DAY = 86400000L;
  @NonNls
  public static final String tag = "";

  public TrialLicense(Date startDate, int level, String description, int graceDays) {
    super(true, false);

    this.startDate = startDate;
    // graceDays is widened to long before multiplying, so 30 days gives 2,592,000,000 ms without
    // int overflow.
    this.graceMillis = graceDays * MILLIS_PER_DAY;
    this.level = level;
    this.description = description;
  }

  @Override
  public String getKey() {
    return "";
  }

  // true when the date lies more than a day before the start or past the grace period
  @Override
  public boolean expiresBefore(Date now) {
    // The difference is in milliseconds; with a 30-day grace, a date 2 days before start gives
    // -172,800,000, beyond the one-day allowance, so it counts as expired.
    long deltaDays = now.getTime() - startDate.getTime();
    return (deltaDays < 0 && -deltaDays > MILLIS_PER_DAY ||  deltaDays > graceMillis);
  }

  @Override
  public Date getLastUsed() {
    return new Date(startDate.getTime() + graceMillis);
  }

  @Override
  public String getValue() {
    return description;
  }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public boolean isTrusted() {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public boolean isEnabled() {
    return false;
  }

  @Override
  public int getCount() {
    return level;
  }

  @Override
  public Date getCreated() {
    return startDate;
  }

  public static void setProducts(LicensedProduct[] products) {
    TrialLicense.products = products;
  }

  public static LicensedProduct[] getProducts() {
    return products;
  }

  private static LicensedProduct[] products = null;
}
