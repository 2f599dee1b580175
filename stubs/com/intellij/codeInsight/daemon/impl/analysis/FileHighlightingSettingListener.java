// Stand-in for the host platform's highlighting level listener.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.psi.PsiElement;
import com.intellij.util.messages.Topic;

public interface FileHighlightingSettingListener {
  Topic<FileHighlightingSettingListener> SETTING_CHANGE = Topic.create("File Highlighting Setting Change", FileHighlightingSettingListener.class);

  void settingChanged(PsiElement root, FileHighlightingSetting setting);
}
