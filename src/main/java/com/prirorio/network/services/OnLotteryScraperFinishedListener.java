/*
 * Receives a scrape's whole ticket list at once; the tests expect an empty list, not null, when
 * the site can't be reached.
 */
package com.prirorio.network.services;

import com.prirorio.lottery.LottoTicket;

import java.util.ArrayList;
import java.util.Date;

public interface OnLotteryScraperFinishedListener {

    void onLotteryTicketFetchFinished(ArrayList<LottoTicket> tickets, Date updateTime, LotteryTicketService.TicketFetchType fetchType);
}
