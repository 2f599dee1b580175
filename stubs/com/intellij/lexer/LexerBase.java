// Stand-in for the host platform's lexer base class.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer { }
