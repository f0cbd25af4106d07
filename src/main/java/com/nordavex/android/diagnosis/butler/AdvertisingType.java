/*
 * Names the banner and native ad networks, each tied to a numeric medium id used for lookups.
 */
package com.nordavex.android.diagnosis.butler;

public enum AdvertisingType {

    UNKNOWN(0),
    NEND(1),
    IMOBILE(2);

    private int mediumId;

    public int getMediumId() {
        return mediumId;
    }

    AdvertisingType(int mediumId) {
        this.mediumId = mediumId;
    }

    /**
     * Linear search over values(); an id with no match, such as 3, returns null rather than
     * UNKNOWN.
     */
    public static AdvertisingType GetAdvertisingTypeWithId(int mediumId) {
        for(AdvertisingType item : AdvertisingType.values()) {
            if(item.getMediumId() == mediumId) {
                return item;
            }
        }

        return null;
    }

}
