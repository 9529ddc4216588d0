package com.vellania.pharma.itemData;

/**
 * One row of a list screen: the ten strings its constructor takes, in order. What each field holds
 * depends on the screen that fills it.
 */
public class itemData_fields {
    protected final String[] fld;

    public itemData_fields(String fld0, String fld1, String fld2, String fld3, String fld4,
                           String fld5, String fld6, String fld7, String fld8, String fld9) {
        fld = new String[]{fld0, fld1, fld2, fld3, fld4, fld5, fld6, fld7, fld8, fld9};
    }

    public String Get_Fld0() {
        return fld[0];
    }

    public String Get_Fld1() {
        return fld[1];
    }

    public String Get_Fld2() {
        return fld[2];
    }

    public String Get_Fld3() {
        return fld[3];
    }

    public String Get_Fld4() {
        return fld[4];
    }

    public String Get_Fld5() {
        return fld[5];
    }

    public String Get_Fld6() {
        return fld[6];
    }

    public String Get_Fld7() {
        return fld[7];
    }
}
