// Stand-in for the host platform's action registry: actions by id, listeners, and Swing menus, popups and toolbars made from groups.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.ex.ActionManagerEx;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.util.Disposer;

import javax.swing.*;
import java.awt.*;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActionManagerImpl extends ActionManagerEx {
  private final Map<String, AnAction> myId2Action = new LinkedHashMap<>();
  private final Map<AnAction, String> myAction2Id = new IdentityHashMap<>();
  private final Map<String, AnAction> myUnregistered = new HashMap<>();
  private final List<AnActionListener> myListeners = new CopyOnWriteArrayList<>();
  private String myLastPreformedActionId;

  public synchronized AnAction getAction(String actionId) { return myId2Action.get(actionId); }

  /**
   * Same as getAction here; the platform's returns an unloaded action's stub without loading it.
   */
  public AnAction getActionOrStub(String actionId) { return getAction(actionId); }

  public synchronized String getId(AnAction action) { return myAction2Id.get(action); }

  /**
   * An action registered under the id of one unregistered before takes its place in the groups that held it, and, having no shortcut of
   * its own, the keys the keymap binds to that id.
   */
  public synchronized void registerAction(String actionId, AnAction action) {
    if (myId2Action.containsKey(actionId)) throw new IllegalStateException("action id already registered: " + actionId);
    myId2Action.put(actionId, action);
    myAction2Id.put(action, actionId);
    AnAction replaced = myUnregistered.remove(actionId);
    if (replaced != null && action.getShortcutSet().getShortcuts().length == 0) action.copyShortcutFrom(replaced);
    if (replaced != null) for (AnAction group : myId2Action.values()) if (group instanceof DefaultActionGroup) ((DefaultActionGroup)group).replaceAction(replaced, action);
  }

  /**
   * The plugin id is dropped here; the platform records which plugin registered the action.
   */
  public void registerAction(String actionId, AnAction action, Object pluginId) { registerAction(actionId, action); }

  public synchronized void unregisterAction(String actionId) {
    AnAction action = myId2Action.remove(actionId);
    if (action != null) {
      myAction2Id.remove(action);
      myUnregistered.put(actionId, action);
    }
  }

  public synchronized String[] getActionIds(String idPrefix) {
    return myId2Action.keySet().stream().filter(id -> id.startsWith(idPrefix)).toArray(String[]::new);
  }

  public boolean isGroup(String actionId) { return getAction(actionId) instanceof ActionGroup; }

  public void addAnActionListener(AnActionListener listener) { myListeners.add(listener); }

  public void addAnActionListener(AnActionListener listener, Disposable parentDisposable) {
    addAnActionListener(listener);
    Disposer.register(parentDisposable, () -> removeAnActionListener(listener));
  }

  public void removeAnActionListener(AnActionListener listener) { myListeners.remove(listener); }

  public void fireBeforeActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) {
    myLastPreformedActionId = getId(action);
    for (AnActionListener l : myListeners) l.beforeActionPerformed(action, dataContext, event);
  }

  public void fireAfterActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) {
    for (AnActionListener l : myListeners) l.afterActionPerformed(action, dataContext, event);
  }

  public String getLastPreformedActionId() { return myLastPreformedActionId; }

  public void fireBeforeEditorTyping(char c, DataContext dataContext) {
    for (AnActionListener l : myListeners) l.beforeEditorTyping(c, dataContext);
  }

  /** Updates the action in the component's data context and performs it when enabled; true when it ran. */
  public boolean tryToExecute(AnAction action, InputEvent inputEvent, Component contextComponent, String place, boolean now) {
    DataContext context = DataManager.getInstance().getDataContext(contextComponent);
    // Returns whether the action ran and ignores now, running it at once; the platform's
    // tryToExecute returns an ActionCallback.
    return performAction(action, AnActionEvent.createFromAnAction(action, inputEvent, place == null ? ActionPlaces.UNKNOWN : place, context));
  }

  public static boolean performAction(AnAction action, AnActionEvent event) {
    if (!ActionUtil.lastUpdateAndCheckDumb(action, event, true)) return false;
    ActionUtil.performActionDumbAwareWithCallbacks(action, event, event.getDataContext());
    return true;
  }

  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) { return new Toolbar(place, group, horizontal); }

  public ActionPopupMenu createActionPopupMenu(String place, ActionGroup group) {
    JPopupMenu menu = new JPopupMenu();
    menu.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
      public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent e) {
        menu.removeAll();
        fillMenu(menu, group, place, DataManager.getInstance().getDataContext(menu.getInvoker()));
      }

      public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent e) { }

      public void popupMenuCanceled(javax.swing.event.PopupMenuEvent e) { }
    });
    return new ActionPopupMenu() {
      public JPopupMenu getComponent() { return menu; }

      public String getPlace() { return place; }

      public ActionGroup getActionGroup() { return group; }
    };
  }

  public JComponent createButtonToolbar(String actionPlace, ActionGroup group) { return createActionToolbar(actionPlace, group, true).getComponent(); }

  /** Fills a menu (or popup) with the group's visible children: sub-groups that are popups become sub-menus, others are inlined. */
  public static void fillMenu(JComponent menu, ActionGroup group, String place, DataContext context) {
    AnActionEvent groupEvent = AnActionEvent.createFromDataContext(place, group.getTemplatePresentation().clone(), context);
    for (AnAction child : group.getChildren(groupEvent)) {
      if (child instanceof Separator) {
        if (menu.getComponentCount() > 0) menu.add(new JPopupMenu.Separator());
        continue;
      }
      AnActionEvent event = AnActionEvent.createFromAnAction(child, null, place, context);
      ActionUtil.performDumbAwareUpdate(child, event, false);
      // A child is left out only when invisible, so disabled children of a CompactActionGroup
      // still show here, where the platform hides them.
      if (!event.getPresentation().isVisible()) continue;
      if (child instanceof ActionGroup && ((ActionGroup)child).isPopup()) {
        JMenu sub = new JMenu(event.getPresentation().getText());
        setMnemonic(sub, event.getPresentation());
        fillMenu(sub.getPopupMenu(), (ActionGroup)child, place, context);
        sub.setEnabled(event.getPresentation().isEnabled() && sub.getMenuComponentCount() > 0);
        menu.add(sub);
      }
      else if (child instanceof ActionGroup) {
        fillMenu(menu, (ActionGroup)child, place, context);
      }
      else {
        JMenuItem item = child instanceof Toggleable ? new JCheckBoxMenuItem(event.getPresentation().getText(),
                                                                             Boolean.TRUE.equals(event.getPresentation().getClientProperty(Toggleable.SELECTED_PROPERTY)))
                                                     : new JMenuItem(event.getPresentation().getText(), event.getPresentation().getIcon());
        item.setEnabled(event.getPresentation().isEnabled());
        setMnemonic(item, event.getPresentation());
        item.setAccelerator(firstKeyStroke(child));
        // the action gets the input event that chose the item (a click made in code: a click on the item)
        item.addActionListener(e -> {
          InputEvent input = EventQueue.getCurrentEvent() instanceof InputEvent ? (InputEvent)EventQueue.getCurrentEvent()
                             : new java.awt.event.MouseEvent(item, java.awt.event.MouseEvent.MOUSE_RELEASED, e.getWhen(), e.getModifiers(), 0, 0, 1, false);
          performAction(child, AnActionEvent.createFromAnAction(child, input, place, context));
        });
        menu.add(item);
      }
    }
  }

  /** The presentation's mnemonic (its text shows without the mark) is the item's, underlined where the mark stood. */
  private static void setMnemonic(AbstractButton item, Presentation presentation) {
    if (presentation.getMnemonic() == 0) return;
    item.setMnemonic(presentation.getMnemonic());
    item.setDisplayedMnemonicIndex(presentation.getDisplayedMnemonicIndex());
  }

  /** A menu bar from a group: each child group is one menu, filled when it opens. */
  public static JMenuBar createMenuBar(ActionGroup mainMenu, java.util.function.Supplier<DataContext> context) {
    JMenuBar bar = new JMenuBar();
    for (AnAction child : mainMenu.getChildren(null)) {
      if (!(child instanceof ActionGroup)) continue;
      JMenu menu = new JMenu(child.getTemplatePresentation().getText());
      menu.addMenuListener(new javax.swing.event.MenuListener() {
        public void menuSelected(javax.swing.event.MenuEvent e) {
          menu.removeAll();
          fillMenu(menu.getPopupMenu(), (ActionGroup)child, ActionPlaces.MAIN_MENU, context.get());
        }

        public void menuDeselected(javax.swing.event.MenuEvent e) { }

        public void menuCanceled(javax.swing.event.MenuEvent e) { }
      });
      bar.add(menu);
    }
    return bar;
  }

  private static KeyStroke firstKeyStroke(AnAction action) {
    for (Shortcut shortcut : action.getShortcutSet().getShortcuts()) {
      // Only the first one-stroke keyboard shortcut counts, so two-stroke and later shortcuts get
      // no accelerator or binding here, unlike the platform, which binds every keymap shortcut of
      // the action.
      if (shortcut instanceof KeyboardShortcut && ((KeyboardShortcut)shortcut).getSecondKeyStroke() == null) return ((KeyboardShortcut)shortcut).getFirstKeyStroke();
    }
    return null;
  }

  /**
   * Binds the keyboard shortcuts of the registered actions in a window: a key performs the action in the focused component's data context,
   * before a binding of the focused component or its parents for the same key; while the action is disabled there, the key goes on to the
   * component. A key bound to several actions performs the first of them (in the order of registration) that is enabled there.
   */
  public static void bindShortcuts(JRootPane window) {
    ActionManager manager = getInstance();
    if (!ourShortcutsFirst) {
      ourShortcutsFirst = true;
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(ActionManagerImpl::performShortcutFirst);
    }
    Map<KeyStroke, List<String>> keys = new LinkedHashMap<>();
    for (String id : manager.getActionIds("")) {
      KeyStroke key = firstKeyStroke(manager.getAction(id));
      if (key != null) keys.computeIfAbsent(key, k -> new ArrayList<>()).add(id);
    }
    for (Map.Entry<KeyStroke, List<String>> keyIds : keys.entrySet()) {
      String id = keyIds.getValue().get(0);
      window.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyIds.getKey(), id);
      window.getActionMap().put(id, new ShortcutAction() {
        private AnActionEvent keyEvent(AnAction action) {
          AWTEvent current = EventQueue.getCurrentEvent();
          InputEvent input = current instanceof InputEvent ? (InputEvent)current : null;
          Component focused = input != null ? input.getComponent() : KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
          return AnActionEvent.createFromAnAction(action, input, ActionPlaces.KEYBOARD_SHORTCUT, DataManager.getInstance().getDataContext(focused));
        }

        /** The first of the key's actions that is enabled in the focused component's context. */
        private AnAction enabled() {
          for (String each : keyIds.getValue()) {
            AnAction action = manager.getAction(each);
            if (action == null) continue;
            AnActionEvent event = keyEvent(action);
            ActionUtil.performDumbAwareUpdate(action, event, false);
            if (event.getPresentation().isEnabled()) return action;
          }
          return null;
        }

        public boolean isEnabled() { return enabled() != null; }

        public void actionPerformed(java.awt.event.ActionEvent e) {
          AnAction action = enabled();
          if (action != null) performAction(action, keyEvent(action));
        }
      });
    }
  }

  private static boolean ourShortcutsFirst;

  private abstract static class ShortcutAction extends AbstractAction { }

  /**
   * A pressed key that the look and feel binds for the focused component or a parent (not a text field, not a binding the program put
   * there itself) and that an enabled action shortcut of the window binds performs the action.
   */
  private static boolean performShortcutFirst(java.awt.event.KeyEvent e) {
    if (e.getID() != java.awt.event.KeyEvent.KEY_PRESSED || !(e.getComponent() instanceof JComponent) || e.getComponent() instanceof javax.swing.text.JTextComponent) return false;
    KeyStroke key = KeyStroke.getKeyStrokeForEvent(e);
    JRootPane root = SwingUtilities.getRootPane(e.getComponent());
    Object id = root == null ? null : root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(key);
    Action action = id == null ? null : root.getActionMap().get(id);
    if (!(action instanceof ShortcutAction)) return false;
    boolean bound = bindsByDefault(((JComponent)e.getComponent()).getInputMap(JComponent.WHEN_FOCUSED), key);
    for (Component c = e.getComponent(); c != root && c instanceof JComponent && !bound; c = c.getParent()) {
      bound = bindsByDefault(((JComponent)c).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), key);
    }
    if (!bound || !action.isEnabled()) return false;
    action.actionPerformed(new java.awt.event.ActionEvent(e.getComponent(), java.awt.event.ActionEvent.ACTION_PERFORMED, String.valueOf(id)));
    e.consume();
    return true;
  }

  private static boolean bindsByDefault(InputMap map, KeyStroke key) {
    return map.get(key) != null && (map.keys() == null || !Arrays.asList(map.keys()).contains(key));
  }

  private static class Toolbar extends JToolBar implements ActionToolbar {
    private final String myPlace;
    private final ActionGroup myGroup;
    private JComponent myTarget;

    Toolbar(String place, ActionGroup group, boolean horizontal) {
      super(horizontal ? HORIZONTAL : VERTICAL);
      myPlace = place;
      myGroup = group;
      setFloatable(false);
      if (!horizontal) setLayout(new VerticalToolbarLayout());
      // Buttons are rebuilt only here, when the target changes and after a click; the platform's
      // toolbar also refreshes its actions on its own while shown.
      updateActionsImmediately();
    }

    public JComponent getComponent() { return this; }

    public JComponent getTargetComponent() { return myTarget; }
    public void setTargetComponent(JComponent component) {
      myTarget = component;
      updateActionsImmediately();
    }

    public ActionGroup getActionGroup() { return myGroup; }

    public String getPlace() { return myPlace; }

    public void updateActionsImmediately() {
      removeAll();
      DataContext context = DataManager.getInstance().getDataContext(myTarget != null ? myTarget : this);
      for (AnAction child : myGroup.getChildren(AnActionEvent.createFromDataContext(myPlace, null, context))) {
        if (child instanceof com.intellij.openapi.actionSystem.Separator) {
          addSeparator();
          continue;
        }
        AnActionEvent event = AnActionEvent.createFromAnAction(child, null, myPlace, context);
        ActionUtil.performDumbAwareUpdate(child, event, false);
        if (!event.getPresentation().isVisible()) continue;
        // Each child gets a plain or toggle button, so a CustomComponentAction such as
        // ComboBoxAction never shows its own component here, unlike in the platform's toolbars.
        Presentation p = event.getPresentation();
        // a toggle's button shows whether it is on
        AbstractButton button = child instanceof Toggleable ? new JToggleButton(p.getIcon() == null || child.displayTextInToolbar() ? p.getText() : null, p.getIcon(),
                                                                                Boolean.TRUE.equals(p.getClientProperty(Toggleable.SELECTED_PROPERTY)))
                                                            : new JButton(p.getIcon() == null || child.displayTextInToolbar() ? p.getText() : null, p.getIcon());
        button.setToolTipText(p.getText());
        button.setEnabled(p.isEnabled());
        button.addActionListener(e -> {
          DataContext now = DataManager.getInstance().getDataContext(myTarget != null ? myTarget : this);
          performAction(child, AnActionEvent.createFromAnAction(child, null, myPlace, now));
          updateActionsImmediately();
        });
        add(button);
      }
      revalidate();
      repaint();
    }
  }
}
