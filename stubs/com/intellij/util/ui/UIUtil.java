// Stand-in for the host platform's Swing look-and-feel helpers.
package com.intellij.util.ui;

import javax.swing.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

public class UIUtil {
  public enum FontSize { NORMAL, SMALL, MINI }
  public static final Color SIDE_PANEL_BACKGROUND = new Color(0xE6EBF0);
  public static final Color TRANSPARENT_COLOR = new Color(0, 0, 0, 0);

  private static Color color(String key, Color fallback) { Color c = UIManager.getColor(key); return c != null ? c : fallback; }

  /**
   * Always false whatever look and feel is installed, whereas the platform's UIUtil reports true
   * under its dark Darcula theme.
   */
  public static boolean isUnderDarcula() { return false; }
  /**
   * These Retina and HiDPI checks always give false here, whereas the platform's versions inspect
   * the screen or the graphics transform.
   */
  public static boolean isRetina() { return false; }
  public static boolean isRetina(Graphics2D g) { return false; }
  public static boolean isAppleRetina() { return false; }
  public static boolean isJreHiDPIEnabled() { return false; }
  public static Color getListBackground() { return color("List.background", Color.WHITE); }
  public static Color getListBackground(boolean selected) { return selected ? getListSelectionBackground() : getListBackground(); }
  public static Color getListForeground() { return color("List.foreground", Color.BLACK); }
  public static Color getListForeground(boolean selected) { return selected ? getListSelectionForeground() : getListForeground(); }
  public static Color getListSelectionBackground() { return color("List.selectionBackground", new Color(0x3875D6)); }
  public static Color getListSelectionForeground() { return color("List.selectionForeground", Color.WHITE); }
  public static Color getTableBackground() { return color("Table.background", Color.WHITE); }
  public static Color getTableBackground(boolean selected) { return selected ? getTableSelectionBackground() : getTableBackground(); }
  public static Color getTableForeground() { return color("Table.foreground", Color.BLACK); }
  public static Color getTableForeground(boolean selected) { return selected ? getTableSelectionForeground() : getTableForeground(); }
  public static Color getTableSelectionBackground() { return color("Table.selectionBackground", new Color(0x3875D6)); }
  public static Color getTableSelectionForeground() { return color("Table.selectionForeground", Color.WHITE); }
  public static Color getTreeSelectionBackground(boolean selected) { return selected ? color("Tree.selectionBackground", new Color(0x3875D6)) : color("Tree.background", Color.WHITE); }
  public static Color getTreeBackground() { return color("Tree.background", Color.WHITE); }
  public static Color getTreeForeground() { return color("Tree.foreground", Color.BLACK); }
  public static Color getLabelForeground() { return color("Label.foreground", Color.BLACK); }
  public static Color getLabelBackground() { return color("Label.background", Color.WHITE); }
  public static Color getLabelDisabledForeground() { return color("Label.disabledForeground", Color.GRAY); }
  public static Color getPanelBackground() { return color("Panel.background", Color.LIGHT_GRAY); }
  public static Color getTextFieldBackground() { return color("TextField.background", Color.WHITE); }
  public static Color getTextFieldForeground() { return color("TextField.foreground", Color.BLACK); }
  public static Color getTextAreaForeground() { return color("TextArea.foreground", Color.BLACK); }
  public static Color getInactiveTextColor() { return color("textInactiveText", Color.GRAY); }
  public static Color getActiveTextColor() { return color("textText", Color.BLACK); }
  public static Color getHeaderActiveColor() { return new Color(0xA0BAD5); }
  public static Color getBorderColor() { return Color.GRAY; }
  public static Color getToolTipBackground() { return color("ToolTip.background", new Color(0xF7F7F7)); }
  public static Color getToolTipForeground() { return color("ToolTip.foreground", Color.BLACK); }
  public static com.intellij.openapi.editor.markup.TextAttributes getInactiveTextAttributes() { return new com.intellij.openapi.editor.markup.TextAttributes(getInactiveTextColor(), null, null, null, java.awt.Font.PLAIN); }
  public static Font getLabelFont() { Font f = UIManager.getFont("Label.font"); return f != null ? f : new Font(Font.DIALOG, Font.PLAIN, 12); }
  public static Font getLabelFont(FontSize size) { return getLabelFont().deriveFont(getFontSize(size)); }
  public static Font getListFont() { Font f = UIManager.getFont("List.font"); return f != null ? f : getLabelFont(); }
  public static float getFontSize(FontSize size) {
    int base = getLabelFont().getSize();
    switch (size) { case SMALL: return Math.max(base - 2f, 11f); case MINI: return Math.max(base - 4f, 9f); default: return base; }
  }
  public static int getCheckBoxTextHorizontalOffset(JCheckBox cb) {
    Icon icon = cb.getIcon();
    if (icon == null) icon = UIManager.getIcon("CheckBox.icon");
    return cb.getInsets().left + (icon != null ? icon.getIconWidth() : 16) + cb.getIconTextGap();
  }
  public static void setLineStyleAngled(JTree tree) { tree.putClientProperty("JTree.lineStyle", "Angled"); }
  public static void setLineStyleAngled(com.intellij.ui.treeStructure.treetable.TreeTableCellRenderer renderer) { renderer.putClientProperty("JTree.lineStyle", "Angled"); }
  public static JRootPane getRootPane(Component c) { return SwingUtilities.getRootPane(c); }
  public static Component findUltimateParent(Component c) {
    if (c == null) return null;
    Component parent = c;
    while (parent.getParent() != null) parent = parent.getParent();
    return parent;
  }
  public static <T> T getParentOfType(Class<? extends T> cls, Component c) {
    for (Component p = c; p != null; p = p.getParent()) if (cls.isInstance(p)) return cls.cast(p);
    return null;
  }
  public static BufferedImage createImage(int width, int height, int type) { return new BufferedImage(Math.max(width, 1), Math.max(height, 1), type); }
  public static BufferedImage createImage(Component c, int width, int height, int type) { return createImage(width, height, type); }
  public static void drawImage(Graphics g, Image image, int x, int y, ImageObserver observer) { g.drawImage(image, x, y, observer); }
  public static void drawImage(Graphics g, Image image, Rectangle dst, ImageObserver observer) {
    g.drawImage(image, dst.x, dst.y, dst.width, dst.height, observer);
  }
  public static void invokeLaterIfNeeded(Runnable r) { if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeLater(r); }
  public static void invokeAndWaitIfNeeded(Runnable r) {
    if (SwingUtilities.isEventDispatchThread()) r.run();
    else try { SwingUtilities.invokeAndWait(r); } catch (Exception e) { throw new RuntimeException(e); }
  }
  public static void applyRenderingHints(Graphics g) { ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON); }
  public static void setupEnclosingDialogBounds(JComponent c) { Window w = SwingUtilities.getWindowAncestor(c); if (w != null) w.pack(); }
}
