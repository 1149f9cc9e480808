/*
 * Builds Retrofit services against a base URL that is read from default shared preferences on each
 * call, with a trailing slash added when missing. One Retrofit instance is cached and rebuilt only
 * when that URL changes. create is synchronized, so threads share the cache. Responses declared as
 * BaseInfo become a BaseInfo holding the raw body text, and calls return RxJava 2 Observables.
 */
package com.wkq.net;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Makes the Retrofit services. The server's base URL is the setting "api_base_url" in the app's
 * default preferences.
 */
public class ApiBuild {
    public static final String KEY_BASE_URL = "api_base_url";
    public static final String DEFAULT_BASE_URL = "http://localhost/";
    private static Retrofit retrofit;

    public interface Api<S, R> {
        Observable<R> call(S api);
    }

    public static synchronized <S> S create(Context context, Class<S> service) {
        String url = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        // Retrofit rejects a base URL whose path does not end in "/"; adding it also lets the
        // comparison below match the stored form.
        if (!url.endsWith("/")) url += "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(new BaseInfoConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    /**
     * Gives a BaseInfo whose data is the response body as text.
     */
    static class BaseInfoConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type.
            if (getRawType(type) != BaseInfo.class) return null;
            return new Converter<ResponseBody, BaseInfo<String>>() {
                @Override
                public BaseInfo<String> convert(ResponseBody value) throws IOException {
                    // Reads the whole body into memory. The type argument is never inspected, so
                    // data is a String whatever BaseInfo<T> declares.
                    return new BaseInfo<>(value.string());
                }
            };
        }
    }
}
