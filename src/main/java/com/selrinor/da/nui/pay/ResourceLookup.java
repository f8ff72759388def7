package com.selrinor.da.nui.pay;

/** The lookups of {@link com.selrinor.da.nui.jsbridge.ResourceUtil}, under the name pay's callers use. */
public class ResourceLookup extends com.selrinor.da.nui.jsbridge.ResourceUtil {
}
