/*
 * Argument check that throws IllegalArgumentException with "<name> must be specified" for null,
 * blank strings, empty arrays, empty collections and empty maps.
 */
package com.selrinor.da.nui.pay;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Preconditions {

    public static final String FLOW_FIELDS = "flowID,initiator,";

    /**
     * The string is trimmed first, so "  " is rejected. Arrays are measured by reflection, so
     * primitive arrays are covered too. Other non-null values pass, for example Integer 0.
     */
    public static void requireNotEmpty(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must be specified");
        }
        if (value instanceof String && value.toString().trim().length() == 0) {
            throw new IllegalArgumentException(name + " must be specified");
        }
        if (value.getClass().isArray() && Array.getLength(value) == 0) {
            throw new IllegalArgumentException(name + " must be specified");
        }
        if (value instanceof Collection && ((Collection) value).isEmpty()) {
            throw new IllegalArgumentException(name + " must be specified");
        }
        if (value instanceof Map && ((Map) value).isEmpty()) {
            throw new IllegalArgumentException(name + " must be specified");
        }
    }
}
