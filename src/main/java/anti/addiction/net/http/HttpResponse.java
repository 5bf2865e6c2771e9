/*
 * Pairs a status code with either a parsed body or a plain error body. HttpCall builds only
 * success responses, with errorBody null, while error() builds the bodiless kind.
 */
package anti.addiction.net.http;

import anti.addiction.net.client.internal.http.PlainResponseBody;

public class HttpResponse<T> {
    private final int code;
    private final T body;
    private final PlainResponseBody errorBody;

    public HttpResponse(int code, T body, PlainResponseBody errorBody) {
        this.code = code;
        this.body = body;
        this.errorBody = errorBody;
    }

    /**
     * A response that carries no body, only the status code and the error content.
     */
    public static <T> HttpResponse<T> error(int code, PlainResponseBody errorBody) {
        return new HttpResponse<>(code, null, errorBody);
    }

    public boolean isSuccessful() {
        // 2xx only: 204 gives true and 304 gives false.
        return code >= 200 && code < 300;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }
}
