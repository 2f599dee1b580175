// Stand-in for the host platform's end-user agreement store (the accepted document's file).
package com.intellij.ide.gdpr;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public final class EndUserAgreement {
  public static File getDocumentContentFile() {
    return new File(PathManager.getConfigPath(), "agreement/eua/document");
  }
}
