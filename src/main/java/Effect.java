/**
 * The cloud of expletives over an angry patient: one cell of the expletives image strip, which
 * rises 1 px per game tick from (x, y) until it passes limit.
 */
public final class Effect
{
    HospitalGameController controller;
    boolean active;
    // top-left of the cloud in world coordinates
    int x;
    int y;
    // the cloud disappears once y is above this
    int limit;
    // number of cells in /expletives.png, a horizontal strip of equal-width cells
    int frames = 4;
    // the cell shown, picked at random
    int frame;

    public Effect(HospitalGameController controller, int x, int y)
    {
        this.controller = controller;
        this.x = x;
        this.y = y;
        // 20 px of rise: one second at 20 ticks per second
        this.limit = y - 20;
        this.frame = Game.randomInt(frames);
        // A cloud is live as soon as it is made. For example, a start at y 150 gives a limit of
        // 130, so it rises 20 px before it ends.
        this.active = true;
    }
}
