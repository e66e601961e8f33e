/*
 * Runs the app's whole path against the local HTTPS server from LotterySite. It starts the
 * service, polls until the service stops itself, then compares the service's log lines.
 */
package com.prirorio.network.services;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpsServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import site.LotterySite;

/** Also the app's start here (README): the service runs against the site's stand-in, its log on the terminal. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTicketServiceTest {

    @Test
    public void startLogsEachTicketWithItsDetailsAndStops() throws Exception {
        ShadowLog.stream = System.out;
        // Must start before the service, so the scrape's downloads find the server and trust its
        // certificate.
        HttpsServer site = LotterySite.start();
        try {
            // startCommand returns as soon as the scrape thread is launched, hence the polling
            // below.
            LotteryTicketService service = Robolectric.buildService(LotteryTicketService.class).create().startCommand(0, 1).get();
            // Checks every 100 ms for up to 60 s; the flag turns true when the callback's stopSelf
            // runs.
            long deadline = System.currentTimeMillis() + 60_000;
            while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Frees port 443 even when the wait or the assertion fails.
            site.stop(0);
        }

        List<String> lines = ShadowLog.getLogsForTag("LotteryTicketService").stream().map(item -> item.msg).collect(toList());
        // The counts of three and two prizes mean the detail pages added tiers after the top one.
        // The image URLs are absolute because each detail page keeps its own URL as its base.
        assertEquals(List.of(
                "#101 Lucky 7s, $10, image https://www.coloradolottery.com/img/101.png, 3 prizes",
                "#102 Gold Rush, $2, image https://www.coloradolottery.com/img/102.png, 2 prizes"), lines);
    }
}
