// Stand-in for the host platform's settings of one debugger, registered as an xdebugger.settings extension.
package com.intellij.xdebugger.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;

import java.util.Collection;
import java.util.Collections;

/** The settings of one debugger; the debugger settings manager stores its state under its id. */
public abstract class XDebuggerSettings<T> implements PersistentStateComponent<T> {
  public static final ExtensionPointName<XDebuggerSettings> EXTENSION_POINT = ExtensionPointName.create("com.intellij.xdebugger.settings");

  private final String myId;

  protected XDebuggerSettings(String id) { myId = id; }

  public final String getId() { return myId; }

  /** The registered settings of the given class. */
  public static <S extends XDebuggerSettings<?>> S getInstance(Class<S> aClass) { return EXTENSION_POINT.findExtension(aClass); }

  /** The settings pages this debugger adds to a section of the Debugger page. */
  public Collection<? extends Configurable> createConfigurables(DebuggerSettingsCategory category) { return Collections.emptyList(); }
}
