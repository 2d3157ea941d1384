/**
 * x of the five level icons on the level-select page (drawn at y 229): 40 px icons, 44 px apart,
 * centred on the 240 px screen.
 */
final class LevelSlots {
    /**
     * Each x is 12 + 44 * i. The last icon spans 188 to 228, leaving 12 px at each edge of the 240
     * px screen.
     */
    static final int[] slotX = {12, 56, 100, 144, 188};
}
