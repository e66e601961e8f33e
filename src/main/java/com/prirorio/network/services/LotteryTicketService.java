/*
 * Each start launches one scrape on a new thread, with the service itself as the listener. When
 * the callback arrives on that thread, it logs one line per ticket and stops the service.
 */
package com.prirorio.network.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery_scraper.LotteryScraper;

import java.util.ArrayList;
import java.util.Date;

/** The app's start: fetches the tickets off the main thread, logs them and stops. */
public class LotteryTicketService extends Service implements OnLotteryScraperFinishedListener {

    public enum TicketFetchType { SCRAPE_FETCH }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The scrape's downloads block until they finish, so they are kept off the main thread.
        new Thread(() -> new LotteryScraper().fetchTickets(this)).start();
        // If the process is killed, Android won't restart the service to redo the scrape.
        return START_NOT_STICKY;
    }

    @Override
    public void onLotteryTicketFetchFinished(ArrayList<LottoTicket> tickets, Date updateTime, TicketFetchType fetchType) {
        for (LottoTicket ticket : tickets) {
            Log.i("LotteryTicketService", "#" + ticket.getNumber() + " " + ticket.getName() + ", $" + ticket.getPrice()
                    + ", image " + ticket.getImageUrl() + ", " + ticket.getTopPrizeList().size() + " prizes");
        }
        // Also runs for an empty list, so a failed scrape still ends the service.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
