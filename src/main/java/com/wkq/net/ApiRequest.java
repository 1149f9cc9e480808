/*
 * Holds a request as a function from Context to Observable, so no service is built and no call is
 * made until subscribe. service calls a method on an ApiBuild service. serviceFile also streams
 * the body to disk and answers with the file's path. subscribe does the work on Schedulers.io,
 * answers on the main thread, and turns an error into the HTTP status (or -1 for other errors)
 * plus a message.
 */
package com.wkq.net;

import android.content.Context;

import com.wkq.net.logic.callback.DataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * A request on a service of ApiBuild; subscribe runs it in the background and answers on the main
 * thread.
 */
public class ApiRequest<R> {
    private final Function<Context, Observable<R>> request;

    private ApiRequest(Function<Context, Observable<R>> request) {
        this.request = request;
    }

    public static <S, R> ApiRequest<R> service(Class<S> service, ApiBuild.Api<S, R> api) {
        // ApiBuild.create runs inside the function, so the base URL in effect at subscribe time is
        // the one used.
        return new ApiRequest<>(context -> api.call(ApiBuild.create(context, service)));
    }

    // The same server answers both here.
    public static <S, R> ApiRequest<R> serviceWB(Class<S> service, ApiBuild.Api<S, R> api) {
        return service(service, api);
    }

    /**
     * Saves the response body as dirPath/fileName; the answer's data is the file's path.
     */
    public static <S> ApiRequest<BaseInfo<String>> serviceFile(Class<S> service, String dirPath, String fileName,
                                                                ApiBuild.Api<S, ResponseBody> api) {
        return new ApiRequest<>(context -> api.call(ApiBuild.create(context, service)).map(body -> {
            File dir = new File(dirPath);
            // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws
            // and the error reaches onFailure.
            dir.mkdirs();
            File file = new File(dir, fileName);
            // Both streams close even when copying throws, and an existing file with the same name
            // is overwritten.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            return new BaseInfo<>(file.getPath());
        }));
    }

    public Disposable subscribe(Context context, DataCallback<R> callback) {
        // defer applies the function again on each subscribe, so one ApiRequest can run more than
        // once, each time with a new call.
        return Observable.defer(() -> request.apply(context)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onFailure(
                        e instanceof HttpException ? ((HttpException) e).code() : -1,
                        e.getMessage() != null ? e.getMessage() : e.toString()));
    }
}
