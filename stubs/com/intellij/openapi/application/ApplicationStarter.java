// Stand-in for the host platform's command-line starter: the application runs it when the first argument is its command.
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.ExtensionPointName;

public interface ApplicationStarter {
  ExtensionPointName<ApplicationStarter> EP_NAME = ExtensionPointName.create("com.intellij.appStarter");

  String getCommandName();

  void premain(String[] args);

  void main(String[] args);
}
