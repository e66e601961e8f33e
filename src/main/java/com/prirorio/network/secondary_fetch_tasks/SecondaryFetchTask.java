/*
 * Wraps one detail-page download in a Runnable, so many can run on an executor. The listener is
 * called on whichever thread runs run(), and it gets back the ticket given here so it knows which
 * game to fill in.
 */
package com.prirorio.network.secondary_fetch_tasks;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.network.retrofit.retrofit.RetrofitDocumentFetch;

import org.jsoup.nodes.Document;

/** Downloads a game's detail page and hands it to the listener; a failed download hands nothing on. */
public class SecondaryFetchTask implements Runnable {

    private final RetrofitDocumentFetch downloader;
    private final OnSecondaryFetchTaskFinished listener;
    private final String url;
    private final LottoTicket game;

    public SecondaryFetchTask(RetrofitDocumentFetch downloader, OnSecondaryFetchTaskFinished listener, String url, LottoTicket game) {
        this.downloader = downloader;
        this.listener = listener;
        this.url = url;
        this.game = game;
    }

    @Override
    public void run() {
        // Null on an HTTP error or an I/O failure; otherwise the page's base URI is its own URL,
        // so relative links inside it resolve.
        Document document = downloader.fetchDocument(url);
        if (document != null) {
            listener.onSecondaryFetchTaskFinished(document, game);
        }
    }
}
