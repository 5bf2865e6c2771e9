/*
 * Turns an annotated service interface into a dynamic proxy. Each method call builds an HttpCall
 * from the @Get or @Post path, @Query arguments, a JSON @Body and @Headers entries, and ApiClient
 * may sign it. The proxy returns that call directly when the method returns HttpCall, and
 * otherwise wraps it in a Task that executes it on subscribe and emits the parsed body and then
 * completion. create keeps the host string it is given, so later changes to the static hosts
 * affect only proxies created afterwards.
 */
package anti.addiction.net;

import anti.addiction.net.http.HttpCall;
import anti.addiction.net.http.HttpResponse;
import anti.addiction.rx.Task;
import anti.addiction.rx.TaskSubscriber;
import app.zenvario.core.network.ApiClient;
import app.zenvario.core.network.http.annotation.Body;
import app.zenvario.core.network.http.annotation.Get;
import app.zenvario.core.network.http.annotation.Headers;
import app.zenvario.core.network.http.annotation.Post;
import app.zenvario.core.network.http.annotation.Query;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * Builds a service from its methods' annotations. A method returning HttpCall gives the call to
 * execute; one returning Task sends the request when subscribed.
 */
public class ApiFactory {
    // 服务器地址，以 / 结尾；默认指向本机的替身服务器（stubs/），游戏或测试可改
    public static String ANTI_ADDICTION_HOST = "http://localhost:18080/";
    public static String IDENTIFY_HOST = "http://localhost:18080/";

    private static final Gson GSON = new Gson();

    /**
     * Builds an unsigned proxy: no Authorization or User-Agent header is added.
     */
    public static <T> T create(String host, Class<T> service) {
        return create(host, service, false);
    }

    /**
     * signed adds ApiClient's Authorization and User-Agent headers to every request.
     */
    public static <T> T create(final String host, Class<T> service, final boolean signed) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
                        // Service methods must declare a parameterized return type. Its type
                        // argument, such as ConfigResponse in HttpCall<ConfigResponse>, becomes
                        // the type Gson parses the answer into.
                        ParameterizedType returnType = (ParameterizedType) method.getGenericReturnType();
                        final HttpCall<Object> call = newCall(host, method, args, returnType.getActualTypeArguments()[0]);
                        // Signing happens when the method is invoked, not when a Task is
                        // subscribed, so it uses the token readable at invocation time.
                        if (signed) ApiClient.sign(call);
                        // Any raw return type other than HttpCall gets the Task path.
                        if (returnType.getRawType() == HttpCall.class) return call;
                        // The same HttpCall runs again on every subscribe, so subscribing twice
                        // sends the request twice.
                        return Task.create(new Task.Source<Object>() {
                            @Override
                            public void call(TaskSubscriber<? super Object> subscriber) {
                                HttpResponse<Object> response;
                                try {
                                    response = call.execute();
                                } catch (IOException e) {
                                    // A non-2xx answer arrives here as a ServerException; other
                                    // throwables reach Task.subscribe, which routes them to
                                    // onError.
                                    subscriber.onError(e);
                                    return;
                                }
                                // The body can be null, for example when the answer text is empty
                                // and Gson parses it to null.
                                subscriber.onNext(response.body());
                                subscriber.onComplete();
                            }
                        });
                    }
                }));
    }

    private static HttpCall<Object> newCall(String host, Method method, Object[] args, Type responseType) throws IOException {
        Post post = method.getAnnotation(Post.class);
        StringBuilder url = new StringBuilder(host).append(post != null ? post.value() : method.getAnnotation(Get.class).value());
        String body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                // A null query value is left out of the URL.
                if (annotation instanceof Query && args[i] != null) {
                    // The first query uses '?' and later ones '&'. For example,
                    // queryIdentifyState("a", "b", null) gives
                    // ".../identification/v1/state?client_id=a&code=b". Values are URL-encoded as
                    // UTF-8, but names are not.
                    url.append(url.indexOf("?") < 0 ? '?' : '&').append(((Query) annotation).value())
                            .append('=').append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
                } else if (annotation instanceof Body) {
                    // Gson writes a null argument as the text null, so a null @Body still yields a
                    // body.
                    body = GSON.toJson(args[i]);
                }
            }
        }
        HttpCall<Object> call = new HttpCall<>(post != null ? "POST" : "GET", url.toString(), body, responseType);
        // This is set before the @Headers entries, so an annotated Content-Type replaces it in the
        // map.
        if (body != null) call.headers.put("Content-Type", "application/json;charset=UTF-8");
        Headers headers = method.getAnnotation(Headers.class);
        if (headers != null) {
            for (String header : headers.value()) {
                // Each entry must contain a colon; it is split at the first one and both sides are
                // trimmed, so "Accept: application/json" gives the name Accept.
                int colon = header.indexOf(':');
                call.headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
        }
        return call;
    }
}
