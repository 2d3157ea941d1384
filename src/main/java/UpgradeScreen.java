/*
 * Runs the station upgrade shop over the hospital map. The constructor puts every station plus the
 * nurse station into an order by x position, picks the first eligible station and opens a message
 * panel. After that, update() and paint() are called each frame against the same state. The
 * purchasing flag switches between a modal panel, whose content is chosen by mode, and browsing,
 * where a selection box marks the current station and keys 8 and 9 step through stationOrder.
 * Confirming while browsing opens the offer through purchaseUpgrade, and confirming an affordable
 * offer raises the station's frame, deducts cash and stores every station level as a comma list in
 * game.itemTexts. loadImages must run before an offer for a station above level 0 is painted,
 * because that offer draws arrowIcon.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UpgradeScreen
{
    /**
     * Text keys for each station's name, indexed by Actor.stateIndex, so stateIndex must stay
     * within 0..6.
     */
    private static short[] stationTextKeys = {41, 40, 42, 43, 44, 45, 46};
    /**
     * Text keys for the price label shown once a station is above level 0, also indexed by
     * stateIndex.
     */
    private static short[] extraTextKeys = {52, 55, -1, 53, 54, 57, -1};
    /**
     * Counts the candidates examined by the current search; the select methods give up after 40
     * and set stationIndex to -1, so callers reset this to 0 before each new search.
     */
    private int searchSteps = 0;
    /**
     * Index into owner.m_stations; a value equal to m_stations.length stands for
     * owner.nurseStation, and -1 means no station could be selected.
     */
    int stationIndex = 0;
    /**
     * Current position in stationOrder; it starts at -1 so that the first selectNextStation lands
     * on position 0.
     */
    private int sortedPos = 0;
    private HospitalGameController owner;
    private Game game;
    /**
     * Station indices from buildStationOrder, including the nurse slot numStations; browsing walks
     * this array cyclically.
     */
    private int[] stationOrder;
    Image dollarIcon;
    private Image arrowIcon;
    /**
     * True while a panel (message, offer or no-station) is shown; false while browsing stations on
     * the map.
     */
    boolean purchasing = false;
    // 1: upgrade offer for the selected station, 2: no station available, 3: message screen
    int mode;
    private TextRenderer font;
    /**
     * Panel geometry is static, so each new UpgradeScreen recomputes it for the current screen
     * size and all instances share it.
     */
    private static int panelX;
    private static int panelY;
    private static int panelWidth;
    private static int panelHeight;
    // Set once the welcome message has been closed in this run: later visits show text 38, not 37.
    private static boolean visited;

    /**
     * Chooses the starting station and opens a panel: mode 3 shows the welcome or return message,
     * and mode 2 is used when no station passes the search. The panel spans the full width, which
     * puts panelX at 0, and 70 percent of the height, or the full height when that would be 160 or
     * less. On a 320-pixel screen the height is 224 and panelY is 48; on a 208-pixel screen it
     * becomes 208 and panelY is 0.
     */
    public UpgradeScreen(HospitalGameController controller)
    {
        this.font = controller.game.hud;
        this.owner = controller;
        this.game = controller.game;
        // stationOrder must exist before selectNextStation reads it.
        buildStationOrder();
        this.sortedPos = -1;
        this.searchSteps = 0;
        selectNextStation();
        this.purchasing = true;
        if (this.stationIndex == -1) {
            this.mode = 2;
        } else {
            this.mode = 3;
        }
        panelWidth = HospitalCanvas.screenWidth;
        if (panelWidth <= 160) {
            panelWidth = HospitalCanvas.screenWidth;
        }
        panelX = HospitalCanvas.screenWidth / 2 - panelWidth / 2;

        panelHeight = (7 * HospitalCanvas.screenHeight) / 10;
        if (panelHeight <= 160) {
            panelHeight = HospitalCanvas.screenHeight;
        }
        panelY = HospitalCanvas.screenHeight / 2 - panelHeight / 2;
    }

    public final void paint(Graphics g)
    {
        this.owner.drawMap(g, true);
        HospitalCanvas.drawCentered(g, this.game.m_pShopBar, 0);

        String shopMoney = new StringBuffer("$").append(this.game.cash).toString();
        font.setFont(3);
        font.drawString(g, shopMoney, 160, 3);

        int linePad = 5;
        // Text is inset 5 pixels on each side of the panel, except on screens 160 pixels tall or
        // less, where the full panel width is used.
        int leftEdge = panelX + linePad;
        int rightEdge = panelX + panelWidth - linePad;
        if (HospitalCanvas.screenHeight <= 160) {
            leftEdge = panelX;
            rightEdge = panelX + panelWidth;
        }

        // Vertical layout works in tenths of the panel: names sit one tenth down (half that on
        // screens up to 330 tall, just above the top on tiny screens), station art at the middle
        // and the price at seven tenths.
        int yStep = panelHeight / 10;
        int nameTextPosy = panelY + yStep;
        if (HospitalCanvas.screenHeight <= 160) {
            nameTextPosy = -2;
        } else if (HospitalCanvas.screenHeight <= 330) {
            nameTextPosy = panelY + yStep / 2;
        }

        // ----------- paint station level info ------------

        int stationY = panelY + panelHeight / 2;
        int valueTextPos = panelY + 7 * yStep;
        if (HospitalCanvas.screenHeight <= 160) {
            valueTextPos -= yStep;
        }

        // A negative index leaves station null; an index equal to m_stations.length means the
        // nurse station.
        Actor station = null;
        this.font.setFont(2);
        if (this.stationIndex < 0) {
            this.owner.paintBackgroundSides(g);
        }
        else if (this.stationIndex < this.owner.m_stations.length) {
            station = this.owner.m_stations[this.stationIndex];
        } else {
            station = this.owner.nurseStation;
        }

        if (this.purchasing)
        {
            int temp = 0;
            // After the first visit, the panel is shifted down by panelY + 5 and drawn at
            // half height.
            if (visited) {
                // With panelY 48 and panelHeight 224, the shifted panel starts at y 101 and is 112
                // tall.
                temp = panelHeight / 2;
                g.setColor(0x0);
                g.fillRect(panelX - 2, (2 * panelY) - 2 + 5, panelWidth + 4, panelHeight + 4 - temp);
                g.setColor(29, 109, 131);
                g.fillRect(panelX, (2 * panelY) + 5, panelWidth, panelHeight - temp);
            } else {
                g.setColor(0x0);
                g.fillRect(panelX - 2, panelY - 2, panelWidth + 4, panelHeight + 4);
                g.setColor(29, 109, 131);
                g.fillRect(panelX, panelY, panelWidth, panelHeight);
            }

            switch (this.mode)
            {
                case 1:
                {
                    // The offer always uses the full panel, painting over the shifted background
                    // that may have been drawn above.
                    g.setColor(0x0);
                    g.fillRect(panelX - 2, panelY - 2, panelWidth + 4, panelHeight + 4);
                    g.setColor(29, 109, 131);
                    g.fillRect(panelX, panelY, panelWidth, panelHeight);

                    // currentFrame holds the station's upgrade level; 0 means the offer is for its
                    // first upgrade.
                    int currentAnim = station.currentFrame;
                    boolean nurse = this.stationIndex == this.owner.m_stations.length;

                    // At level 0 only the next level is drawn, centred: the nurse sprite, a
                    // three-part composite for stateIndex 2, or the station rendered one frame
                    // ahead.
                    if (currentAnim == 0)
                    {
                        if (nurse)
                        {
                            this.game.m_Nurse.draw(g, 1, (HospitalCanvas.screenWidth - this.game.m_Nurse.width) / 2,
                                    stationY - this.game.m_Nurse.height, false);
                        }
                        else if (station.stateIndex == 2)
                        {
                            // The composite stacks anims 15, 10 and 20, lowering each by 11 and
                            // then 15 more pixels, and is lifted two steps on short screens.
                            int myStationY = stationY;
                            if (HospitalCanvas.screenHeight <= 160) {
                                myStationY = stationY - yStep * 2;
                            }
                            this.game.stationAnims[15].draw(g, 1, (HospitalCanvas.screenWidth - this.game.stationAnims[15].width) / 2,
                                    (myStationY) - this.game.stationAnims[15].height, false);
                            myStationY += 11;
                            this.game.stationAnims[10].draw(g, 1, (HospitalCanvas.screenWidth - this.game.stationAnims[10].width) / 2,
                                    (myStationY) - this.game.stationAnims[10].height, false);
                            myStationY += 15;
                            this.game.stationAnims[20].draw(g, 1, (HospitalCanvas.screenWidth - this.game.stationAnims[20].width) / 2,
                                    (myStationY) - this.game.stationAnims[20].height, false);
                        }
                        else
                        {
                            // The frame is raised only for this render and restored at once, so
                            // the real level is unchanged.
                            station.currentFrame++;
                            station.render(g, HospitalCanvas.screenWidth / 2, stationY);
                            station.currentFrame--;
                        }
                    }
                    else
                    {
                        // current level on the left, next level on the right
                        int xOffset = (panelWidth) / 5;
                        // Each copy sits one fifth of the panel width in from its edge, and the
                        // arrow is centred between them just above stationY.
                        station.render(g, panelX + xOffset, stationY);

                        station.currentFrame++;
                        station.render(g, panelX + panelWidth - xOffset, stationY);
                        station.currentFrame--;

                        HospitalCanvas.drawCentered(g, this.arrowIcon, stationY - this.arrowIcon.getHeight());
                    }

                    // counters is indexed by the current level and gives the price of moving to
                    // the next one; purchaseUpgrade reads the same entry.
                    int cost = station.counters[currentAnim];
                    String priceTextStart;
                    // Level 0 picks intro and price labels by stateIndex (2, 6 or any other);
                    // higher levels show the name and then the next level number.
                    if (currentAnim == 0)
                    {
                        String infoTextStart;
                        if (station.stateIndex == 2)
                        {
                            infoTextStart = this.game.getText(47);
                            priceTextStart = this.game.getText(50);
                        }
                        else if (station.stateIndex == 6)
                        {
                            infoTextStart = this.game.getText(47);
                            priceTextStart = this.game.getText(51);
                        }
                        else
                        {
                            infoTextStart = this.game.getText(48);
                            priceTextStart = this.game.getText(56);
                        }
                        font.drawStringCentered(g, new StringBuffer().append(infoTextStart).append(" ").append(this.game.getText(stationTextKeys[station.stateIndex])).toString(),
                                nameTextPosy, HospitalCanvas.screenWidth);
                    }
                    else
                    {
                        // For example, a station at level 1 shows the number 2 after text 60.
                        String infoText = new StringBuffer().append(this.game.getText(49)).append(" ").append(this.game.getText(stationTextKeys[station.stateIndex])).append("\n").append(this.game.getText(60)).append(" ").append(currentAnim + 1).toString();
                        font.drawWrappedString(g, infoText, leftEdge, nameTextPosy, rightEdge, HospitalCanvas.screenHeight, 2);
                        priceTextStart = this.game.getText(extraTextKeys[station.stateIndex]);
                    }

                    font.drawWrappedString(g, new StringBuffer().append(priceTextStart).append("\n$").append(cost).toString(), leftEdge, valueTextPos, rightEdge, HospitalCanvas.screenHeight, 2);
                    this.owner.paintBackgroundSides(g);
                    // The confirm label appears only when cash covers the cost; update still
                    // routes confirm to purchaseUpgrade, which then leaves everything as it is.
                    if (this.game.cash >= cost)
                    {
                        this.game.drawSoftKeys(g, this.game.getText(48), this.game.getText(59));
                    }
                    else
                    {
                        this.game.drawSoftKeys(g, "", this.game.getText(59));
                    }

                    break;
                }
                case 2:
                {
                    String buyText = this.game.getText(124);
                    // Centres a two-line message vertically in the panel.
                    int textpos = panelY + (panelHeight - (this.font.lineHeight * 2)) / 2;

                    font.drawWrappedString(g, buyText, leftEdge, textpos, rightEdge, panelY + panelHeight, 2);

                    this.owner.paintBackgroundSides(g);
                    this.game.drawSoftKeys(g, this.game.getText(24), "");
                    break;
                }
                case 3:
                    if (visited)
                    {
                        // With no cash, text 39 is appended and the block starts higher, at a
                        // third of the spare height.
                        if (this.game.cash > 0)
                        {
                            int textpos = panelY + (panelHeight - (this.font.lineHeight * 2)) / 2;
                            font.drawWrappedString(g, this.game.getText(38), leftEdge, textpos, rightEdge, panelY + panelHeight, 2);
                        }
                        else
                        {
                            int textpos = panelY + (panelHeight - (this.font.lineHeight * 2)) / 3;
                            font.drawWrappedString(g, new StringBuffer().append(this.game.getText(38)).append("\n").append(this.game.getText(39)).toString(), leftEdge, textpos, rightEdge, panelY + panelHeight, 2);
                        }
                    } else {
                        // The first-visit message is centred as if it were four lines tall.
                        int textpos = panelY + (panelHeight - (this.font.lineHeight * 4)) / 2;
                        font.drawWrappedString(g, this.game.getText(37), leftEdge, textpos, rightEdge, panelY + panelHeight, 2);
                    }
                    this.owner.paintBackgroundSides(g);
                    this.game.drawSoftKeys(g, this.game.getText(24), "");
                    break;
                default:
                    break;
            }
        }
        else if (station != null)
        {
            // The selection box is centred horizontally on the station target, ends at its y, and
            // is sized by stationSizes for its stateIndex.
            int xpos = station.target.x - this.owner.stationSizes[station.stateIndex].x / 2;
            int ypos = station.target.y - this.owner.stationSizes[station.stateIndex].y;
            this.game.drawSelectionBox(g, xpos, ypos, this.owner.stationSizes[station.stateIndex].x, this.owner.stationSizes[station.stateIndex].y, 255, 255, 128);
            if (!this.purchasing)
            {
                this.owner.paintBackgroundSides(g);
            }
        }

        if (!this.purchasing)
        {
            // Browsing soft keys: the left one (text 4) appears only when a station is selected.
            if (this.stationIndex >= 0)
            {
                this.game.drawSoftKeys(g, this.game.getText(4), this.game.getText(58));
            }
            else
            {
                this.game.drawSoftKeys(g, "", this.game.getText(58));
            }
        }
    }

    /**
     * Handles one frame of input for the current state, consuming keys so that one press acts
     * once. Keys 10 and 7 and a select hit confirm, key 11 or a cancel hit backs out, and keys 8
     * and 9 step the selection.
     */
    public final void update()
    {
        try
        {
            // On the message screen any confirm key closes the message and starts station selection.
            if (this.purchasing && this.mode == 3) {
                if (Game.consumeKey(10) || owner.game.isSelectHit() || Game.consumeKey(7))
                {
                    visited = true;
                    this.purchasing = false;
                    this.owner.game.clearPointer();
                }
                // Returns even without a key, so no other input is read while the message is up.
                return;
            }

            if (this.purchasing && !HospitalGameController.m_menuActive)
            {
                if (Game.consumeKey(10) || Game.consumeKey(7) || owner.game.isSelectHit())
                {
                    // Only mode 1 buys; confirming on the no-station panel just closes it.
                    if (this.mode == 1)
                    {
                        purchaseUpgrade();
                    }
                    else
                    {
                        this.purchasing = false;
                    }
                }

                // Cancel is ignored on the no-station panel, so that panel closes only on confirm.
                if ((Game.consumeKey(11) || owner.game.isCancelHit()) && this.mode != 2)
                {
                    this.purchasing = false;
                }
            }
            else if (HospitalGameController.m_menuActive)
            {
                // While the controller's menu is open, input goes to it instead.
                owner.handleBackInput();
                owner.handleMenuInput();
            }
            else
            {
                if (Game.consumeKey(10) || Game.consumeKey(7) || owner.game.isSelectHit())
                {
                    HospitalGameController.emptyHook();
                    if (this.purchasing)
                    {
                        visited = true;
                        this.purchasing = false;
                    }
                    else if (this.stationIndex >= 0)
                    {
                        // With purchasing false, this call opens the offer panel for the selected
                        // station rather than buying.
                        purchaseUpgrade();
                    }
                }

                if (!this.purchasing)
                {
                    // Cancel while browsing leaves the shop by reinitialising the level through
                    // the controller.
                    if (Game.consumeKey(11) || owner.game.isCancelHit())
                    {
                        this.game.clearPointer();
                        this.owner.initLevel(false);
                        return;
                    }

                    if (Game.consumeKey(8))
                    {
                        // Each new search gets a fresh budget of 40 steps.
                        this.searchSteps = 0;
                        selectPreviousStation();
                        return;
                    }

                    if (Game.consumeKey(9))
                    {
                        this.searchSteps = 0;
                        selectNextStation();
                        return;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Exceptions raised during a frame are caught, and that frame's input handling ends
            // early.
            String errorText = new StringBuffer().append("Exception in update --->").append(ex).toString();

            HospitalGameController.emptyHook();
            return;
        }
    }

    /**
     * Maps a position in stationOrder to a station index and stores it in stationIndex even when
     * the station is inactive; the camera pans to the station only if it is active.
     */
    private Actor selectStation(int sortedIndex)
    {
        this.stationIndex = this.stationOrder[sortedIndex];
        Actor station;

        if (this.stationIndex < this.owner.m_stations.length) {
            station = this.owner.m_stations[this.stationIndex];
        } else {
            station = this.owner.nurseStation;
        }

        if (station.isActive())
        {
            Point stationPos = station.target;
            this.game.setPanTarget(stationPos.x, stationPos.y);
        }

        return station;
    }

    /**
     * Moves forward through stationOrder, wrapping to position 0 after the last one, until it
     * reaches an active station. Each candidate costs one step of searchSteps, and after 40 it
     * gives up with stationIndex -1; with 8 entries and none active, that is five full laps. The
     * recursive call after entry 1 or 2 keeps searchSteps, so skipped entries use the same budget.
     */
    private void selectNextStation()
    {
        for (; ; )
        {
            if (++this.searchSteps > 40)
            {
                this.stationIndex = -1;
                return;
            }
            int nextIndex = ++this.sortedPos;
            if (nextIndex >= this.stationOrder.length)
            {
                this.sortedPos = 0;
            }

            int entry = this.stationOrder[this.sortedPos];

            // entries 1 and 2 are skipped by restarting the search
            if (entry == 1 || entry == 2)
            {
                break;
            }
            if (selectStation(this.sortedPos).isActive())
            {
                return;
            }
        }

        selectNextStation();
    }

    /**
     * Mirrors selectNextStation moving backwards, wrapping to the last position and printing the
     * wrapped position to standard output.
     */
    private void selectPreviousStation()
    {
        for (; ; )
        {
            if (++this.searchSteps > 40)
            {
                this.stationIndex = -1;
                return;
            }
            int prevIndex = --this.sortedPos;
            if (prevIndex < 0)
            {
                this.sortedPos = this.stationOrder.length - 1;
                System.out.println(new StringBuffer().append("m_sortedStationIndex==").append(this.sortedPos).toString());
            }

            int entry = this.stationOrder[this.sortedPos];

            // entries 1 and 2 are skipped by restarting the search
            if (entry == 1 || entry == 2)
            {
                break;
            }
            if (selectStation(this.sortedPos).isActive())
            {
                return;
            }
        }

        selectPreviousStation();
    }

    /**
     * Acts on the station at stationIndex and does nothing if that station is inactive. While
     * browsing it only opens the offer (mode 1). On an offer it buys when cash is at least
     * counters[currentFrame]; otherwise the panel stays open unchanged.
     */
    final void purchaseUpgrade()
    {
        Actor station;

        if (this.stationIndex < this.owner.m_stations.length)
        {
            station = this.owner.m_stations[this.stationIndex];
        }
        else
        {
            station = this.owner.nurseStation;
        }

        int currentAnim = station.currentFrame;
        int cost = station.counters[currentAnim];
        if (station.isActive())
        {
            if (this.purchasing)
            {
                if (this.mode == 1 && this.game.cash >= cost)
                {
                    // Raising the frame is the upgrade itself; cost was read before the increment,
                    // so the price charged is the one for the old level.
                    station.currentFrame++;
                    this.game.cash -= cost;
                    this.searchSteps = 0;

                    // After a nurse upgrade its level is set to 1 and the selection moves on; a
                    // regular station is left only if it is no longer active.
                    if (this.stationIndex == this.owner.m_stations.length)
                    {
                        this.owner.nurseStation.currentFrame = 1;
                        selectNextStation();
                    } else if (!this.owner.m_stations[this.stationIndex].isActive()) {
                        selectNextStation();
                    }

                    // station still refers to the upgraded actor, even if the selection has moved
                    // on.
                    if (station.stateIndex == 2)
                    {
                        // upgrade the assistant station paired with this doctor station as well
                        for (int d = 0; d < this.owner.doctors_.length; d++)
                        {
                            // Finds the doctor assigned to this station; a linkedStation below 0
                            // means no paired station, and only the first match is used.
                            if (this.owner.m_stations[this.owner.doctors_[d].station] == station)
                            {
                                int assistIndex = this.owner.doctors_[d].linkedStation;
                                if (assistIndex >= 0)
                                {
                                    Actor assistStation = this.owner.m_stations[assistIndex];
                                    assistStation.currentFrame++;
                                }

                                break;
                            }
                        }
                    }

                    // Each station level is followed by a comma, then comes the nurse level:
                    // levels 1, 0, 2 with nurse 1 give "1,0,2,1".
                    String stationLevelSave = "";
                    for (int i = 0; i < this.owner.m_stations.length; i++)
                    {
                        stationLevelSave += new StringBuffer().append(this.owner.m_stations[i].currentFrame).append(",").toString();
                    }

                    stationLevelSave += new StringBuffer().append(this.owner.nurseStation.currentFrame).toString();
                    // Levels share a save slot in groups of five: selectedLevel 0 to 4 use
                    // itemTexts[0], and 5 to 9 use itemTexts[1].
                    int stationSaveIndex = Game.selectedLevel / 5;
                    this.game.itemTexts[stationSaveIndex] = stationLevelSave;
                    String message = new StringBuffer().append("saving hospital ").append(stationSaveIndex).append(" station levels ").append(stationLevelSave).toString();
                    HospitalGameController.emptyHook();

                    // If the search after the purchase found nothing, the no-station panel
                    // replaces browsing.
                    if (this.stationIndex == -1)
                    {
                        this.purchasing = true;
                        this.mode = 2;
                    }
                    else
                    {
                        this.purchasing = false;
                    }
                }
            }
            else
            {
                this.purchasing = true;
                this.mode = 1;
            }
        }
    }

    /**
     * Collects each station's target x and, in the extra last slot, the nurse position x, then has
     * Game.sortIndices turn them into stationOrder. The values of stationOrder index m_stations,
     * and the value numStations stands for the nurse station.
     */
    private void buildStationOrder()
    {
        int numStations = this.owner.m_stations.length;

        int[] stationXs = new int[numStations + 1];
        for (int i = 0; i < numStations; i++)
        {
            stationXs[i] = this.owner.m_stations[i].target.x;
        }

        stationXs[numStations] = this.owner.nursePos.x;

        this.stationOrder = Game.sortIndices(stationXs);
    }


    /**
     * paint draws arrowIcon for offers above level 0; dollarIcon is kept in a package-visible
     * field.
     */
    public final void loadImages()
    {
        this.dollarIcon = Game.loadImage("/dollars.png");
        this.arrowIcon = Game.loadImage("/shop_arrow.png");
    }
}
