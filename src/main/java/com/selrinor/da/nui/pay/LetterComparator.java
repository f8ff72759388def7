package com.selrinor.da.nui.pay;

import java.util.Comparator;

/**
 * Sorts by each model's sort letters, with "#" entries always placed after every other letter.
 */
public class LetterComparator implements Comparator
{ 
     public int compareByLetters( SortModel o1, SortModel o2 )
     { 
        // The "#" checks come before the plain string comparison so that "#" sorts last even
        // though it would otherwise order before letters; two "#" are equal.
        if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#"))
        {
            return 0;
        }
        if (o2.getSortLetters().equals("#")) 
        {
            return -1;
        } 
        else if (o1.getSortLetters().equals("#")) 
        {
            return 1;
        } 
        else
        { 
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        } 
    } 

     @Override
     public int compare(Object o1, Object o2) 
     {
        return this.compareByLetters((SortModel) o1, (SortModel) o2);
    }
    
}
