// Stand-in for the host platform's text effect kinds.
package com.intellij.openapi.editor.markup;

public enum EffectType { LINE_UNDERSCORE, WAVE_UNDERSCORE, BOXED, ROUNDED_BOX, STRIKEOUT, BOLD_DOTTED_LINE, BOLD_LINE_UNDERSCORE, SEARCH_MATCH }
