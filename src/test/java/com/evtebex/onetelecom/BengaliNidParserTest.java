/*
 * Checks that BengaliNidParser pulls the card fields out of front and back card text, parsed
 * separately into NidExtractedData.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BengaliNidParserTest {

    @Test
    public void frontTextGivesNamesBirthDateAndTheNidNumberInBengaliDigits() {
        NidExtractedData front = BengaliNidParser.parseFront("গণপ্রজাতন্ত্রী বাংলাদেশ সরকার\n"
                + "NATIONAL ID CARD\n"
                + "Name: MD KARIM UDDIN\n"
                + "FATHER'S NAME: ABDUL KADER\n"
                + "MOTHER'S NAME: RAHIMA BEGUM\n"
                + "Date of Birth: 05 Mar 1990\n"
                + "NID No: ১২৩ ৪৫৬ ৭৮৯০\n");
        assertEquals("MD KARIM UDDIN", front.name);
        assertEquals("ABDUL KADER", front.fatherName);
        assertEquals("RAHIMA BEGUM", front.motherName);
        assertEquals("05 Mar 1990", front.dateOfBirth);
        // The number is printed in Bengali digits with spaces, ১২৩ ৪৫৬ ৭৮৯০, and comes back as the
        // ASCII digits 1234567890 with the spaces removed.
        assertEquals("1234567890", front.nidNumber);
    }

    @Test
    public void backTextGivesTheAddressUpToTheNextSection() {
        NidExtractedData back = BengaliNidParser.parseBack("ঠিকানা: বাসা ১২, রোড ৪, ধানমন্ডি\n"
                + "ডাকঘর: নিউ মার্কেট - ১২০৫, ঢাকা\n"
                + "Blood Group: B+ Place of Birth: DHAKA\n"
                + "Issue Date: 12/01/2016\n");
        // The address takes the text after ঠিকানা:, joins the next line with a single space and
        // stops before the Blood Group line.
        assertEquals("বাসা ১২, রোড ৪, ধানমন্ডি ডাকঘর: নিউ মার্কেট - ১২০৫, ঢাকা", back.address);
    }
}
