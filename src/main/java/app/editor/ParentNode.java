/*
 * Tree node with indexed children, walked by RuleManager both by index and by iterator.
 */
package app.editor;

import java.util.Iterator;

/**
 * Editor node with children.
 */
public interface ParentNode extends Editor2
{
    public int size();

    public Iterator childIterator();

    public Editor2 childAt(int index);
}
