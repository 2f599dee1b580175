// Stand-in for the host platform's editor action manager: the handler of each editor action id and the typing action.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.actions.*;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class EditorActionManager {
  private static final Logger LOG = Logger.getInstance(EditorActionManager.class);
  public static final ExtensionPointName<EditorActionHandlerBean> EP_NAME = ExtensionPointName.create("com.intellij.editorActionHandler");
  public static final ExtensionPointName<EditorTypedHandlerBean> TYPED_HANDLER_EP = ExtensionPointName.create("com.intellij.editorTypedHandler");
  private static EditorActionManager fallback;
  private final Map<String, EditorActionHandler> handlers = new HashMap<>();
  private final TypedAction typedAction = new TypedAction();
  private boolean extensionsInstalled;

  /**
   * Only the ids put below have handlers, so getActionHandler gives null for any other id; in the
   * platform each registered editor action has its own handler.
   */
  public EditorActionManager() {
    handlers.put("EditorBackSpace", new BackspaceAction.Handler());
    handlers.put("EditorDelete", new DeleteAction.Handler());
    handlers.put("EditorEnter", new EnterAction.Handler());
    handlers.put("EditorTab", new TabAction.Handler());
    handlers.put("EditorEscape", new EscapeAction.Handler());
    handlers.put("EditorPaste", new PasteAction.Handler());
    handlers.put("EditorSelectWord", new SelectWordAtCaretAction.Handler());
    handlers.put("EditorUnSelectWord", new UnselectWordAtCaretAction.Handler());
    handlers.put("EditorCodeBlockStart", new CodeBlockStartAction.Handler());
    handlers.put("MoveStatementUp", new MoveLineAction.Handler(true));
    handlers.put("MoveStatementDown", new MoveLineAction.Handler(false));
    handlers.put("EditorLineStart", new LineStartEndAction.Handler(false, false));
    handlers.put("EditorLineEnd", new LineStartEndAction.Handler(true, false));
    handlers.put("EditorLineStartWithSelection", new LineStartEndAction.Handler(false, true));
    handlers.put("EditorLineEndWithSelection", new LineStartEndAction.Handler(true, true));
    typedAction.setupHandler(new com.intellij.codeInsight.editorActions.TypedHandler(typedAction.getHandler()));
  }

  public static EditorActionManager getInstance() {
    EditorActionManager m = ApplicationManager.getApplication() == null ? null : ApplicationManager.getApplication().getComponent(EditorActionManager.class);
    if (m == null) {
      synchronized (EditorActionManager.class) {
        if (fallback == null) fallback = new EditorActionManager();
        m = fallback;
      }
    }
    m.installExtensions();
    return m;
  }

  /** Wraps each default handler with the registered overrides (each gets the handler it replaces) and the raw typing handlers. */
  private synchronized void installExtensions() {
    if (extensionsInstalled || ApplicationManager.getApplication() == null) return;
    extensionsInstalled = true;
    for (EditorActionHandlerBean bean : EP_NAME.getExtensions()) {
      EditorActionHandler original = handlers.get(bean.action);
      Object handler = instantiate(bean.implementationClass, original, null);
      if (handler != null) handlers.put(bean.action, (EditorActionHandler)handler);
    }
    for (EditorTypedHandlerBean bean : TYPED_HANDLER_EP.getExtensions()) {
      Object handler = instantiate(bean.implementationClass, typedAction.getRawHandler(), typedAction);
      if (handler != null) typedAction.setupRawHandler((TypedActionHandler)handler);
    }
  }

  private static Object instantiate(String className, Object original, TypedAction typedAction) {
    try {
      Class<?> cls = Class.forName(className, true, EditorActionManager.class.getClassLoader());
      for (Constructor<?> c : cls.getConstructors()) {
        Class<?>[] types = c.getParameterTypes();
        if (types.length == 1 && (original == null || types[0].isInstance(original))) return c.newInstance(original);
        if (types.length == 2 && typedAction != null && types[0].isInstance(original) && types[1].isInstance(typedAction)) return c.newInstance(original, typedAction);
      }
      return cls.getConstructor().newInstance();
    }
    catch (ReflectiveOperationException | LinkageError e) {
      LOG.error("Cannot create editor handler " + className + "; the handler it would wrap stays", e);
      return null;
    }
  }

  public EditorActionHandler getActionHandler(String actionId) { return handlers.get(actionId); }

  public EditorActionHandler setActionHandler(String actionId, EditorActionHandler handler) { return handlers.put(actionId, handler); }

  public TypedAction getTypedAction() { return typedAction; }
}
