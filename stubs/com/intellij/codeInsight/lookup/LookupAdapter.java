// Stand-in for the host platform's completion list listener adapter.
package com.intellij.codeInsight.lookup;

public abstract class LookupAdapter implements LookupListener {
}
