package app.zenvario.core.network.exception;

import java.io.IOException;

/**
 * A failed API call; errorMessage is the message that the server's error body carries, or null.
 */
public class ApiException extends IOException {
  public final String errorMessage;

  /**
   * An IOException, so it goes through execute's throws clause and reaches the Task's onError.
   */
  public ApiException(String message, String errorMessage) {
    super(message);
    this.errorMessage = errorMessage;
  }
}
