/*
 * Parses a fixed summary table without any network and checks each row's fields. This includes
 * cells that hold text instead of a date or odds, and a row with no cells at all.
 */
package com.prirorio.lottery_scraper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirorio.lottery.LottoTicket;
import com.prirorio.lottery.Prize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LotteryScraperTest {

    // Nothing serves these detail links, so the tickets keep their summary values only.
    private static final String PAGE = "<table><tbody>"
            + "<tr><td><a href=\"/g/9001/\">Lucky 7s</a> *</td><td>9001</td><td>$10</td><td>Sept. 05,2025</td>"
            + "<td>Not yet set</td><td>$100,000</td><td>8</td><td>2</td><td>1 in 3.45</td></tr>"
            + "<tr><td><a href=\"/g/9002/\">Gold Rush</a> *</td><td>9002</td><td>$2</td><td>Jan. 10,2026</td>"
            + "<td>Jul. 9,2027</td><td>$5,000</td><td>4</td><td>4</td><td>unknown</td></tr>"
            + "<tr></tr>"
            + "</tbody></table>";

    @Test
    public void parseDocumentReadsEachRowOfTheSummaryTable() throws Exception {
        ArrayList<LottoTicket> tickets = new LotteryScraper().parseDocument(Jsoup.parse(PAGE));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Three rows give three tickets; even the empty row yields one, with a null name and no
        // prizes.
        assertEquals(3, tickets.size());
        LottoTicket first = tickets.get(0);
        assertEquals("Lucky 7s", first.getName());
        assertEquals(9001, first.getNumber());
        assertEquals(10, first.getPrice());
        // "Sept. 05,2025" must parse to local midnight of that day, matching the yyyy-MM-dd parse
        // in the default time zone.
        assertEquals(day.parse("2025-09-05"), first.getReleaseDate());
        assertNull(first.getLastDayToClaim());
        assertEquals(3.45, first.getOverallOdds(), 0);
        // The raw href, not an absolute URL.
        assertEquals("/g/9001/", first.getSecondaryPageUrl());
        // A summary row holds only the top prize; the other prizes come from the detail page.
        assertEquals(1, first.getTopPrizeList().size());
        Prize top = first.getTopPrizeList().get(0);
        assertEquals(100000, top.getPrizeAmount(), 0);
        assertEquals(8, top.getOriginalTotal());
        assertEquals(2, top.getNumRemaining());
        // Claimed is total minus remaining, 8 − 2 = 6, and the percentage is 2 × 100.0 / 8 = 25.
        assertEquals(6, top.getNumClaimed());
        assertEquals(25, top.getPercentRemaining(), 0);

        LottoTicket second = tickets.get(1);
        assertEquals(day.parse("2027-07-09"), second.getLastDayToClaim());
        // "unknown" holds no number, so the odds fall back to -1.
        assertEquals(-1, second.getOverallOdds(), 0);

        LottoTicket blank = tickets.get(2);
        assertNull(blank.getName());
        assertEquals(0, blank.getTopPrizeList().size());
    }

    @Test
    public void stateFlagIsColorado() {
        assertEquals("CO", new LotteryScraper().getStateFlag());
    }
}
