// Stand-in for the graph library's exception for unreadable stored data.
package app.io;

import java.io.IOException;

public class InvalidFormatException extends IOException {
  public InvalidFormatException() {
    super("invalid format");
  }

  public InvalidFormatException(String message) {
    super(message);
  }
}
