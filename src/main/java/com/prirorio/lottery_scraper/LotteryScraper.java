/*
 * Scrapes the scratch-game table at FULL_URL into LottoTicket objects, then fills in each ticket
 * from its own detail page. fetchTickets downloads the list page, and parseDocument turns each
 * table row into a ticket through parseGameInfo. For each parsed game, parseDocument queues a
 * SecondaryFetchTask on a thread pool, with this scraper as its listener.
 * onSecondaryFetchTaskFinished passes the detail document to fetchRemainingGameInfo, which changes
 * the same ticket object already held in the returned list. For that reason parseDocument waits
 * for the pool to end before it returns.
 */
package com.prirorio.lottery_scraper;

import android.util.Log;

import com.prirorio.lottery.LotteryScraperGeneric;
import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.mnm_android_commons.CollectionsUtil;
import com.prirorio.network.commons.DocumentThreadPoolManager;
import com.prirorio.network.retrofit.retrofit.RetrofitDocumentFetch;
import com.prirorio.network.secondary_fetch_tasks.OnSecondaryFetchTaskFinished;
import com.prirorio.network.secondary_fetch_tasks.SecondaryFetchTask;
import com.prirorio.network.services.LotteryTicketService;
import com.prirorio.network.services.OnLotteryScraperFinishedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LotteryScraper extends LotteryScraperGeneric implements OnSecondaryFetchTaskFinished {

    public static final String FULL_URL = "https://www.coloradolottery.com/en/player-tools/scratch-insider";
    public static final String STATE_FLAG = "CO";

    /**
     * Shared by every SecondaryFetchTask started from parseDocument; the primary page fetch
     * creates its own instance instead.
     */
    private RetrofitDocumentFetch downloader;
    /**
     * Locale.US lets English month abbreviations parse whatever the device locale is; only
     * getDateFromColumn uses this formatter.
     */
    private SimpleDateFormat dateFormatter;

    public LotteryScraper() {
        Log.d("LotteryScraper", "Creating NEW instance of LotteryScraper " + STATE_FLAG);
        this.downloader = new RetrofitDocumentFetch();
        this.dateFormatter = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
    }

    @Override
    public void fetchTickets(OnLotteryScraperFinishedListener callback) {

        Log.d("LotteryScraper", "fetchTickets(OnLotteryScraperFinishedListener) called from LOTTERY GENERIC.");
        // Blocking fetch on the calling thread; the length logged next assumes a non-null result.
        String pageHtml = new RetrofitDocumentFetch().fetchPrimaryHtml(FULL_URL);
        Log.d("LotteryScraper", "Primary Document fetch done. Resulting size: " + pageHtml.length());
        Document doc = Jsoup.parse(pageHtml);
        ArrayList<LottoTicket> tickets = parseDocument(doc);
        Log.d("LotteryScraper", "All done extracting tickets from document. Size of list: " + tickets.size());
        // By this point parseDocument has already waited on the detail tasks, so the listener gets
        // tickets with whatever detail data was merged in time.
        callback.onLotteryTicketFetchFinished(tickets, getUpdateTime(), LotteryTicketService.TicketFetchType.SCRAPE_FETCH);
    }

    @Override
    public ArrayList<LottoTicket> parseDocument(Document doc) {
        ExecutorService fullPageTaskPool;

        ArrayList<LottoTicket> parsedGames = new ArrayList<>();

        if (doc != null) {

            try {
                // Only rows of the first tbody are read; with no tbody or no rows, the method
                // returns an empty list and creates no pool.
                Elements bodyTags = doc.getElementsByTag("tbody");
                if (CollectionsUtil.checkIsValidCollection(bodyTags)) {

                    Elements trTags = bodyTags.first().getElementsByTag("tr");
                    if (CollectionsUtil.checkIsValidCollection(trTags)) {

                        // A new pool is created on each call and shut down before this method
                        // returns.
                        fullPageTaskPool = DocumentThreadPoolManager.createAndroidThreadpool();
                        for (Element row : trTags) {
                            // Per-row guard: a row that throws before the add is skipped, while
                            // one that throws during the URL rewrite stays in the list with no
                            // detail fetch.
                            try {
                                LottoTicket game = parseGameInfo(row);
                                if (game != null) {

                                    parsedGames.add(game);
                                    String secondPageUrl = game.getSecondaryPageUrl();
                                    String cleanSecondUrl = secondPageUrl.substring(0, secondPageUrl.lastIndexOf("/"));
                                    int lastSegmentStart = cleanSecondUrl.lastIndexOf("/") + 1;
                                    String lastSegment = secondPageUrl.substring(lastSegmentStart, secondPageUrl.length() - 1);
                                    secondPageUrl = secondPageUrl.substring(0, lastSegmentStart);
                                    secondPageUrl += lastSegment;

                                    Runnable task = new SecondaryFetchTask(downloader, this, secondPageUrl, game);
                                    fullPageTaskPool.execute(task);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("LotteryScraper", "All threads started. Starting shut down phase.");
                        // shutdown refuses new tasks but lets queued ones run, and
                        // awaitTermination then blocks for up to 20000 seconds. An interrupt
                        // instead cancels running tasks through shutdownNow.
                        fullPageTaskPool.shutdown();
                        try {
                            fullPageTaskPool.awaitTermination(20000, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Log.d("LotteryScraper", "MAX WAIT TIME for thread pool encountered... shutdownNow()");
                            fullPageTaskPool.shutdownNow();
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsedGames;
    }

    /**
     * Never returns null; a row with no td cells yields a blank LottoTicket, which parseDocument
     * still adds.
     */
    private LottoTicket parseGameInfo(Element row) {
        LottoTicket ticket = new LottoTicket();
        Elements tdTags = row.getElementsByTag("td");

        if (CollectionsUtil.checkIsValidCollection(tdTags)) {

            String ticketName = tdTags.get(0).text();
            // Drops the last character of the name cell, then trims the rest.
            ticketName = ticketName.substring(0, ticketName.length() - 1).trim();

            Elements aTags = tdTags.get(0).getElementsByTag("a");
            // attr on Elements returns the href of the first link that has one, or an empty string
            // if none does.
            String secondUrl = aTags.attr("href");

            String ticketNumStr = tdTags.get(1).text();
            int ticketNumber = Integer.parseInt(ticketNumStr);

            String ticketPriceStr = tdTags.get(2).text();
            // The first regex keeps only digits, so "$1,000" becomes "1000" before parsing.
            ticketPriceStr = ticketPriceStr.replaceAll("[^0-9]", "").replace("$", "").replaceAll(",", "");
            int ticketPrice = Integer.parseInt(ticketPriceStr);

            Date releaseDate = getDateFromColumn(tdTags.get(3).text());
            Date lastDayToClaim = getDateFromColumn(tdTags.get(4).text());

            String topPrizeStr = tdTags.get(5).text();
            topPrizeStr = removeNonNumberCharactersFromString(topPrizeStr);

            // Column 6 is read as the original count of top prizes, and column 7 as the count
            // still remaining.
            String numLeftNStartTotalStr = tdTags.get(6).text();
            String originalTotalStr = removeNonNumberCharactersFromString(numLeftNStartTotalStr);

            String currentTotalStr = tdTags.get(7).text();
            currentTotalStr = removeNonNumberCharactersFromString(currentTotalStr);

            String overallOddsStr = tdTags.get(8).text();
            double overallTicketOdds = getOverallOddsFromString(overallOddsStr);

            int currentRemaining = Integer.parseInt(currentTotalStr);
            int originalTotal = Integer.parseInt(originalTotalStr);

            ArrayList<Prize> prizes = new ArrayList<>();
            // A single prize entry for the top prize. For example, original 5 and remaining 2 give
            // 3 claimed. fetchRemainingGameInfo later appends the other prize tiers to this list.
            Prize p = new Prize();
            p.setOriginalTotal(originalTotal);
            p.setNumRemaining(currentRemaining);
            p.setNumClaimed(originalTotal - currentRemaining);
            p.setPercentRemaining(currentRemaining, originalTotal);
            p.setPrizeAmount(Double.parseDouble(topPrizeStr));
            prizes.add(p);

            ticket.setNumber(ticketNumber);
            ticket.setPrice(ticketPrice);
            ticket.setName(ticketName);
            ticket.setSecondaryPageUrl(secondUrl);
            ticket.setTopPrizeList(prizes);
            ticket.setLastDayToClaim(lastDayToClaim);
            ticket.setReleaseDate(releaseDate);
            ticket.setOverallOdds(overallTicketOdds);
        }

        return ticket;
    }

    /**
     * Keeps digits only, so a decimal point is lost too: "$2.50" becomes "250".
     */
    private String removeNonNumberCharactersFromString(String rawStr) {
        return rawStr.replaceAll("[^0-9]", "").replace("$", "").replaceAll(",", "");
    }

    /**
     * Reads the number after "in", so "1 in 3.45" gives 3.45. It returns -1 when "in" is absent or
     * the rest does not parse.
     */
    private double getOverallOddsFromString(String oddStr) {
        double theOdds = -1;
        if (oddStr.contains("in")) {
            try {
                int chop = oddStr.indexOf("in") + 2;
                String numStr = oddStr.substring(chop).trim();
                theOdds = Double.parseDouble(numStr);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LotteryScraper", e.getMessage());
            }
        }
        return theOdds;
    }

    /**
     * Lowercases the cell, strips periods and turns "sept" into "sep" before parsing. It returns
     * null for cells containing "not" and for text that fails to parse.
     */
    private Date getDateFromColumn(String rawDate) {
        Date d = null;
        rawDate = rawDate.toLowerCase();
        if (!rawDate.contains("not")) {
            try {
                rawDate = rawDate.replaceAll("\\.", "");    // get rid of those pesky . character
                rawDate = rawDate.replaceAll("sept", "sep"); // sept -> sep since SimpleDateFormatter doesn't like that
                d = dateFormatter.parse(rawDate);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LotteryScraper", e.getMessage());
            }
        }
        return d;
    }

    /**
     * getElementById returns null when the id is absent, so a detail page without "covered" or
     * "tabGameDetails" throws here.
     */
    private void fetchRemainingGameInfo(Document document, LottoTicket game) {

        Elements covered = document.getElementById("covered").getElementsByTag("img");

        if (CollectionsUtil.checkIsValidCollection(covered)) {
            Element img = covered.first();
            if (img != null) {
                // "abs:src" resolves a relative image path against the document's base URI.
                game.setImageUrl(img.attr("abs:src"));
            }
        }

        Elements topPrizeTables = document.getElementById("tabGameDetails").getElementsByTag("table");

        if (CollectionsUtil.checkIsValidCollection(topPrizeTables)) {

            Element table = topPrizeTables.first();
            Elements tBody = table.getElementsByTag("tbody");
            table = tBody.first();
            Elements trTags = table.getElementsByTag("tr");

            if (CollectionsUtil.checkIsValidCollection(trTags)) {

                ArrayList<Prize> topPrizes = game.getTopPrizeList();

                // Row 0 matches the top prize already built from the list page, so it only updates
                // that prize's odds. Every later row is appended as a new Prize.
                for (int i = 0; i < trTags.size(); i++) {

                    Elements tdTags = trTags.get(i).getElementsByTag("td");

                    String oddsStr = tdTags.get(2).text();
                    // Adding 3 skips "in" and the space after it, so "1 in 1,200,000" becomes
                    // "1,200,000" and then 1200000 once commas are removed.
                    int oddsIndex = oddsStr.indexOf("in") + 3;
                    oddsStr = oddsStr.substring(oddsIndex).trim();
                    oddsStr = oddsStr.replaceAll(",", "");
                    double odds = Double.parseDouble(oddsStr);

                    if (i == 0) {

                        topPrizes.get(0).setOdds(odds);

                    } else {

                        // Tiers added here get an amount, an original total and odds, but no
                        // remaining or claimed counts.
                        Prize p = new Prize();
                        String pAmountsStr = removeNonNumberCharactersFromString(tdTags.get(0).text());
                        double pAmount = Double.parseDouble(pAmountsStr);
                        p.setPrizeAmount(pAmount);

                        pAmountsStr = removeNonNumberCharactersFromString(tdTags.get(1).text());
                        int pStart = Integer.parseInt(pAmountsStr);
                        p.setOriginalTotal(pStart);

                        p.setOdds(odds);

                        topPrizes.add(p);
                    }
                }

                // topPrizes is the list obtained from the game, so its additions are already in
                // place before this set.
                game.setTopPrizeList(topPrizes);
            }
        }
    }

    @Override
    public void onSecondaryFetchTaskFinished(Document document, LottoTicket game) {
        Log.d("LotteryScraper", "onSecondaryFetchTaskFinished");
        fetchRemainingGameInfo(document, game);
    }

    @Override
    public String getStateFlag() {
        return STATE_FLAG;
    }
}
