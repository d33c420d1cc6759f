/*
 * Pulls identity fields out of OCR text from the front and back of a Bangladeshi national ID card.
 * The raw text is split into cleaned, non-blank lines; names, parents' names and gender come from
 * label-driven line scans, while the date of birth and ID number are matched against the whole raw
 * text. Bengali digits are turned into ASCII before any numeric matching, so both scripts give the
 * same results. Each entry point builds a new NidExtractedData and fills only the fields it can
 * find.
 */
package com.evtebex.onetelecom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BengaliNidParser {

    /**
     * Runs of 8 to 17 ASCII digits that have no digit directly before or after them, so a longer
     * run is never split into a shorter match.
     */
    private static final Pattern NID_PATTERN = Pattern.compile("(?<![0-9])([0-9]{8,17})(?![0-9])");

    /**
     * Matches either a day, month abbreviation and year such as "5 JAN 1990", or a numeric
     * day/month/year with '.', '/' or '-' separators such as "05-01-1990".
     */
    private static final Pattern DATE_PATTERN = Pattern.compile(
            "(?i)([0-9]{1,2}\\s*(?:JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)\\s*[0-9]{4}|" +
                    "[0-9]{1,2}[./-][0-9]{1,2}[./-][0-9]{4})"
    );

    private BengaliNidParser() {
    }

    public static NidExtractedData parseFront(String rawText) {
        NidExtractedData data = new NidExtractedData();
        List<String> lines = normalizedLines(rawText);

        data.name = findValue(lines,
                "নাম", "NAME");

        // The English name is a fallback and is used only when the label scan found nothing.
        String englishName = findEnglishName(lines);
        if (isEmpty(data.name) && !isEmpty(englishName)) {
            data.name = englishName;
        }

        data.fatherName = findValue(lines,
                "পিতার নাম", "পিতা", "পিত", "FATHER'S NAME", "FATHER");

        data.motherName = findValue(lines,
                "মাতার নাম", "মাতা", "মাত", "MOTHER'S NAME", "MOTHER");

        // The date and ID number are matched against the whole raw text, not the cleaned lines, so
        // values split across lines can still be matched.
        data.dateOfBirth = extractDate(rawText);
        data.nidNumber = extractNidNumber(rawText);

        String gender = findValue(lines,
                "লিঙ্গ", "SEX", "GENDER");

        // When no gender label is found, the gender field is left as it is.
        if (!isEmpty(gender)) {
            data.gender = normalizeGender(gender);
        }

        return data;
    }

    public static NidExtractedData parseBack(String rawText) {
        NidExtractedData data = new NidExtractedData();
        List<String> lines = normalizedLines(rawText);

        data.address = extractAddress(lines);
        data.dateOfBirth = extractDate(rawText);
        data.nidNumber = extractNidNumber(rawText);

        return data;
    }

    /**
     * Maps each Bengali digit to its ASCII digit one character at a time and leaves all other
     * characters unchanged; null becomes "".
     */
    public static String normalizeBanglaDigits(String value) {
        if (value == null) {
            return "";
        }

        return value
                .replace('০', '0')
                .replace('১', '1')
                .replace('২', '2')
                .replace('৩', '3')
                .replace('৪', '4')
                .replace('৫', '5')
                .replace('৬', '6')
                .replace('৭', '7')
                .replace('৮', '8')
                .replace('৯', '9');
    }

    private static List<String> normalizedLines(String rawText) {
        List<String> lines = new ArrayList<>();

        if (rawText == null) {
            return lines;
        }

        // Turning '\r' into '\n' makes CRLF a double newline, which the "\n+" split then merges,
        // so blank lines never reach the list.
        String[] rawLines = rawText.replace('\r', '\n').split("\\n+");

        for (String rawLine : rawLines) {
            String clean = cleanup(rawLine);

            if (!isEmpty(clean)) {
                lines.add(clean);
            }
        }

        return lines;
    }

    /**
     * Lines are scanned in order, with every key tried on each line, so the earliest line holding
     * any key wins rather than the first key. For example "FATHER'S NAME: X Y" strips everything
     * up to and including the key and the ':' and returns "X Y". A bare "FATHER'S NAME" line
     * leaves an empty remainder, so the next two lines are tried instead. Returns "" when nothing
     * fits.
     */
    private static String findValue(List<String> lines, String... keys) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String upper = line.toUpperCase(Locale.US);

            for (String key : keys) {
                if (!upper.contains(key.toUpperCase(Locale.US))) {
                    continue;
                }

                String sameLine = line.replaceFirst("(?i)^.*?" + Pattern.quote(key) + "\\s*[:：.-]?\\s*", "").trim();

                // A remainder that is itself a label is rejected, so one label is never returned
                // as the value of another.
                if (isUsableValue(sameLine) && !isLabelLine(sameLine)) {
                    return cleanup(sameLine);
                }

                for (int j = i + 1; j < lines.size() && j <= i + 2; j++) {
                    String candidate = cleanup(lines.get(j));

                    if (isUsableValue(candidate) && !isLabelLine(candidate)) {
                        return candidate;
                    }
                }
            }
        }

        return "";
    }

    private static String findEnglishName(List<String> lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);

            // The line holding the label is scanned as well as the two after it, because the name
            // may share the label's line.
            if (line.equalsIgnoreCase("NAME") || line.toUpperCase(Locale.US).startsWith("NAME ")) {
                for (int j = i; j < lines.size() && j <= i + 2; j++) {
                    String candidate = lines.get(j).replaceFirst("(?i)^NAME\\s*[:.-]?\\s*", "").trim();

                    // Needs an uppercase letter and then at least three more uppercase letters,
                    // spaces, dots, apostrophes or hyphens, so at least four characters; card
                    // header words are excluded.
                    if (candidate.matches("[A-Z][A-Z .'-]{3,}") && !candidate.contains("NATIONAL") && !candidate.contains("GOVERNMENT")) {
                        return cleanup(candidate);
                    }
                }
            }
        }

        return "";
    }

    private static String extractNidNumber(String rawText) {
        if (rawText == null) {
            return "";
        }

        String normalized = normalizeBanglaDigits(rawText);

        // The labeled search runs first, and its digit group may contain spaces, hyphens and
        // Bengali digits. For example, "NID No: 123 456 7890" captures "123 456 7890", which
        // becomes "1234567890" after the non-digits are stripped.
        Pattern labeledNid = Pattern.compile(
                "(?i)(?:NID\\s*(?:NO|NUMBER)?|ID\\s*(?:NO|NUMBER)?)\\s*[:#.-]?\\s*([0-9০-৯\\s-]{8,24})"
        );

        Matcher labeledMatcher = labeledNid.matcher(rawText);

        while (labeledMatcher.find()) {
            String labeledNumber = normalizeBanglaDigits(labeledMatcher.group(1)).replaceAll("\\D", "");

            // Only a labeled number whose stripped length is 10, 13 or 17 is accepted; otherwise
            // the next labeled match is tried.
            if (isValidNidLength(labeledNumber)) {
                return labeledNumber;
            }
        }

        // Every character that is not a digit or whitespace becomes a space, so digits stuck to
        // letters or punctuation still form separate runs.
        Matcher matcher = NID_PATTERN.matcher(normalized.replaceAll("[^0-9\\s]", " "));

        String bestCandidate = "";
        int bestScore = -1;

        while (matcher.find()) {
            String candidate = matcher.group(1);

            if (looksLikeDate(candidate)) {
                continue;
            }

            int score = nidLengthPriority(candidate.length());

            // The comparison is strict, so among runs of equal length the first one wins. Lengths
            // that score -1 never beat the starting -1, so text with only such runs yields "". For
            // example, a 13-digit run (200) loses to a later 10-digit run (300).
            if (score > bestScore) {
                bestScore = score;
                bestCandidate = candidate;
            }
        }

        return bestCandidate;
    }

    private static boolean isValidNidLength(String value) {
        if (value == null) {
            return false;
        }

        int length = value.length();

        return length == 10 || length == 13 || length == 17;
    }

    // Prefers 10-digit numbers, then 13, then 17; other lengths are not NIDs.
    private static int nidLengthPriority(int length) {
        if (length == 10) {
            return 300;
        }

        if (length == 13) {
            return 200;
        }

        if (length == 17) {
            return 100;
        }

        return -1;
    }

    /**
     * Treats an 8-digit run as a date when its first two digits are 01 to 31 and the next two are
     * 01 to 12. For example, "15081990" gives day 15 and month 8, so the run is skipped.
     */
    private static boolean looksLikeDate(String digits) {
        if (digits == null || digits.length() != 8) {
            return false;
        }

        try {
            int day = Integer.parseInt(digits.substring(0, 2));
            int month = Integer.parseInt(digits.substring(2, 4));

            return day >= 1 && day <= 31 && month >= 1 && month <= 12;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Returns the first date found in the digit-normalized text, as written and not reformatted;
     * null input becomes "" and gives "".
     */
    private static String extractDate(String rawText) {
        String normalized = normalizeBanglaDigits(rawText);
        Matcher matcher = DATE_PATTERN.matcher(normalized);

        if (matcher.find()) {
            return cleanup(matcher.group(1));
        }

        return "";
    }

    /**
     * Collection starts at a line with an address label and appends any text after the label on
     * that line. Each later line is joined with a space until a stop line appears or four pieces
     * are collected.
     */
    private static String extractAddress(List<String> lines) {
        StringBuilder address = new StringBuilder();
        boolean started = false;
        int collected = 0;

        for (String line : lines) {
            String upper = line.toUpperCase(Locale.US);

            if (upper.contains("ঠিকানা") || upper.contains("ADDRESS")) {
                started = true;

                String sameLine = line.replaceFirst("(?i)^.*?(ঠিকানা|ADDRESS)\\s*[:：.-]?\\s*", "").trim();

                if (isUsableValue(sameLine)) {
                    address.append(sameLine);
                    collected++;
                }

                continue;
            }

            if (!started) {
                continue;
            }

            if (isBackSectionStopLine(line) || collected >= 4) {
                break;
            }

            if (isUsableValue(line)) {
                if (address.length() > 0) {
                    address.append(" ");
                }

                address.append(line);
                collected++;
            }
        }

        // Used when no labeled address was found. It joins lines of at least 12 characters that
        // hold a Bengali address word, and stops after the total passes 160 characters; the line
        // that crosses the limit is kept.
        if (address.length() == 0) {
            for (String line : lines) {
                if (containsAddressWord(line) && line.length() >= 12) {
                    if (address.length() > 0) {
                        address.append(" ");
                    }

                    address.append(line);

                    if (address.length() > 160) {
                        break;
                    }
                }
            }
        }

        return cleanup(address.toString());
    }

    private static boolean containsAddressWord(String line) {
        return line.contains("গ্রাম")
                || line.contains("রাস্তা")
                || line.contains("ডাকঘর")
                || line.contains("থানা")
                || line.contains("উপজেলা")
                || line.contains("জেলা")
                || line.contains("বিভাগ")
                || line.contains("রোড")
                || line.contains("বাসা");
    }

    /**
     * Marks the end of the address block: other back-side field labels, a signature label, or a
     * line with three or more '<' characters.
     */
    private static boolean isBackSectionStopLine(String line) {
        String upper = line.toUpperCase(Locale.US);

        return upper.contains("BLOOD GROUP")
                || upper.contains("PLACE OF BIRTH")
                || upper.contains("ISSUE DATE")
                || upper.contains("BGD")
                || upper.contains("স্বাক্ষর")
                || countCharacter(line, '<') >= 3;
    }

    private static boolean isLabelLine(String line) {
        String upper = line.toUpperCase(Locale.US);

        return upper.equals("নাম")
                || upper.equals("পিতা")
                || upper.equals("মাতা")
                || upper.equals("NAME")
                || upper.contains("DATE OF BIRTH")
                || upper.contains("NID NO")
                || upper.contains("ID NO")
                || upper.contains("FATHER")
                || upper.contains("MOTHER")
                || upper.contains("ADDRESS")
                || upper.contains("ঠিকানা");
    }

    private static boolean isUsableValue(String value) {
        return !isEmpty(value) && value.length() >= 2;
    }

    private static String normalizeGender(String value) {
        String upper = value.toUpperCase(Locale.US);

        // FEMALE is checked before MALE because "FEMALE" contains "MALE".
        if (upper.contains("FEMALE") || value.contains("মহিলা") || value.contains("নারী")) {
            return "Female";
        }

        if (upper.contains("MALE") || value.contains("পুরুষ")) {
            return "Male";
        }

        return "";
    }

    /**
     * Runs of two or more '|' or '_' become a space, whitespace collapses, and separators (spaces,
     * colons including the full-width one, commas, dots, semicolons, hyphens) are trimmed from
     * both ends. For example, " : A  B ;" becomes "A B".
     */
    private static String cleanup(String value) {
        if (value == null) {
            return "";
        }

        return value
                .replaceAll("[|_]{2,}", " ")
                .replaceAll("\\s+", " ")
                .replaceAll("^[\\s:：,.;-]+", "")
                .replaceAll("[\\s:：,.;-]+$", "")
                .trim();
    }

    private static int countCharacter(String value, char target) {
        int count = 0;

        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == target) {
                count++;
            }
        }

        return count;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
