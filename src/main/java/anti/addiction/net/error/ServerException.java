package anti.addiction.net.error;

import app.zenvario.core.network.exception.ApiException;

/**
 * The server answered with a non-2xx status; reason is the status line's reason phrase, such as
 * "Internal Server Error", and null when the status line has none.
 */
public class ServerException extends ApiException {
    public final String reason;

    public ServerException(String reason, String errorMessage) {
        super(reason, errorMessage);
        // The same text also goes to super, so getMessage() returns it too.
        this.reason = reason;
    }
}
