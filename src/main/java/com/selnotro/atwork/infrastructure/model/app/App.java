/*
 * Data model for an app entry. It extends Contact with fields for download status, bundle,
 * category, version, sort and last modify time, plus a distribution mode. The mode's int code is 2
 * for Enforce and 1 for Not_Enforce.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.selnotro.atwork.infrastructure.model.Contact;

public class App extends Contact {


    public int downLoadStatus;

    public String bundleId;

    public String category;
    public String categoryId;
    public int categorySort;
    public String bundleRemarks;
    public String bundleVersion;
    public DistributeMode distributeMode;
    public int sort;
    public long lastModifyTime;

    public enum DistributeMode {
        Enforce {
            @Override
            public int intValue() {
                return 2;
            }
        },
        Not_Enforce {
            @Override
            public int intValue() {
                return 1;
            }
        };

        /**
         * Only 2 gives Enforce; 1 and every other value, e.g. 0 or 3, give Not_Enforce.
         */
        public static DistributeMode fromIntValue(int value) {

            return value == 1 ? Not_Enforce : (value == 2 ? Enforce : Not_Enforce);
        }

        public abstract int intValue();


        /**
         * Any value other than Enforce, null included, maps to 1.
         */
        public static int fromDistributeMode(DistributeMode distributeMode){
            return distributeMode == Enforce ? 2 : 1;
        }

    }
}
