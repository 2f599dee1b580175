// Stand-in for the graph library's validation attribute keys.
package app.editor;

public final class ValidationSupport {
  public static final String ATTRIBUTE_VALIDATOR = "ValidationSupport.validator";

  /** Checks text for an editor; returns null when valid, else the message. */
  public interface Validator {
    String validate(String text);
  }
}
