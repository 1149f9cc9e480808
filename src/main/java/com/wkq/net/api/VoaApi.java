package com.wkq.net.api;

import com.wkq.net.BaseInfo;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The app's server. Each answer's data is the body text: JSON, or for a word with no entry "{}".
 */
public interface VoaApi {
    /** Channels: JSON array of {publisherName, description, name, icon}. Params app, subtags. */
    @GET("api/tabs")
    Observable<BaseInfo<String>> getTabList(@QueryMap Map<String, String> params);

    /** A channel's tags: JSON array of {tagId, tagName}. Param publisher. */
    @GET("api/tags")
    Observable<BaseInfo<String>> getSecondaryTabs(@QueryMap Map<String, String> params);

    /** Articles (JSON array of VoaInfo). Params publisher, tagId (optional), page (from 1), pageSize. */
    @GET("api/articles")
    Observable<BaseInfo<String>> getArticleList(@QueryMap Map<String, String> params);

    /** {"status": int}. Param app. */
    @GET("api/audit")
    Observable<BaseInfo<String>> getAuditStatus(@QueryMap Map<String, String> params);

    /** VIP data, see VoaUserInfo. Params userid, timestamp, token, app. */
    @GET("api/user")
    Observable<BaseInfo<String>> getUserData(@QueryMap Map<String, String> params);

    /** The newest version: {version, versionName, downloadUrl, content}. Param app. */
    @GET("api/version")
    Observable<BaseInfo<String>> getVersion(@QueryMap Map<String, String> params);

    /** Dictionary lookup, see TranslateInfo. Params type, w, key. */
    @GET("api/dict")
    Observable<BaseInfo<String>> translate(@QueryMap Map<String, Object> params);

    /** A PDF of title and content. Params title, content, shallKeepChinese. */
    @FormUrlEncoded
    @POST("api/pdf")
    Observable<ResponseBody> getPdf(@FieldMap Map<String, Object> params);
}
