/*
 * Holds one scratch game. The scraper tests show its summary-table values set by parseDocument,
 * and its image, odds and further prizes added later by the detail-page callback.
 */
package com.prirorio.lottery;

import java.util.ArrayList;
import java.util.Date;

public class LottoTicket {

    private String name;
    private int number;
    /**
     * Whole dollars; the scraper test expects "$10" to give 10.
     */
    private int price;
    private Date releaseDate;
    /**
     * The scraper test expects "Not yet set" to give null here.
     */
    private Date lastDayToClaim;
    /**
     * The N of "1 in N", e.g. 3.45; the scraper test expects -1 when the cell holds no number.
     */
    private double overallOdds;
    /**
     * The raw href from the summary table, e.g. "/g/9001/", which RetrofitDocumentFetch resolves
     * against the site.
     */
    private String secondaryPageUrl;
    private String imageUrl;
    /**
     * Starts empty rather than null, so callers can add to getTopPrizeList() directly; the getter
     * returns this live list, not a copy.
     */
    private ArrayList<Prize> topPrizeList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public Date getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(Date releaseDate) {
        this.releaseDate = releaseDate;
    }

    public Date getLastDayToClaim() {
        return lastDayToClaim;
    }

    public void setLastDayToClaim(Date lastDayToClaim) {
        this.lastDayToClaim = lastDayToClaim;
    }

    public double getOverallOdds() {
        return overallOdds;
    }

    public void setOverallOdds(double overallOdds) {
        this.overallOdds = overallOdds;
    }

    public String getSecondaryPageUrl() {
        return secondaryPageUrl;
    }

    public void setSecondaryPageUrl(String secondaryPageUrl) {
        this.secondaryPageUrl = secondaryPageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<Prize> getTopPrizeList() {
        return topPrizeList;
    }

    public void setTopPrizeList(ArrayList<Prize> topPrizeList) {
        this.topPrizeList = topPrizeList;
    }
}
