/*
 * Tests the detail step two ways. First, the scraper's callback fills in a ticket from a fixed
 * detail page. Second, with no site answering, the downloads must hand nothing on.
 */
package com.prirorio.network.secondary_fetch_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;
import com.prirorio.lottery_scraper.LotteryScraper;
import com.prirorio.network.retrofit.retrofit.RetrofitDocumentFetch;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondaryFetchTaskTest {

    /**
     * The image sits in #covered and the prize rows in #tabGameDetails. The first row only fills
     * in the odds of the ticket's existing top prize; later rows are appended as new prizes.
     */
    private static final String DETAIL_PAGE = "<div id=covered><img src=/img/7.png></div>"
            + "<div id=tabGameDetails><table><tbody>"
            + "<tr><td>$50,000</td><td>6</td><td>1 in 1,200</td></tr>"
            + "<tr><td>$1,000</td><td>40</td><td>1 in 300</td></tr>"
            + "</tbody></table></div>";

    @Test
    public void detailPageFillsInTheTicket() {
        LottoTicket game = new LottoTicket();
        Prize top = new Prize();
        game.getTopPrizeList().add(top);

        // The base URI lets the relative src "/img/7.png" resolve to an absolute URL.
        new LotteryScraper().onSecondaryFetchTaskFinished(Jsoup.parse(DETAIL_PAGE, "https://www.coloradolottery.com/g/7"), game);

        assertEquals("https://www.coloradolottery.com/img/7.png", game.getImageUrl());
        // "1 in 1,200" gives 1200, so the thousands comma is dropped.
        assertEquals(1200, top.getOdds(), 0);
        assertEquals(2, game.getTopPrizeList().size());
        Prize next = game.getTopPrizeList().get(1);
        assertEquals(1000, next.getPrizeAmount(), 0);
        assertEquals(40, next.getOriginalTotal());
        assertEquals(300, next.getOdds(), 0);
    }

    @Test
    public void failedDownloadsHandOnNoPage() {
        // Nothing serves the site during this test.
        List<ArrayList<LottoTicket>> handedOn = new ArrayList<>();
        // The assertion follows at once, so this relies on fetchTickets calling back before it
        // returns.
        new LotteryScraper().fetchTickets((tickets, updateTime, fetchType) -> handedOn.add(tickets));
        assertEquals(List.of(List.of()), handedOn);

        // With no server, fetchDocument returns null, so run() must skip the listener; fail()
        // throws if it doesn't.
        new SecondaryFetchTask(new RetrofitDocumentFetch(), (document, game) -> fail("a failed download was handed on"),
                "/g/7", new LottoTicket()).run();
    }
}
