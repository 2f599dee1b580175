// Stand-in for the host platform's application component.
package com.intellij.openapi.components;

public interface ApplicationComponent extends BaseComponent {
}
