package com.valrabex.wms.android.repository.remote;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Holds the one Retrofit WmsApi of the app. Bodies and answers of the methods marked
 * {@link JacksonConverter} are JSON, read and written with Jackson.
 * <p>
 * The account and system calls name the fixed host {@link #BASE_URL}; the others take the apiHost
 * of the login. When the system property {@code wms.server.url} is set (for example
 * {@code http://127.0.0.1:18080/api/}), every request to the fixed host goes to that base instead.
 */
public class ApiClient {

    public static final String BASE_URL = "https://wms-m.example/api/";

    /**
     * System property that points the fixed host at another server.
     */
    public static final String SERVER_URL_PROPERTY = "wms.server.url";

    private static WmsApi api;

    private ApiClient() {
    }

    public static synchronized WmsApi getApi() {
        if (api == null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new ServerUrlInterceptor())
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // The callbacks run on the main thread, as Retrofit's own Android default does.
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .addConverterFactory(new AnnotatedConverterFactory(JacksonConverterFactory.create(mapper)))
                    .build();
            api = retrofit.create(WmsApi.class);
        }
        return api;
    }

    public static WmsApi getInstance() {
        return getApi();
    }

    /**
     * Converts with Jackson the bodies and answers of the methods marked {@link JacksonConverter}.
     */
    private static final class AnnotatedConverterFactory extends Converter.Factory {

        private final Converter.Factory jackson;

        AnnotatedConverterFactory(Converter.Factory jackson) {
            this.jackson = jackson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return isJackson(annotations) ? jackson.responseBodyConverter(type, annotations, retrofit) : null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return isJackson(methodAnnotations)
                    ? jackson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) : null;
        }

        private static boolean isJackson(Annotation[] annotations) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof JacksonConverter) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Sends the requests for the fixed host to the base that {@code wms.server.url} names, if set.
     */
    private static final class ServerUrlInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
            String url = request.url().toString();
            if (serverUrl != null && !serverUrl.isEmpty() && url.startsWith(BASE_URL)) {
                String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
                HttpUrl target = HttpUrl.get(base + url.substring(BASE_URL.length()));
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    }
}
