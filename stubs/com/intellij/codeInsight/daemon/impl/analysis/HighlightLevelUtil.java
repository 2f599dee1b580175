// Stand-in for the host platform's highlighting level store: the level of each file, changes published on the project bus.
package com.intellij.codeInsight.daemon.impl.analysis;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class HighlightLevelUtil {
  private static final Key<FileHighlightingSetting> SETTING = Key.create("HighlightLevelUtil.setting");

  /**
   * This stub keeps the level only in user data on the containing file; the platform stores
   * per-file highlighting levels in project settings that persist.
   */
  public static void forceRootHighlighting(PsiElement root, FileHighlightingSetting level) {
    PsiFile file = root.getContainingFile();
    if (file == null || file.getUserData(SETTING) == level) return;
    file.putUserData(SETTING, level);
    file.getProject().getMessageBus().syncPublisher(FileHighlightingSettingListener.SETTING_CHANGE).settingChanged(root, level);
  }

  public static FileHighlightingSetting getHighlightingSetting(PsiElement root) {
    PsiFile file = root.getContainingFile();
    FileHighlightingSetting s = file == null ? null : file.getUserData(SETTING);
    return s == null ? FileHighlightingSetting.FORCE_HIGHLIGHTING : s;
  }

  public static boolean shouldHighlight(PsiElement root) { return getHighlightingSetting(root) != FileHighlightingSetting.SKIP_HIGHLIGHTING; }
  public static boolean shouldInspect(PsiElement root) { return getHighlightingSetting(root) == FileHighlightingSetting.FORCE_HIGHLIGHTING; }
}
