// Stand-in for the host platform's error value presentation.
package com.intellij.xdebugger.frame.presentation;

public class XErrorValuePresentation extends XValuePresentation {
    private final String myError;
    public XErrorValuePresentation(String error) { myError = error; }
    public void renderValue(XValueTextRenderer renderer) { renderer.renderError(myError); }
}
