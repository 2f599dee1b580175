// Stand-in for one of the licence server's licence sources: it refuses.
package com.intellij.ide.a.g;

public class a_2 extends com.intellij.ide.a.LicenseSource {
}
