// Stand-in for the host platform's certificate manager (the path of its trust store).
package com.intellij.util.net.ssl;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public final class CertificateManager {
  public static final String DEFAULT_PATH = new File(PathManager.getConfigPath(), "ssl/cacerts").getPath();
}
