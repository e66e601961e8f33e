/*
 * One prize tier of a game, with its printed, remaining and claimed counts, its amount, its odds
 * and a percentage derived from two counts.
 */
package com.prirorio.lottery;

public class Prize {

    private int originalTotal;
    private int numRemaining;
    /**
     * Set on its own, not derived; the scraper test expects original minus remaining, 8 − 2 = 6.
     */
    private int numClaimed;
    private double percentRemaining;
    private double prizeAmount;
    private double odds;

    public int getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(int originalTotal) {
        this.originalTotal = originalTotal;
    }

    public int getNumRemaining() {
        return numRemaining;
    }

    public void setNumRemaining(int numRemaining) {
        this.numRemaining = numRemaining;
    }

    public int getNumClaimed() {
        return numClaimed;
    }

    public void setNumClaimed(int numClaimed) {
        this.numClaimed = numClaimed;
    }

    public double getPercentRemaining() {
        return percentRemaining;
    }

    /** Stores the percentage of this prize still remaining. */
    public void setPercentRemaining(int remaining, int originalTotal) {
        // Stores only the ratio, not the two counts. The 100.0 forces double division, so 2 of 8
        // gives 25.0 rather than 0, and an originalTotal of 0 gives NaN or Infinity instead of an
        // exception.
        this.percentRemaining = remaining * 100.0 / originalTotal;
    }

    public double getPrizeAmount() {
        return prizeAmount;
    }

    public void setPrizeAmount(double prizeAmount) {
        this.prizeAmount = prizeAmount;
    }

    public double getOdds() {
        return odds;
    }

    public void setOdds(double odds) {
        this.odds = odds;
    }
}
