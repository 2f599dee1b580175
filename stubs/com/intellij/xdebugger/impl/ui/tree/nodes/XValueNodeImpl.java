// Stand-in for the host platform's value node of a debugger tree: shows "name = value" (after "[marker] " for a marked value) and the value's children when expanded.
package com.intellij.xdebugger.impl.ui.tree.nodes;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueMarkerProvider;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.XDebugSessionImpl;
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class XValueNodeImpl extends XValueContainerNode<XValue> implements XValueNode {
    private final String myName;
    private String myType;
    private String myRawValue;
    private XValuePresentation myPresentation;
    private boolean myHasChildren;
    private XFullValueEvaluator myFullValueEvaluator;
    private String myMarker;
    private final boolean myAdded; // a presentation given while it is being made comes before its parent tells the tree of it

    public XValueNodeImpl(XDebuggerTree tree, DefaultMutableTreeNode parent, String name, XValue value) {
        super(tree, value);
        myName = name;
        if (parent != null) parent.add(this);
        value.computePresentation(this, XValuePlace.TREE);
        myAdded = true;
    }
    /**
     * Both overloads drop the icon in this stub, while the platform node shows it before the name.
     */
    public void setPresentation(Icon icon, String type, String value, boolean hasChildren) { myType = type; myRawValue = value; myHasChildren = hasChildren; changed(); }
    public void setPresentation(Icon icon, XValuePresentation presentation, boolean hasChildren) {
        myPresentation = presentation; myType = presentation.getType(); myRawValue = render(presentation); myHasChildren = hasChildren;
        changed();
    }
    /** Shows the value's marker again (after it was marked or unmarked). */
    public void updateText() { changed(); }
    private void changed() { myMarker = marker(); if (myAdded && myTree != null && getParent() != null) myTree.nodeChanged(this, false); }
    public void setFullValueEvaluator(XFullValueEvaluator fullValueEvaluator) { myFullValueEvaluator = fullValueEvaluator; }
    public String getName() { return myName; }
    public String getRawValue() { return myRawValue; }
    public XValuePresentation getValuePresentation() { return myPresentation; }
    public boolean hasChildren() { return myHasChildren; }
    public XFullValueEvaluator getFullValueEvaluator() { return myFullValueEvaluator; }
    @Override public boolean isLeaf() { return !myHasChildren && getChildCount() == 0; }
    @Override public String toString() {
        String separator = myPresentation == null ? XValuePresentation.DEFAULT_SEPARATOR : myPresentation.getSeparator();
        return (myMarker == null ? "" : "[" + myMarker + "] ") + myName + (myRawValue == null ? "" : separator + myRawValue);
    }

    /** The label that the session's marker provider gives the value, null if it is not marked. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private String marker() {
        XValueMarkerProvider provider = myTree != null && myTree.getSession() instanceof XDebugSessionImpl ? ((XDebugSessionImpl) myTree.getSession()).getValueMarkerProvider() : null;
        XValue value = getValueContainer();
        Object marker = provider != null && provider.getValueClass().isInstance(value) && provider.canMark(value) ? provider.getMarker(value) : null;
        return marker == null || marker.toString().isEmpty() ? null : marker.toString();
    }

    /** The presentation's value as plain text. */
    private static String render(XValuePresentation presentation) {
        // Only plain text is built here, so text attribute keys and the string, keyword, number
        // and error styles are lost, where the platform renders them as coloured fragments.
        StringBuilder text = new StringBuilder();
        presentation.renderValue(new XValuePresentation.XValueTextRenderer() {
            public void renderValue(String value) { text.append(value); }
            public void renderStringValue(String value) { text.append('"').append(value).append('"'); }
            public void renderNumericValue(String value) { text.append(value); }
            public void renderKeywordValue(String value) { text.append(value); }
            public void renderValue(String value, TextAttributesKey key) { text.append(value); }
            // This stub ignores maxLength and the extra characters to highlight, so a long string
            // is kept whole, while the platform cuts the shown string at maxLength.
            public void renderStringValue(String value, String additionalSpecialCharsToHighlight, int maxLength) { renderStringValue(value); }
            public void renderComment(String comment) { text.append(' ').append(comment); }
            public void renderSpecialSymbol(String symbol) { text.append(symbol); }
            public void renderError(String error) { text.append(error); }
        });
        return text.toString();
    }
}
