/*
 * Holds one offer-terms entry: a title, an operator label and the terms text.
 */
package com.evtebex.onetelecom;

/**
 * Offer Terms item model.
 */
public class OfferTerm {
    public String title;
    public String operator;
    public String terms;

    public OfferTerm(String title, String operator, String terms) {
        this.title = title;
        this.operator = operator;
        this.terms = terms;
    }
}
