// Stand-in for one of the licence server's licence sources: it refuses.
package com.intellij.ide.a.h;

public class b_2 extends com.intellij.ide.a.LicenseSource {
}
