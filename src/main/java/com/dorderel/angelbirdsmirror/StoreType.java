/*
 * Holds static flags for the target store and ad ID strings. Constructing it overwrites the static
 * IDs according to the flags: SAMSUNG first, then AMAZON, then OTHERS. With only GOOGLE set, the
 * initial values stay.
 */
package com.dorderel.angelbirdsmirror;

public class StoreType {
    public static boolean SAMSUNG = false;
    public static boolean GOOGLE = true;
    public static boolean AMAZON = false;
    public static boolean OTHERS = false;
    public static String admob_id_small = "YOUR_ADMOB_ID";
    public static String admob_id_large = "YOUR_ADMOB_ID";
    public static String review_url = "";

    /**
     * These are static fields, so the new values are seen by all code, and only once an instance
     * has been constructed.
     */
    public StoreType() {
        if (SAMSUNG) {
            admob_id_small = "YOUR_SAMSUNG_ADMOB_ID";
            admob_id_large = "YOUR_SAMSUNG_ADMOB_ID";
            return;
        }
        if (AMAZON) {
            admob_id_small = "YOUR_AMAZON_ADMOB_ID";
            admob_id_large = "YOUR_AMAZON_ADMOB_ID";
        } else if (OTHERS) {
            admob_id_small = "YOUR_ADMOB_ID";
            admob_id_large = "YOUR_ADMOB_ID";
        }
    }
}
