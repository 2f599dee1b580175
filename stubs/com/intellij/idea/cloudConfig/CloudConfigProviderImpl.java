// Stand-in for the host platform's settings-sync provider: there is no settings cloud, so it syncs nothing.
package com.intellij.idea.cloudConfig;

public class CloudConfigProviderImpl {
}
