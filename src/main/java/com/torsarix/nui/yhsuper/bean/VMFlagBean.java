/*
 * Holds a package name and a long flag value that may arrive either directly or as a string of
 * binary digits. getFlag parses that string lazily on first use while flag is still 0, clears the
 * low 20 bits and caches the result in flag. setFlag and setBinaryFlagStr simply store values, so
 * the order of calls decides which source wins.
 */
package com.torsarix.nui.yhsuper.bean;

import android.text.TextUtils;

import com.selrinor.da.nui.pay.FlagFormatter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VMFlagBean {
    private String pkg;
    /**
     * Gson maps the JSON key atr onto this field.
     */
    @SerializedName("atr")
    private String binaryFlagStr;
    @Expose
    private long flag;

    public String getBinaryFlagStr() {
        return binaryFlagStr;
    }

    /**
     * Parses only while flag is 0, so a value from setFlag takes priority. If the masked result is
     * 0, the string is parsed again on every call. Example: a 1, then 20 zeros, then 101 is 2^23 +
     * 5 = 8388613; clearing bits 0 to 19 leaves 8388608.
     */
    public long getFlag() {
        if (flag == 0 && !TextUtils.isEmpty(binaryFlagStr)) {
            try {
                flag = Long.parseLong(binaryFlagStr, 2);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 清除低 20 位
            flag &= ~0xfffffL;
        }
        return flag;
    }


    public String getPkg() {
        return pkg;
    }

    public void setBinaryFlagStr(String binaryFlagStr) {
        this.binaryFlagStr = binaryFlagStr;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public String toString() {
        // Reads the raw field, so the lazy parse in getFlag is not triggered; the flag is printed
        // through FlagFormatter rather than as a plain number.
        return "VMFlagBean{" +
                "pkg='" + pkg + '\'' +
                ", binaryFlagStr='" + binaryFlagStr + '\'' +
                ", flag=" + FlagFormatter.format(flag) +
                '}';
    }
}
