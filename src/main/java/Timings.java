/**
 * Patient timing tables (read by Patient).
 *
 * Health runs 0..1000000. Each tick drains frame ms (Game.frameDuration) times drainRates, so
 * drainRates are health points per ms: 15 empties a full patient in about 67 s of walking or
 * waiting; a level 4 chair (4) lasts about 250 s. Every finished treatment adds 300000 (20 s of
 * walking), so a patient walked promptly through all six stages keeps its patience.
 * A treatment lasts stageTimes[stage] ms (game time), times stationTimes[level] percent, times
 * busyFactors[2] percent when the nurse's doctor treats it (about 2..7 s per stage).
 */
public final class Timings {

    /** Health drain per ms, by chair level; index 0 also while walking or queueing. */
    static final int[] drainRates = {15, 12, 9, 6, 4};

    /** Treatment ms by stage: 1 reception, 2 doctor, 3 doctor's bed, 4 X-ray (after the
     * minigame), 5 ward, 6 cash desk; 0 and 7 are not treatments. */
    static final int[] stageTimes = {0, 2000, 4000, 3000, 2000, 5000, 1500, 0};

    /** Percent of the stage time by station level 0..4: upgrades treat faster. */
    static final int[] stationTimes = {150, 100, 80, 65, 50};

    /** Percent of the treatment time; only index 2 (helped by the nurse) is read. */
    static final int[] busyFactors = {100, 75, 50};
}
