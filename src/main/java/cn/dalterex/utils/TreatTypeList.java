/*
 * An ArrayList prefilled with three treat-type labels, read by codes 0 to 2.
 */
package cn.dalterex.utils;

import java.util.ArrayList;

final class TreatTypeList extends ArrayList<String> {
    TreatTypeList() {
        super();
        add("我请客");
        add("求请客");
        add("AA制");
    }
}
