/*
 * Builds the app's single Retrofit client and exposes the Retrofit-generated ApiService. Callers
 * go through INSTANCE.getApiService(). The first call builds the service over an OkHttp client
 * with a response cache, and later calls return that same object.
 */
package com.valrevio.news.service;

import com.valrevio.news.VCHApplication;
import com.valrevio.news.model.AdConfig;
import com.valrevio.news.model.AppVersion;
import com.valrevio.news.model.SignResponse;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public final class ApiClient {

    public interface ApiService {
        @GET("update.php")
        Call<AppVersion> getUpdate(@Query("id") String app_id);

        @GET("app_data.php")
        Call<AdConfig> getAppData(@Query("id") String app_id, @Query("version") String version);

        @GET("astro.php")
        Call<SignResponse> getAstroData(@Query("id") String app_id);

        @GET("feedback/feedback.php")
        Call<String> sendFeedback(@Query("id") String app_id, @Query("feedback") String feedback);

        @GET
        Call<ResponseBody> getFileUrl(@Url String fileUrl);
    }

    private ApiClient() {
    }

    /**
     * The base URL is read once when the class loads. The news.api.url system property overrides
     * the default, and a change made after the service is built has no effect.
     */
    private static String baseUrl = System.getProperty("news.api.url", "https://api.example/phase_2/");
    private static ApiService apiService;

    private OkHttpClient createHttpClient() {
        // Gives the client up to 10 * 1024 * 1024 bytes (10 MiB) of HTTP response cache in the
        // application's cache directory.
        Cache cache = new Cache(VCHApplication.Companion.getInstance() != null ? VCHApplication.Companion.getInstance().getCacheDir() : null, 10 * 1024 * 1024);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing, even though it stays in the chain.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .cache(cache)
                .build();
        return httpClient;
    }

    public final ApiService getApiService() {
        // The service is created on the first call and cached in a static field, so every caller
        // after that gets the same service and HTTP client.
        if (apiService == null) {
            apiService = new Retrofit.Builder().baseUrl(baseUrl).client(createHttpClient()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        }
        return apiService;
    }

    public static final ApiClient INSTANCE = new ApiClient();
}
