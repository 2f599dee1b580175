// Stand-in for the host platform's tabs of a tool window, shown in a tabbed pane.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class that shows its contents as tabs of a JTabbedPane, whereas on the platform
 * ContentManager is an interface, implemented behind a tool window's own content UI.
 */
public class ContentManager implements Disposable {
  private final List<Content> myContents = new ArrayList<>();
  private final List<ContentManagerListener> myListeners = new ArrayList<>();
  private final JTabbedPane myComponent = new JTabbedPane();
  private final boolean myCanCloseContents;
  private Content mySelected;

  public ContentManager(boolean canCloseContents) {
    myCanCloseContents = canCloseContents;
    myComponent.addChangeListener(e -> {
      int i = myComponent.getSelectedIndex();
      if (i >= 0 && i < myContents.size() && myContents.get(i) != mySelected) setSelectedContent(myContents.get(i));
    });
  }
  public ContentManager() { this(true); }
  public JComponent getComponent() { return myComponent; }
  public ContentFactory getFactory() { return ContentFactory.getInstance(); }
  public boolean canCloseContents() { return myCanCloseContents; }

  public void addContent(Content content) { addContent(content, myContents.size()); }
  public void addContent(Content content, int order) {
    int index = Math.max(0, Math.min(order, myContents.size()));
    myContents.add(index, content);
    content.myManager = this;
    myComponent.insertTab(content.getDisplayName(), content.getIcon(), content.getComponent(), content.getDescription(), index);
    // a closeable tab has a button that closes it
    if (myCanCloseContents && content.isCloseable()) myComponent.setTabComponentAt(index, closeableTab(content));
    fire(l -> l.contentAdded(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.add)));
    if (mySelected == null) setSelectedContent(content);
  }
  public void addContent(Content content, Object constraints) { addContent(content); }
  /** The tab shows its content's name. */
  void updateTab(Content content) {
    int index = myContents.indexOf(content);
    myComponent.setTitleAt(index, content.getDisplayName());
    if (myComponent.getTabComponentAt(index) != null) myComponent.setTabComponentAt(index, closeableTab(content));
  }
  private JComponent closeableTab(Content content) {
    return closeableTab(new JLabel(content.getDisplayName(), content.getIcon(), SwingConstants.LEFT), () -> removeContent(content, true));
  }
  /** A tab's header: its title and a button that closes it (a closeable tool window tab, an editor's tab). */
  public static JComponent closeableTab(JLabel title, Runnable close) {
    JPanel tab = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 4, 0));
    tab.setOpaque(false);
    tab.add(title);
    JButton button = new JButton("\u00d7");
    button.setBorder(BorderFactory.createEmptyBorder());
    button.setContentAreaFilled(false);
    button.setFocusable(false);
    button.setToolTipText("Close");
    button.addActionListener(e -> close.run());
    tab.add(button);
    return tab;
  }
  public boolean removeContent(Content content, boolean dispose) {
    int index = myContents.indexOf(content);
    if (index < 0) return false;
    ContentManagerEvent query = new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.remove);
    fire(l -> l.contentRemoveQuery(query));
    if (query.isConsumed()) return false;
    myContents.remove(index);
    myComponent.removeTabAt(index);
    content.myManager = null;
    if (mySelected == content) mySelected = myContents.isEmpty() ? null : myContents.get(Math.min(index, myContents.size() - 1));
    fire(l -> l.contentRemoved(new ContentManagerEvent(this, content, index, ContentManagerEvent.ContentOperation.remove)));
    if (dispose) Disposer.dispose(content);
    return true;
  }
  public void removeAllContents(boolean dispose) { for (Content c : getContents()) removeContent(c, dispose); }
  public Content[] getContents() { return myContents.toArray(new Content[0]); }
  public int getContentCount() { return myContents.size(); }
  public Content getContent(int index) { return index >= 0 && index < myContents.size() ? myContents.get(index) : null; }
  public Content getContent(JComponent component) { for (Content c : myContents) if (c.getComponent() == component) return c; return null; }
  public Content findContent(String displayName) { for (Content c : myContents) if (displayName.equals(c.getDisplayName())) return c; return null; }
  public int getIndexOfContent(Content content) { return myContents.indexOf(content); }
  public Content getSelectedContent() { return mySelected; }
  /**
   * At most one content is ever selected in this stub, while the platform's manager can hold
   * several selected contents at once.
   */
  public Content[] getSelectedContents() { return mySelected == null ? new Content[0] : new Content[]{mySelected}; }
  public boolean isSelected(Content content) { return mySelected == content; }
  public void setSelectedContent(Content content) { setSelectedContent(content, false); }
  public void setSelectedContent(Content content, boolean requestFocus) {
    int index = myContents.indexOf(content);
    if (index < 0 || mySelected == content) return;
    mySelected = content;
    if (myComponent.getSelectedIndex() != index) myComponent.setSelectedIndex(index);
    fire(l -> l.selectionChanged(new ContentManagerEvent(this, content, index)));
  }
  public void addContentManagerListener(ContentManagerListener l) { myListeners.add(l); }
  public void removeContentManagerListener(ContentManagerListener l) { myListeners.remove(l); }
  private void fire(java.util.function.Consumer<ContentManagerListener> action) { for (ContentManagerListener l : new ArrayList<>(myListeners)) action.accept(l); }
  @Override public void dispose() { removeAllContents(true); myListeners.clear(); }
}
