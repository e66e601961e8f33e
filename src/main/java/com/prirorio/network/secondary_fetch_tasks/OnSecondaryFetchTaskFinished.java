/*
 * Callback for a downloaded detail page, passed along with the ticket that page belongs to.
 */
package com.prirorio.network.secondary_fetch_tasks;

import com.prirorio.lottery.LottoTicket;

import org.jsoup.nodes.Document;

public interface OnSecondaryFetchTaskFinished {

    void onSecondaryFetchTaskFinished(Document document, LottoTicket game);
}
