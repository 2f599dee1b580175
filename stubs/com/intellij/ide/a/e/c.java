// Stand-in for one of the licence server's licence sources: it refuses.
package com.intellij.ide.a.e;

public class c extends com.intellij.ide.a.LicenseSource {
}
