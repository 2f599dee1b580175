// Stand-in for the host platform's object marking support.
package com.intellij.xdebugger.frame;

import org.jetbrains.concurrency.Promise;

public abstract class XValueMarkerProvider<V extends XValue, M> {
    private final Class<V> myValueClass;
    protected XValueMarkerProvider(Class<V> valueClass) { myValueClass = valueClass; }
    public Class<V> getValueClass() { return myValueClass; }
    public abstract boolean canMark(V value);
    public abstract M getMarker(V value);
    public Promise<Object> markValue(V value) { return Promise.resolve(getMarker(value)); }
    public Promise<Object> unmarkValue(V value, M marker) { return Promise.resolve(null); }
}
