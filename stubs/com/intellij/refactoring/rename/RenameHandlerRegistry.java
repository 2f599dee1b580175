// Stand-in for the host platform's rename handler registry: the first renameHandler extension available in a context.
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;

public class RenameHandlerRegistry {
  private static final RenameHandlerRegistry ourInstance = new RenameHandlerRegistry();

  public static RenameHandlerRegistry getInstance() { return ourInstance; }

  public RenameHandler getRenameHandler(DataContext dataContext) {
    for (RenameHandler handler : RenameHandler.EP_NAME.getExtensionList())
      if (handler.isAvailableOnDataContext(dataContext)) return handler;
    return null;
  }
}
