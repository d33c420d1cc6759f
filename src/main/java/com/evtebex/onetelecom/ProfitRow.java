/*
 * Holds one profit report row as four display-ready strings, which the adapter binds unchanged to
 * its service, count, amount and profit cells.
 */
package com.evtebex.onetelecom;

public class ProfitRow {

    public String service;
    public String count;
    public String amount;
    public String profit;

    public ProfitRow(String service, String count, String amount, String profit) {
        this.service = service;
        this.count = count;
        this.amount = amount;
        this.profit = profit;
    }

}
