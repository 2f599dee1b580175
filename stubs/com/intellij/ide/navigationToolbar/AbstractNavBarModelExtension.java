// Stand-in for the host platform's base of navigation bar extensions.
package com.intellij.ide.navigationToolbar;

public abstract class AbstractNavBarModelExtension implements NavBarModelExtension {
}
