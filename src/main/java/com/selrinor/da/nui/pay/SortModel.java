package com.selrinor.da.nui.pay;

import java.util.Locale;

/**
 * A row of an alphabet-indexed list: its name and its index letter, A-Z from the name's first
 * character, or "#" for the rest.
 */
public class SortModel
{
    private String name;
    private String sortLetters;

    public SortModel(String name)
    {
        this.name = name;
        // Locale.ROOT keeps a Turkish locale from upper-casing "i" to a dotted capital.
        String first = name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase(Locale.ROOT);
        // Digits, symbols, non-Latin letters and a null or empty name all get "#".
        sortLetters = first.matches("[A-Z]") ? first : "#";
    }

    public String getName()
    {
        return name;
    }

    public String getSortLetters()
    {
        return sortLetters;
    }
}
