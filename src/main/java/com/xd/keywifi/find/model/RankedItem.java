/*
 * Record of a title, subtitle and count ordered by rank; compareTo sorts by ascending rank through
 * subtraction, the same way AppInfo does.
 */
package com.xd.keywifi.find.model;

public class RankedItem implements Comparable {
    private String title;
    private String subtitle;
    private int    rank;
    private int    count;

    public RankedItem() {
    }

    public int compareRank(RankedItem that) {
        return this.rank - that.getRank();
    }

    public String getTitle() {
        return this.title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getRank() {
        return this.rank;
    }

    /**
     * Casts, so comparing with a non-RankedItem throws ClassCastException.
     */
    public int compareTo(Object other) {
        return compareRank((RankedItem) other);
    }

    public int getCount() {
        return this.count;
    }
}
