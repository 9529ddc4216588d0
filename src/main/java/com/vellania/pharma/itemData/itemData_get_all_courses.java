/*
 * Row of the course list; it adds nothing to itemData_fields, so only Get_Fld0 to Get_Fld7 read
 * it.
 */
package com.vellania.pharma.itemData;

public class itemData_get_all_courses extends itemData_fields {

    public itemData_get_all_courses(String fld0, String fld1, String fld2, String fld3, String fld4,
                                    String fld5, String fld6, String fld7, String fld8, String fld9) {
        super(fld0, fld1, fld2, fld3, fld4, fld5, fld6, fld7, fld8, fld9);
    }
}
