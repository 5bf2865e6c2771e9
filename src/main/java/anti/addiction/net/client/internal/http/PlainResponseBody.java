/*
 * Holds a response body as text together with its length and content type, for HttpResponse.error
 * to carry.
 */
package anti.addiction.net.client.internal.http;

/**
 * A response body kept as plain text.
 */
public class PlainResponseBody {
    public final String content;
    public final long contentLength;
    public final String contentType;

    public PlainResponseBody(String content, long contentLength, String contentType) {
        this.content = content;
        this.contentLength = contentLength;
        this.contentType = contentType;
    }
}
