// Stand-in for the host platform's code style settings: indent options per file type and custom settings per class.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.fileTypes.FileType;

import java.util.HashMap;
import java.util.Map;

public class CodeStyleSettings implements Cloneable {
  private final CommonCodeStyleSettings.IndentOptions defaultIndentOptions = new CommonCodeStyleSettings.IndentOptions();
  private final Map<FileType, CommonCodeStyleSettings.IndentOptions> indentOptions = new HashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> customSettings = new HashMap<>();

  public CommonCodeStyleSettings.IndentOptions getIndentOptions() { return defaultIndentOptions; }

  public CommonCodeStyleSettings.IndentOptions getIndentOptions(FileType fileType) {
    CommonCodeStyleSettings.IndentOptions options = fileType == null ? null : indentOptions.get(fileType);
    return options != null ? options : defaultIndentOptions;
  }

  public void setIndentOptions(FileType fileType, CommonCodeStyleSettings.IndentOptions options) { indentOptions.put(fileType, options); }

  /** Takes the indent options of another settings object. */
  public void copyFrom(CodeStyleSettings from) {
    defaultIndentOptions.copyFrom(from.defaultIndentOptions);
    indentOptions.clear();
    from.indentOptions.forEach((type, options) -> indentOptions.put(type, (CommonCodeStyleSettings.IndentOptions)options.clone()));
  }

  /** Reads the settings of every code style provider from their tags in the element. */
  public void readExternal(org.jdom.Element element) {
    for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensions()) {
      CustomCodeStyleSettings created = provider.createCustomSettings(this);
      if (created == null) continue;
      customSettings.putIfAbsent(created.getClass(), created);
      customSettings.get(created.getClass()).readExternal(element);
    }
  }

  /** Writes the code style providers' settings made so far into the element, each under its tag. */
  public void writeExternal(org.jdom.Element element) {
    for (CustomCodeStyleSettings settings : customSettings.values()) settings.writeExternal(element);
  }

  /** The settings of this class, made by the code style providers when first asked. */
  @SuppressWarnings("unchecked")
  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> aClass) {
    CustomCodeStyleSettings settings = customSettings.get(aClass);
    if (settings == null) {
      for (CodeStyleSettingsProvider provider : CodeStyleSettingsProvider.EXTENSION_POINT_NAME.getExtensions()) {
        CustomCodeStyleSettings created = provider.createCustomSettings(this);
        if (created != null) customSettings.putIfAbsent(created.getClass(), created);
      }
      settings = customSettings.get(aClass);
    }
    return (T)settings;
  }
}
