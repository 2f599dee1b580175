// Stand-in for the host platform's status bar: a panel with an info text and the installed widgets, in order.
package com.intellij.openapi.wm.impl.status;

import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps widgets by ID in insertion order, disposing an old widget whose ID is re-added; only
 * CustomStatusBarWidget components are shown and repainted, unlike the platform, which also draws
 * other widgets' presentations.
 */
public class IdeStatusBarImpl extends JPanel implements StatusBar {
  private final Map<String, StatusBarWidget> widgets = new LinkedHashMap<>();
  private final JLabel info = new JLabel();
  private final JPanel right = new JPanel();

  public IdeStatusBarImpl() {
    super(new BorderLayout());
    right.setLayout(new BoxLayout(right, BoxLayout.X_AXIS));
    add(info, BorderLayout.CENTER);
    add(right, BorderLayout.EAST);
  }

  public void addWidget(StatusBarWidget widget) {
    removeWidget(widget.ID());
    widgets.put(widget.ID(), widget);
    if (widget instanceof CustomStatusBarWidget) right.add(((CustomStatusBarWidget)widget).getComponent());
    widget.install(this);
    revalidate();
  }

  public void removeWidget(String id) {
    StatusBarWidget widget = widgets.remove(id);
    if (widget == null) return;
    if (widget instanceof CustomStatusBarWidget) right.remove(((CustomStatusBarWidget)widget).getComponent());
    Disposer.dispose(widget);
    revalidate();
  }

  public StatusBarWidget getWidget(String id) { return widgets.get(id); }

  public void updateWidget(String id) {
    StatusBarWidget widget = widgets.get(id);
    if (widget instanceof CustomStatusBarWidget) ((CustomStatusBarWidget)widget).getComponent().repaint();
  }

  public void setInfo(String text) { info.setText(text); }
  public String getInfo() { return info.getText(); }
}
