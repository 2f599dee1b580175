/*
 * Declares the C# token vocabulary as shared static singletons: one node-type object for each kind
 * of identifier, literal, comment, keyword, operator and preprocessor element, each built once
 * when the class is initialized. Plain tokens come from the createToken overloads and keywords
 * from createKeywordToken. Each constant pairs a debug name with an optional text representation
 * such as "(" or "abstract". Once all tokens exist, three TokenSet groups collect the keywords,
 * the string pieces and the preprocessor words, so callers can test a token by set membership
 * instead of comparing it against many constants. Java runs static initializers in textual order,
 * so the groups must stay below every field they list.
 */
package com.jetbrains.rider.ideaInterop.fileTypes.csharp.lexer;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

/**
 * Implementing TokenType lets code reach that interface's constants through this class's name, so
 * the generic token types and the C#-specific ones below can be referenced from one place.
 */
public class CSharpTokenType implements TokenType {
  /**
   * Builds a token with only a debug name and no representation. It is used for tokens whose text
   * varies with the source, such as IDENTIFIER, the numeric and string literals, and preprocessor
   * tokens like PP_FILENAME.
   */
  @NotNull
  private static CSharpTokenNodeType createToken(@NotNull String value) {
    return new CSharpTokenNodeType(value);
  }
  /**
   * Builds a token whose representation is the fixed text it stands for, for example "(" for
   * LPARENTH or "+=" for PLUSEQ. For comment tokens the representation is a readable sample, such
   * as "// comment", because their real text differs every time.
   */
  @NotNull
  private static CSharpTokenNodeType createToken(@NotNull String value, @NotNull String representation) {
    return new CSharpTokenNodeType(value, representation);
  }
  /**
   * Preprocessor tokens are created through this overload with true, but the boolean is not passed
   * on. The constructor call matches the one in the two-argument form, so each such token is built
   * exactly like one made by that overload.
   */
  @NotNull
  private static CSharpTokenNodeType createToken(@NotNull String value, @NotNull String representation, boolean dummy) {
    return new CSharpTokenNodeType(value, representation);
  }
  @NotNull
  private static CSharpKeywordTokenNodeType createKeywordToken(String name, @NotNull String representation) {
    return new CSharpKeywordTokenNodeType(name, representation, false);
  }


  /*
   * Tokens
   */
  public static CSharpTokenNodeType IDENTIFIER = createToken("IDENTIFIER");
  /**
   * NEW_LINE has no representation and belongs to none of the TokenSet groups at the end of the
   * class.
   */
  public static CSharpTokenNodeType NEW_LINE =  createToken("NEW_LINE");  // newline

  /**
   * Numeric and character literals carry no representation, since their text differs every time.
   * None of the three is in any TokenSet group, so a test against STRINGS does not match a
   * character literal.
   */
  public static CSharpTokenNodeType INTEGER_LITERAL = createToken("INTEGER_LITERAL");
  public static CSharpTokenNodeType FLOAT_LITERAL = createToken("FLOAT_LITERAL");
  public static CSharpTokenNodeType CHARACTER_LITERAL = createToken("CHARACTER_LITERAL");

  public static CSharpTokenNodeType END_OF_LINE_COMMENT = createToken("END_OF_LINE_COMMENT", "// comment");
  public static CSharpTokenNodeType C_STYLE_COMMENT =  createToken("C_STYLE_COMMENT", "/* comment */");

  /**
   * All five regular-string kinds are listed in STRINGS: the whole literal, the whole interpolated
   * string, and its START, MIDDLE and END pieces. A single membership test therefore covers them
   * all, and a new kind added here must also be added there.
   */
  public static CSharpTokenNodeType STRING_LITERAL_REGULAR = createToken("STRING_LITERAL_REGULAR");
  public static CSharpTokenNodeType INTERPOLATED_STRING_REGULAR = createToken("INTERPOLATED_STRING_REGULAR");
  public static CSharpTokenNodeType INTERPOLATED_STRING_REGULAR_START = createToken("INTERPOLATED_STRING_REGULAR_START");
  public static CSharpTokenNodeType INTERPOLATED_STRING_REGULAR_MIDDLE = createToken("INTERPOLATED_STRING_REGULAR_MIDDLE");
  public static CSharpTokenNodeType INTERPOLATED_STRING_REGULAR_END = createToken("INTERPOLATED_STRING_REGULAR_END");

  /**
   * The verbatim group mirrors the regular one token for token, and STRINGS lists both groups.
   * Keeping the two groups in step matters to any code that tests membership in STRINGS.
   */
  public static CSharpTokenNodeType STRING_LITERAL_VERBATIM = createToken("STRING_LITERAL_VERBATIM");
  public static CSharpTokenNodeType INTERPOLATED_STRING_VERBATIM = createToken("INTERPOLATED_STRING_VERBATIM");
  public static CSharpTokenNodeType INTERPOLATED_STRING_VERBATIM_START = createToken("INTERPOLATED_STRING_VERBATIM_START");
  public static CSharpTokenNodeType INTERPOLATED_STRING_VERBATIM_MIDDLE = createToken("INTERPOLATED_STRING_VERBATIM_MIDDLE");
  public static CSharpTokenNodeType INTERPOLATED_STRING_VERBATIM_END = createToken("INTERPOLATED_STRING_VERBATIM_END");

  /**
   * The two format-specifier tokens are kept out of STRINGS. A test against that set returns false
   * for them, even though they are declared beside the interpolated-string tokens.
   */
  public static CSharpTokenNodeType INTERPOLATED_FORMAT_SPECIFIER_REGULAR = createToken("INTERPOLATED_FORMAT_SPECIFIER_REGULAR");
  public static CSharpTokenNodeType INTERPOLATED_FORMAT_SPECIFIER_VERBATIM = createToken("INTERPOLATED_FORMAT_SPECIFIER_VERBATIM");

  /*
   * Keywords
   */
  public static CSharpKeywordTokenNodeType ABSTRACT_KEYWORD = createKeywordToken("ABSTRACT_KEYWORD", "abstract");
  /**
   * Each keyword constant uses its own field name as the token name and the C# spelling as the
   * representation. KEYWORDS at the end lists all of them, so a keyword added here but not there
   * is left out of any keyword check.
   */
  public static CSharpKeywordTokenNodeType AS_KEYWORD = createKeywordToken("AS_KEYWORD", "as");
  public static CSharpKeywordTokenNodeType BASE_KEYWORD = createKeywordToken("BASE_KEYWORD", "base");
  public static CSharpKeywordTokenNodeType BOOL_KEYWORD = createKeywordToken("BOOL_KEYWORD", "bool");
  public static CSharpKeywordTokenNodeType BREAK_KEYWORD = createKeywordToken("BREAK_KEYWORD", "break");
  public static CSharpKeywordTokenNodeType BYTE_KEYWORD = createKeywordToken("BYTE_KEYWORD", "byte");
  public static CSharpKeywordTokenNodeType CASE_KEYWORD = createKeywordToken("CASE_KEYWORD", "case");
  public static CSharpKeywordTokenNodeType CATCH_KEYWORD = createKeywordToken("CATCH_KEYWORD", "catch");
  public static CSharpKeywordTokenNodeType CHAR_KEYWORD = createKeywordToken("CHAR_KEYWORD", "char");
  public static CSharpKeywordTokenNodeType CHECKED_KEYWORD = createKeywordToken("CHECKED_KEYWORD", "checked");
  public static CSharpKeywordTokenNodeType CLASS_KEYWORD = createKeywordToken("CLASS_KEYWORD", "class");
  public static CSharpKeywordTokenNodeType CONST_KEYWORD = createKeywordToken("CONST_KEYWORD", "const");
  public static CSharpKeywordTokenNodeType CONTINUE_KEYWORD = createKeywordToken("CONTINUE_KEYWORD", "continue");
  public static CSharpKeywordTokenNodeType DECIMAL_KEYWORD = createKeywordToken("DECIMAL_KEYWORD", "decimal");
  public static CSharpKeywordTokenNodeType DEFAULT_KEYWORD = createKeywordToken("DEFAULT_KEYWORD", "default");
  public static CSharpKeywordTokenNodeType DELEGATE_KEYWORD = createKeywordToken("DELEGATE_KEYWORD", "delegate");
  public static CSharpKeywordTokenNodeType DO_KEYWORD = createKeywordToken("DO_KEYWORD", "do");
  public static CSharpKeywordTokenNodeType DOUBLE_KEYWORD = createKeywordToken("DOUBLE_KEYWORD", "double");
  public static CSharpKeywordTokenNodeType ELSE_KEYWORD = createKeywordToken("ELSE_KEYWORD", "else");
  public static CSharpKeywordTokenNodeType ENUM_KEYWORD = createKeywordToken("ENUM_KEYWORD", "enum");
  public static CSharpKeywordTokenNodeType EVENT_KEYWORD = createKeywordToken("EVENT_KEYWORD", "event");
  public static CSharpKeywordTokenNodeType EXPLICIT_KEYWORD = createKeywordToken("EXPLICIT_KEYWORD", "explicit");
  public static CSharpKeywordTokenNodeType EXTERN_KEYWORD = createKeywordToken("EXTERN_KEYWORD", "extern");
  public static CSharpKeywordTokenNodeType FALSE_KEYWORD = createKeywordToken("FALSE_KEYWORD", "false");
  public static CSharpKeywordTokenNodeType FINALLY_KEYWORD = createKeywordToken("FINALLY_KEYWORD", "finally");
  public static CSharpKeywordTokenNodeType FIXED_KEYWORD = createKeywordToken("FIXED_KEYWORD", "fixed");
  public static CSharpKeywordTokenNodeType FLOAT_KEYWORD = createKeywordToken("FLOAT_KEYWORD", "float");
  public static CSharpKeywordTokenNodeType FOR_KEYWORD = createKeywordToken("FOR_KEYWORD", "for");
  public static CSharpKeywordTokenNodeType FOREACH_KEYWORD = createKeywordToken("FOREACH_KEYWORD", "foreach");
  public static CSharpKeywordTokenNodeType GOTO_KEYWORD = createKeywordToken("GOTO_KEYWORD", "goto");
  public static CSharpKeywordTokenNodeType IF_KEYWORD = createKeywordToken("IF_KEYWORD", "if");
  public static CSharpKeywordTokenNodeType IMPLICIT_KEYWORD = createKeywordToken("IMPLICIT_KEYWORD", "implicit");
  public static CSharpKeywordTokenNodeType IN_KEYWORD = createKeywordToken("IN_KEYWORD", "in");
  public static CSharpKeywordTokenNodeType INT_KEYWORD = createKeywordToken("INT_KEYWORD", "int");
  public static CSharpKeywordTokenNodeType INTERFACE_KEYWORD = createKeywordToken("INTERFACE_KEYWORD", "interface");
  public static CSharpKeywordTokenNodeType INTERNAL_KEYWORD = createKeywordToken("INTERNAL_KEYWORD", "internal");
  public static CSharpKeywordTokenNodeType IS_KEYWORD = createKeywordToken("IS_KEYWORD", "is");
  public static CSharpKeywordTokenNodeType LOCK_KEYWORD = createKeywordToken("LOCK_KEYWORD", "lock");
  public static CSharpKeywordTokenNodeType LONG_KEYWORD = createKeywordToken("LONG_KEYWORD", "long");
  public static CSharpKeywordTokenNodeType NAMESPACE_KEYWORD = createKeywordToken("NAMESPACE_KEYWORD", "namespace");
  public static CSharpKeywordTokenNodeType NEW_KEYWORD = createKeywordToken("NEW_KEYWORD", "new");
  public static CSharpKeywordTokenNodeType NULL_KEYWORD = createKeywordToken("NULL_KEYWORD", "null");
  public static CSharpKeywordTokenNodeType OBJECT_KEYWORD = createKeywordToken("OBJECT_KEYWORD", "object");
  public static CSharpKeywordTokenNodeType OPERATOR_KEYWORD = createKeywordToken("OPERATOR_KEYWORD", "operator");
  public static CSharpKeywordTokenNodeType OUT_KEYWORD = createKeywordToken("OUT_KEYWORD", "out");
  public static CSharpKeywordTokenNodeType OVERRIDE_KEYWORD = createKeywordToken("OVERRIDE_KEYWORD", "override");
  public static CSharpKeywordTokenNodeType PARAMS_KEYWORD = createKeywordToken("PARAMS_KEYWORD", "params");
  public static CSharpKeywordTokenNodeType PRIVATE_KEYWORD = createKeywordToken("PRIVATE_KEYWORD", "private");
  public static CSharpKeywordTokenNodeType PROTECTED_KEYWORD = createKeywordToken("PROTECTED_KEYWORD", "protected");
  public static CSharpKeywordTokenNodeType PUBLIC_KEYWORD = createKeywordToken("PUBLIC_KEYWORD", "public");
  public static CSharpKeywordTokenNodeType READONLY_KEYWORD = createKeywordToken("READONLY_KEYWORD", "readonly");
  public static CSharpKeywordTokenNodeType REF_KEYWORD = createKeywordToken("REF_KEYWORD", "ref");
  public static CSharpKeywordTokenNodeType RETURN_KEYWORD = createKeywordToken("RETURN_KEYWORD", "return");
  public static CSharpKeywordTokenNodeType SBYTE_KEYWORD = createKeywordToken("SBYTE_KEYWORD", "sbyte");
  public static CSharpKeywordTokenNodeType SEALED_KEYWORD = createKeywordToken("SEALED_KEYWORD", "sealed");
  public static CSharpKeywordTokenNodeType SHORT_KEYWORD = createKeywordToken("SHORT_KEYWORD", "short");
  public static CSharpKeywordTokenNodeType SIZEOF_KEYWORD = createKeywordToken("SIZEOF_KEYWORD", "sizeof");
  public static CSharpKeywordTokenNodeType STACKALLOC_KEYWORD = createKeywordToken("STACKALLOC_KEYWORD", "stackalloc");
  public static CSharpKeywordTokenNodeType STATIC_KEYWORD = createKeywordToken("STATIC_KEYWORD", "static");
  public static CSharpKeywordTokenNodeType STRING_KEYWORD = createKeywordToken("STRING_KEYWORD", "string");
  public static CSharpKeywordTokenNodeType STRUCT_KEYWORD = createKeywordToken("STRUCT_KEYWORD", "struct");
  public static CSharpKeywordTokenNodeType SWITCH_KEYWORD = createKeywordToken("SWITCH_KEYWORD", "switch");
  public static CSharpKeywordTokenNodeType THIS_KEYWORD = createKeywordToken("THIS_KEYWORD", "this");
  public static CSharpKeywordTokenNodeType THROW_KEYWORD = createKeywordToken("THROW_KEYWORD", "throw");
  public static CSharpKeywordTokenNodeType TRUE_KEYWORD = createKeywordToken("TRUE_KEYWORD", "true");
  public static CSharpKeywordTokenNodeType TRY_KEYWORD = createKeywordToken("TRY_KEYWORD", "try");
  public static CSharpKeywordTokenNodeType TYPEOF_KEYWORD = createKeywordToken("TYPEOF_KEYWORD", "typeof");
  public static CSharpKeywordTokenNodeType UINT_KEYWORD = createKeywordToken("UINT_KEYWORD", "uint");
  public static CSharpKeywordTokenNodeType ULONG_KEYWORD = createKeywordToken("ULONG_KEYWORD", "ulong");
  public static CSharpKeywordTokenNodeType UNCHECKED_KEYWORD = createKeywordToken("UNCHECKED_KEYWORD", "unchecked");
  public static CSharpKeywordTokenNodeType UNSAFE_KEYWORD = createKeywordToken("UNSAFE_KEYWORD", "unsafe");
  public static CSharpKeywordTokenNodeType USHORT_KEYWORD = createKeywordToken("USHORT_KEYWORD", "ushort");
  public static CSharpKeywordTokenNodeType USING_KEYWORD = createKeywordToken("USING_KEYWORD", "using");
  public static CSharpKeywordTokenNodeType VIRTUAL_KEYWORD = createKeywordToken("VIRTUAL_KEYWORD", "virtual");
  public static CSharpKeywordTokenNodeType VOID_KEYWORD = createKeywordToken("VOID_KEYWORD", "void");
  public static CSharpKeywordTokenNodeType VOLATILE_KEYWORD = createKeywordToken("VOLATILE_KEYWORD", "volatile");
  public static CSharpKeywordTokenNodeType WHILE_KEYWORD = createKeywordToken("WHILE_KEYWORD", "while");
  /**
   * __arglist is the last keyword field and also the last entry of KEYWORDS. Its token name keeps
   * the leading underscores of the spelling.
   */
  public static CSharpKeywordTokenNodeType __ARGLIST_KEYWORD = createKeywordToken("__ARGLIST_KEYWORD", "__arglist");

  /*
   * C# operators
   */

  // brackets
  public static CSharpTokenNodeType LPARENTH = createToken("LPARENTH", "(");
  /**
   * Opening and closing brackets are separate tokens, one per character, with no shared type for a
   * pair.
   */
  public static CSharpTokenNodeType RPARENTH = createToken("RPARENTH", ")");
  public static CSharpTokenNodeType LBRACE = createToken("LBRACE", "{");
  public static CSharpTokenNodeType RBRACE = createToken("RBRACE", "}");
  public static CSharpTokenNodeType LBRACKET = createToken("LBRACKET", "[");
  public static CSharpTokenNodeType RBRACKET = createToken("RBRACKET", "]");

  // other
  public static CSharpTokenNodeType SEMICOLON = createToken("SEMICOLON", ";");
  /**
   * These separators have single-character representations. COMMA is a different object from
   * PP_COMMA, which is created with the same "," text.
   */
  public static CSharpTokenNodeType COMMA = createToken("COMMA", ",");
  public static CSharpTokenNodeType DOT = createToken("DOT", ".");

  // single operators
  public static CSharpTokenNodeType EQ = createToken("EQ", "=");
  /**
   * The shift-right forms ">>" and ">>=" are declared here beside ">". "<<" and "<<=" appear
   * further down with the comparison and assignment tokens. Where a token is declared changes
   * nothing but initialization order.
   */
  public static CSharpTokenNodeType GT = createToken("GT", ">");
  public static CSharpTokenNodeType GTGTEQ = createToken("GTGTEQ", ">>=");
  public static CSharpTokenNodeType GTGT = createToken("GTGT", ">>");
  public static CSharpTokenNodeType LT = createToken("LT", "<");
  public static CSharpTokenNodeType EXCL = createToken("EXCL", "!");
  public static CSharpTokenNodeType TILDE = createToken("TILDE", "~");
  public static CSharpTokenNodeType QUEST = createToken("QUEST", "?");
  public static CSharpTokenNodeType COLON = createToken("COLON", ":");
  public static CSharpTokenNodeType PLUS = createToken("PLUS", "+");
  public static CSharpTokenNodeType MINUS = createToken("MINUS", "-");
  public static CSharpTokenNodeType ASTERISK = createToken("ASTERISK", "*");
  public static CSharpTokenNodeType DIV = createToken("DIV", "/");
  public static CSharpTokenNodeType AND = createToken("AND", "&");
  public static CSharpTokenNodeType OR = createToken("OR", "|");
  public static CSharpTokenNodeType XOR = createToken("XOR", "^");
  public static CSharpTokenNodeType PERC = createToken("PERC", "%");

  // comparison, logical, increment and shift
  public static CSharpTokenNodeType EQEQ = createToken("EQEQ", "==");
  /**
   * Each two-character comparison, logical, increment and decrement token is a separate object
   * from the one-character token it starts with, for example LE versus LT. Code comparing types
   * must name the exact token.
   */
  public static CSharpTokenNodeType LE = createToken("LE", "<=");
  public static CSharpTokenNodeType GE = createToken("GE", ">=");
  public static CSharpTokenNodeType NE = createToken("NE", "!=");
  public static CSharpTokenNodeType ANDAND = createToken("ANDAND", "&&");
  public static CSharpTokenNodeType OROR = createToken("OROR", "||");
  public static CSharpTokenNodeType PLUSPLUS = createToken("PLUSPLUS", "++");
  public static CSharpTokenNodeType MINUSMINUS = createToken("MINUSMINUS", "--");
  public static CSharpTokenNodeType LTLT = createToken("LTLT", "<<");

  // assignments
  public static CSharpTokenNodeType PLUSEQ = createToken("PLUSEQ", "+=");
  /**
   * Each compound assignment gets its own token, whose representation is the operator followed by
   * "=". For example, the "+" of PLUS becomes "+=" in PLUSEQ.
   */
  public static CSharpTokenNodeType MINUSEQ = createToken("MINUSEQ", "-=");
  public static CSharpTokenNodeType ASTERISKEQ = createToken("ASTERISKEQ", "*=");
  public static CSharpTokenNodeType DIVEQ = createToken("DIVEQ", "/=");
  public static CSharpTokenNodeType ANDEQ = createToken("ANDEQ", "&=");
  public static CSharpTokenNodeType OREQ = createToken("OREQ", "|=");
  public static CSharpTokenNodeType XOREQ = createToken("XOREQ", "^=");
  public static CSharpTokenNodeType PERCEQ = createToken("PERCEQ", "%=");
  public static CSharpTokenNodeType LTLTEQ = createToken("LTLTEQ", "<<=");

  // pointer member access, lambda arrow, alias qualifier, null coalescing
  public static CSharpTokenNodeType ARROW = createToken("ARROW", "->");
  /**
   * ARROW is "->" and LAMBDA_ARROW is "=>". They differ only in the first character, so a check
   * for a lambda must use LAMBDA_ARROW, not ARROW.
   */
  public static CSharpTokenNodeType LAMBDA_ARROW = createToken("LAMBDA_ARROW", "=>");
  public static CSharpTokenNodeType DOUBLE_COLON = createToken("DOUBLE_COLON", "::");
  public static CSharpTokenNodeType DOUBLE_QUEST = createToken("DOUBLE_QUEST", "??");


  //
  // Preprocessor
  //
  public static CSharpTokenNodeType PP_SHARP = createToken("PP_SHARP", "#", true);
  /**
   * Directive words carry the bare word without "#", which has its own token, PP_SHARP.
   * PP_IF_SECTION and PP_ELSE_SECTION share the texts "if" and "else" with IF_KEYWORD and
   * ELSE_KEYWORD, but they are distinct objects, so a test against KEYWORDS never matches them.
   */
  public static CSharpTokenNodeType PP_DEFINE_DECLARATION = createToken("PP_DEFINE_DECLARATION", "define", true);
  public static CSharpTokenNodeType PP_UNDEF_DECLARATION = createToken("PP_UNDEF_DECLARATION", "undef", true);
  public static CSharpTokenNodeType PP_IF_SECTION = createToken("PP_IF_SECTION", "if", true);
  public static CSharpTokenNodeType PP_ELIF_SECTION = createToken("PP_ELIF_SECTION", "elif", true);
  public static CSharpTokenNodeType PP_ELSE_SECTION = createToken("PP_ELSE_SECTION", "else", true);
  public static CSharpTokenNodeType PP_ENDIF = createToken("PP_ENDIF", "endif", true);
  public static CSharpTokenNodeType PP_ERROR_DIAGNOSTIC = createToken("PP_ERROR_DIAGNOSTIC", "error", true);
  public static CSharpTokenNodeType PP_WARNING_DIAGNOSTIC = createToken("PP_WARNING_DIAGNOSTIC", "warning", true);
  public static CSharpTokenNodeType PP_START_REGION = createToken("PP_START_REGION", "region", true);
  public static CSharpTokenNodeType PP_END_REGION = createToken("PP_END_REGION", "endregion", true);
  public static CSharpTokenNodeType PP_LINE = createToken("PP_LINE", "line", true);
  /**
   * PP_COMMA is built like the directive tokens around it but is not part of PP_KEYWORDS.
   */
  public static CSharpTokenNodeType PP_COMMA = createToken("PP_COMMA", ",", true);

  /**
   * PP_PRAGMA is listed in PP_KEYWORDS, although it is declared apart from the other directive
   * words.
   */
  public static CSharpTokenNodeType PP_PRAGMA = createToken("PP_PRAGMA", "pragma", true);

  /**
   * These preprocessor operators correspond to OROR, ANDAND, EQEQ, NE and EXCL but are separate
   * objects. None of them is in PP_KEYWORDS or in any other group here.
   */
  public static CSharpTokenNodeType PP_OR = createToken("PP_OR", "||", true);
  public static CSharpTokenNodeType PP_AND = createToken("PP_AND", "&&", true);
  public static CSharpTokenNodeType PP_EQU = createToken("PP_EQU", "==", true);
  public static CSharpTokenNodeType PP_NEQ = createToken("PP_NEQ", "!=", true);
  public static CSharpTokenNodeType PP_NOT = createToken("PP_NOT", "!", true);

  /**
   * PP_TRUE and PP_FALSE are listed in PP_KEYWORDS, while PP_LPAR and PP_RPAR are not. All four
   * are distinct from TRUE_KEYWORD, FALSE_KEYWORD, LPARENTH and RPARENTH.
   */
  public static CSharpTokenNodeType PP_TRUE = createToken("PP_TRUE", "true", true);
  public static CSharpTokenNodeType PP_FALSE = createToken("PP_FALSE", "false", true);
  public static CSharpTokenNodeType PP_LPAR = createToken("PP_LPAR", "(", true);
  public static CSharpTokenNodeType PP_RPAR = createToken("PP_RPAR", ")", true);

  /**
   * These preprocessor tokens have no representation because their text varies with the source,
   * and none of them belongs to PP_KEYWORDS.
   */
  public static CSharpTokenNodeType PP_BAD_CHARACTER = createToken("PP_BAD_CHARACTER");
  public static CSharpTokenNodeType PP_SKIPPED_LINE = createToken("PP_SKIPPED_LINE");
  public static CSharpTokenNodeType PP_DEC_DIGITS = createToken("PP_DEC_DIGITS");
  public static CSharpTokenNodeType PP_FILENAME = createToken("PP_FILENAME");

  /**
   * PP_DEFAULT and PP_HIDDEN take fixed words, but unlike the directive words above they are
   * created with the two-argument overload and left out of PP_KEYWORDS. PP_MESSAGE,
   * PP_CONDITIONAL_SYMBOL and PP_BAD_DIRECTIVE have no representation.
   */
  public static CSharpTokenNodeType PP_DEFAULT = createToken("PP_DEFAULT", "default");
  public static CSharpTokenNodeType PP_MESSAGE = createToken("PP_MESSAGE");
  public static CSharpTokenNodeType PP_HIDDEN = createToken("PP_HIDDEN", "hidden");
  public static CSharpTokenNodeType PP_CONDITIONAL_SYMBOL = createToken("PP_CONDITIONAL_SYMBOL");
  public static CSharpTokenNodeType PP_BAD_DIRECTIVE = createToken("PP_BAD_DIRECTIVE");


  /**
   * KEYWORDS groups every keyword constant declared above. It must come after them, because Java
   * initializes static fields in textual order and would read null from a field not yet assigned.
   * TokenSet.create captures the objects at this point, so reassigning a keyword field later does
   * not change the set's content.
   */
  public static final TokenSet KEYWORDS= TokenSet.create(ABSTRACT_KEYWORD, AS_KEYWORD, BASE_KEYWORD, BOOL_KEYWORD, BREAK_KEYWORD,
                                                         BYTE_KEYWORD, CASE_KEYWORD, CATCH_KEYWORD, CHAR_KEYWORD, CHECKED_KEYWORD,
                                                         CLASS_KEYWORD, CONST_KEYWORD, CONTINUE_KEYWORD, DECIMAL_KEYWORD,
                                                         DEFAULT_KEYWORD, DELEGATE_KEYWORD, DO_KEYWORD, DOUBLE_KEYWORD, ELSE_KEYWORD,
                                                         ENUM_KEYWORD, EVENT_KEYWORD, EXPLICIT_KEYWORD, EXTERN_KEYWORD,
                                                         FALSE_KEYWORD, FINALLY_KEYWORD, FIXED_KEYWORD, FLOAT_KEYWORD, FOR_KEYWORD,
                                                         FOREACH_KEYWORD, GOTO_KEYWORD, IF_KEYWORD, IMPLICIT_KEYWORD, IN_KEYWORD,
                                                         INT_KEYWORD, INTERFACE_KEYWORD, INTERNAL_KEYWORD, IS_KEYWORD, LOCK_KEYWORD,
                                                         LONG_KEYWORD, NAMESPACE_KEYWORD, NEW_KEYWORD, NULL_KEYWORD, OBJECT_KEYWORD,
                                                         OPERATOR_KEYWORD, OUT_KEYWORD, OVERRIDE_KEYWORD, PARAMS_KEYWORD, PRIVATE_KEYWORD,
                                                         PROTECTED_KEYWORD, PUBLIC_KEYWORD, READONLY_KEYWORD, REF_KEYWORD,
                                                         RETURN_KEYWORD, SBYTE_KEYWORD, SEALED_KEYWORD, SHORT_KEYWORD, SIZEOF_KEYWORD,
                                                         STACKALLOC_KEYWORD, STATIC_KEYWORD, STRING_KEYWORD, STRUCT_KEYWORD,
                                                         SWITCH_KEYWORD, THIS_KEYWORD, THROW_KEYWORD, TRUE_KEYWORD, TRY_KEYWORD,
                                                         TYPEOF_KEYWORD, UINT_KEYWORD, ULONG_KEYWORD, UNCHECKED_KEYWORD,
                                                         UNSAFE_KEYWORD, USHORT_KEYWORD, USING_KEYWORD, VIRTUAL_KEYWORD, VOID_KEYWORD,
                                                         VOLATILE_KEYWORD, WHILE_KEYWORD, __ARGLIST_KEYWORD);

  /**
   * STRINGS holds the whole literals and the interpolated pieces of both string styles, ten tokens
   * in all. Character literals and format specifiers are not members.
   */
  public static final TokenSet STRINGS= TokenSet.create(
    STRING_LITERAL_REGULAR, INTERPOLATED_STRING_REGULAR, INTERPOLATED_STRING_REGULAR_START, INTERPOLATED_STRING_REGULAR_MIDDLE, INTERPOLATED_STRING_REGULAR_END,
    STRING_LITERAL_VERBATIM, INTERPOLATED_STRING_VERBATIM, INTERPOLATED_STRING_VERBATIM_START, INTERPOLATED_STRING_VERBATIM_MIDDLE, INTERPOLATED_STRING_VERBATIM_END);


  /**
   * PP_KEYWORDS holds PP_SHARP, the directive words, PP_TRUE and PP_FALSE. It leaves out the
   * directive operators, the parentheses, PP_COMMA, PP_DEFAULT, PP_HIDDEN and every variable-text
   * preprocessor token, so a membership test returns false for those.
   */
  public static final TokenSet PP_KEYWORDS = TokenSet.create(PP_SHARP, PP_DEFINE_DECLARATION, PP_UNDEF_DECLARATION,
      PP_IF_SECTION, PP_ELIF_SECTION, PP_ELSE_SECTION, PP_ENDIF, PP_ERROR_DIAGNOSTIC,
      PP_WARNING_DIAGNOSTIC, PP_START_REGION, PP_END_REGION, PP_LINE, PP_PRAGMA, PP_TRUE, PP_FALSE);
}
