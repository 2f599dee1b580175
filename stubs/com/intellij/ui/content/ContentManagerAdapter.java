// Stand-in for the host platform's empty tab listener.
package com.intellij.ui.content;

public class ContentManagerAdapter implements ContentManagerListener { }
