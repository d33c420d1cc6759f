/*
 * Holds the four text values of one service charge entry, all public and mutable, set together by
 * the single constructor.
 */
package com.evtebex.onetelecom;

public class ServiceChargeItem {
    public String name;
    public String hint;
    public String charge;
    public String commission;

    public ServiceChargeItem(String name, String hint, String charge, String commission) {
        this.name = name;
        this.hint = hint;
        this.charge = charge;
        this.commission = commission;
    }
}
