/*
 * Holds the seven text fields read from an NID card, each starting as an empty string, and lets
 * one reading fill its blank fields from another through mergeMissingFrom.
 */
package com.evtebex.onetelecom;

public final class NidExtractedData {
    public String name = "";
    public String fatherName = "";
    public String motherName = "";
    public String dateOfBirth = "";
    public String nidNumber = "";
    public String address = "";
    public String gender = "";

    /**
     * Copies a field from other only where this object's field is null or blank, so values already
     * set always win. A null other leaves everything unchanged, and a copied value may itself be
     * empty or null.
     */
    public void mergeMissingFrom(NidExtractedData other) {
        if (other == null) {
            return;
        }

        if (isEmpty(name)) {
            name = other.name;
        }
        if (isEmpty(fatherName)) {
            fatherName = other.fatherName;
        }
        if (isEmpty(motherName)) {
            motherName = other.motherName;
        }
        if (isEmpty(dateOfBirth)) {
            dateOfBirth = other.dateOfBirth;
        }
        if (isEmpty(nidNumber)) {
            nidNumber = other.nidNumber;
        }
        if (isEmpty(address)) {
            address = other.address;
        }
        if (isEmpty(gender)) {
            gender = other.gender;
        }
    }

    /**
     * Whitespace-only text counts as empty, so a field holding "  " is replaced by the other
     * value.
     */
    private boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
