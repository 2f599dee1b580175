// Stand-in for one of the licence server's licence sources: it refuses.
package com.intellij.ide.a.j;

public class b_2 extends com.intellij.ide.a.LicenseSource {
}
