package com.prirorio.network.retrofit.retrofit;

import android.util.Log;

import com.prirorio.lottery_scraper.LotteryScraper;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Downloads the site's pages. A relative URL is resolved against the site, an absolute one is used as it is. */
public class RetrofitDocumentFetch {

    interface PageService {
        @GET
        Call<String> getPage(@Url String url);
    }

    private final PageService service = new Retrofit.Builder()
            .baseUrl(LotteryScraper.FULL_URL + "/")
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(PageService.class);

    /** Returns the page's HTML, or "" when the download fails. */
    public String fetchPrimaryHtml(String url) {
        Response<String> response = download(url);
        return response == null ? "" : response.body();
    }

    /** Returns the page with its own absolute URL as base URI, or null when the download fails. */
    public Document fetchDocument(String url) {
        Response<String> response = download(url);
        return response == null ? null : Jsoup.parse(response.body(), response.raw().request().url().toString());
    }

    private Response<String> download(String url) {
        try {
            Response<String> response = service.getPage(url).execute();
            if (response.isSuccessful()) {
                return response;
            }
            Log.e("RetrofitDocumentFetch", "HTTP " + response.code() + " for " + url);
        } catch (IOException e) {
            Log.e("RetrofitDocumentFetch", "Download of " + url + " failed", e);
        }
        return null;
    }
}
