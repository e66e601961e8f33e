package com.prirorio.lottery;

import com.prirorio.network.services.OnLotteryScraperFinishedListener;

import java.util.ArrayList;
import java.util.Date;

import org.jsoup.nodes.Document;

/** A state's scraper: it fetches the state's scratch tickets and hands them to a listener. */
public abstract class LotteryScraperGeneric {

    public abstract void fetchTickets(OnLotteryScraperFinishedListener callback);

    public abstract ArrayList<LottoTicket> parseDocument(Document doc);

    public abstract String getStateFlag();

    /** The time of the fetch. */
    public Date getUpdateTime() {
        return new Date();
    }
}
