package com.fenletor.android.mezzo.model.utils;

import com.fenletor.mezzo.grouppoparser.responses.ArmingStatus;

/**
 * The arm state of a hub's two areas and its home (perimeter) mode, as program option 8702
 * reports it. Stored with the hub as a JSON column.
 */
public class ArmStatuses {
    private final boolean areaOneArmed;
    private final boolean areaTwoArmed;
    private final boolean homeArmed;

    public ArmStatuses(boolean areaOneArmed, boolean areaTwoArmed, boolean homeArmed) {
        this.areaOneArmed = areaOneArmed;
        this.areaTwoArmed = areaTwoArmed;
        this.homeArmed = homeArmed;
    }

    public static ArmStatuses fromParserData(ArmingStatus status) {
        return new ArmStatuses(status.isAreaOneArmed(), status.isAreaTwoArmed(), status.isHomeArmed());
    }

    public boolean isAreaOneArmed() {
        return areaOneArmed;
    }

    public boolean isAreaTwoArmed() {
        return areaTwoArmed;
    }

    public boolean isHomeArmed() {
        return homeArmed;
    }
}
