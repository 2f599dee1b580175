// Stand-in for the host platform's status bar widget contract.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public interface StatusBarWidget extends Disposable {
  enum PlatformType { DEFAULT, MAC }

  String ID();

  WidgetPresentation getPresentation(PlatformType type);

  void install(StatusBar statusBar);

  interface WidgetPresentation {
    default String getTooltipText() { return null; }
  }

  /** A widget that every frame of the project gets a copy of. */
  interface Multiframe extends StatusBarWidget {
    StatusBarWidget copy();
  }

  class WidgetBorder {
    public static final Border INSTANCE = BorderFactory.createEmptyBorder(0, 2, 0, 2);
    public static final Border WIDE = BorderFactory.createEmptyBorder(0, 4, 0, 4);
  }
}
