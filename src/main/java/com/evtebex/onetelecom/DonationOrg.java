/*
 * Mutable holder for one organisation, every field defaulting to an empty string.
 */
package com.evtebex.onetelecom;

public class DonationOrg {
    public String id = "";
    public String name = "";
    public String phone = "";
    public String logo = "";
}
