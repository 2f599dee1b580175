// Stand-in for the host platform's lookup of registered configuration types.
package com.intellij.execution.configurations;

public class ConfigurationTypeUtil {
  public static <T extends ConfigurationType> T findConfigurationType(Class<T> configurationTypeClass) {
    for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
      if (configurationTypeClass.isInstance(type)) return configurationTypeClass.cast(type);
    }
    throw new AssertionError("configuration type " + configurationTypeClass.getName() + " is not registered");
  }

  public static ConfigurationType findConfigurationType(String id) {
    for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
      if (type.getId().equals(id)) return type;
    }
    return null;
  }
}
