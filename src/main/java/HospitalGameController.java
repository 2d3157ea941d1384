/*
 * Runs one level of a hospital management game on a MIDP canvas. When the load steps arrive it
 * parses the map, the tile configuration and the patient list from text resources. After that,
 * updateGame runs once per frame and acts on gameState: the level intro popup, normal play, the
 * upgrade shop, the tutorial goal steps, the quit confirmation and the results screens. paintGame
 * draws the screen that matches the same state. Patients, stations (Actor), doctors and an
 * optional nurse sit in arrays built from the map file. assignPatientsToStations rewrites each
 * station's occupant field (lastY) every tick, and drawing, nurse placement and chair allocation
 * all read that field. A treatment minigame is one TimedEffect held in m_activeActivity; while it
 * is set, patient and station input is suspended.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HospitalGameController
{
    /**
     * Width of the border strip on each side when the screen is wider than the game area.
     * paintBackgroundSides computes it, and updateGame uses it to ignore patient taps that land in
     * the borders. It stays 0 until the first paint, so until then every x position counts as
     * inside the play area.
     */
    private int sideMargin = 0;
    /**
     * Position and size of the quit-confirmation panel. paintGame recomputes all four values every
     * time it draws states 13 and 14, so they only hold the last drawn layout.
     */
    private int m_overlayDrawX = 0;
    private int m_overlayDrawY = 0;
    private int m_overlayWidth = 0;
    private int m_overlayHeight = 0;
    /**
     * Strip of animation frames laid side by side. drawEffects slices one frame out of it for each
     * floating effect.
     */
    Image expletivesImage;
    /**
     * Fixed window of the ten most recent floating effects. Adding one shifts every entry left by
     * one, so the oldest effect is dropped even if it is still active.
     */
    private Effect[] effects = new Effect[10];
    Image m_iconStar;
    /**
     * Star score thresholds taken from the SCORES line, stored in entries 1 to 3. Entry 0 stays 0.
     * A score must be strictly greater than entry 1 for one star, entry 2 for two and entry 3 for
     * three. The HUD score bar divides by entry 1, so it must be nonzero.
     */
    private int[] starScores = new int[4];
    /**
     * Level time limit in game milliseconds. The TIME line overwrites this large default with the
     * file value doubled; without a TIME line the time bar stays nearly full and time never runs
     * out in practice.
     */
    private long m_timeLimit = 9999999L;
    private long m_timeLeft;
    /**
     * Feet position of the reception sprite, from the RECEPTION line. drawMap places the sprite in
     * depth order by its y.
     */
    private Point m_reception;
    /**
     * Stations from the STATIONS line, in file order. Indices 0 to 2 count as reception queue
     * targets and indices 3 to 3+chairCount-1 are waiting chairs. Each station's lastY holds the
     * index of the patient occupying it, or -1 if it is free.
     */
    Actor[] m_stations;
    /**
     * Every placed map tile, indexed by file order. game.stationSequence holds these indices
     * sorted into drawing order.
     */
    private Placement[] m_tiles;
    /**
     * Created only when initLevel runs with the shop enabled. Code reached in state 7 therefore
     * assumes it is not null.
     */
    private UpgradeScreen m_shopScreen;
    /**
     * Index in the pause menu item array whose label updateSoundOption replaces with the music
     * on/off text.
     */
    private static int ITEM_SOUND = 2;
    /**
     * Text ids of the pause menu entries. Entry ITEM_SOUND is overwritten in place whenever the
     * sound label is refreshed.
     */
    private static int[] m_pauseMenuItems = { 14, 23, 28, 17 };
    /**
     * After updateSoundOption this is the same array object as m_pauseMenuItems, not a copy, so a
     * label write through one is seen through the other.
     */
    private static int[] m_menuItems;
    /**
     * Game time at which a patient was sent to a station. The station highlight is cleared once
     * 250 ms have passed since then.
     */
    private long m_walkingToTableStart;
    /**
     * Station shown as the send target right after a patient is sent there, or -1 if there is
     * none.
     */
    int m_selectedStation = -1;
    boolean m_walkingToTable = false;
    private long m_messageStartTime;
    private static int ITEM_SOUND_CURSOR;
    private static int ITEM_ABORT;
    /**
     * Money earned in the current level. initLevel resets it, finishLevel compares it with the
     * saved best, and the HUD and results screen show it.
     */
    int m_score = 0;
    private int m_grade = 0;
    Game game;
    int m_reserved;
    public boolean dontRestart = false;
    private int m_menuCursor;
    /**
     * Screen state that updateGame and paintGame act on. 0 is play, 7 is the shop, 9 is the level
     * intro, 10 and 11 are the tutorial, 13 and 14 are quit confirmations, 1 and 12 are result
     * screens, and 6 and 8 request a page change.
     */
    int gameState;
    /**
     * Static, so the pause menu flag is shared by all controllers rather than held per instance.
     */
    static boolean m_menuActive;
    /**
     * Pause menu page. 0 is the main list, 1 and 2 are two-entry confirmations (leave, restart),
     * and 3 is the sound-status message, which closes after 500 ms.
     */
    private int menuMode = 0;
    private int m_ticks = 0;
    /**
     * Number of waiting chairs from the CHAIRS line. The chairs are the stations that follow the
     * three reception entries.
     */
    int chairCount;
    /**
     * Number of leading tiles, taken from the CARPETS line, that keep their file order and are
     * drawn below everything else.
     */
    private int carpetCount;
    /**
     * Treatment stage lists read from the map. There are always eight rows; a row stays null when
     * its line is empty.
     */
    int[][] treatmentStages;
    /**
     * Walk graph nodes scaled to screen coordinates, with nodeLinks giving each node's neighbour
     * indices.
     */
    Point[] nodeCoords;
    int[][] nodeLinks;
    int exitNode;
    int firstNode;
    /**
     * Patient count from the PATIENTS line. It sizes m_patients and the sort arrays used for
     * selection and drawing.
     */
    private int m_maxPatients;
    /**
     * Patients cured this level. The results screen shows it and counts the rest of the admitted
     * patients as failed.
     */
    int curedCount = 0;
    /**
     * First free waiting chair found on the last tick, or -1 if every chair is taken. A new
     * patient is admitted only when this is set.
     */
    int freeChair_;
    /**
     * Number of patients let into the hospital so far. The per-tick update and assignment loops
     * only visit patient indices below this count.
     */
    private int activePatients_;
    Patient[] m_patients;
    /**
     * Three queue slots that hold patient indices, with -1 marking a free slot.
     * assignPatientsToStations shifts the entries toward slot 0 over successive ticks.
     */
    int[] m_patientSlots = { -1, -1, -1 };
    /**
     * Count of patients heading to reception stations, recomputed each tick. When it reaches
     * three, station 0 is marked occupied.
     */
    private int patientCountAtReception_ = 0;
    /**
     * Index of the selected patient, or -1 if none is selected. Many paths index m_patients with
     * it, so they check it is non-negative first or run only in modes where it is set.
     */
    int m_selectedPatient = -1;
    private int m_mapWidth;
    private int m_mapHeight;
    private Image topPanelImage;
    private Image topPanelOverlayImage;
    private Image m_borderLeftImage;
    private Image m_borderRightImage;
    /**
     * Scaled map point from the CAMERA line. The camera pans there when a normal level starts.
     */
    private Point m_cursorStart;
    /**
     * Set while the camera follows a selected patient. Cleared while the camera points at a
     * candidate station instead.
     */
    boolean m_patientSelected = false;
    /**
     * Saved best score for this level, read by finishLevel before the new score may replace it.
     * The results screen shows it.
     */
    private int m_previousBest = 0;
    /**
     * Selection mode. 0 picks a patient, 1 picks a station for that patient, 2 means the nurse is
     * selected, and 3 picks the doctor the nurse will assist.
     */
    int m_selectMode = 0;
    Doctor[] doctors_;
    /**
     * Running treatment minigame, or null. While set, world input stops; while it is set but no
     * longer active, its result popup waits for the player.
     */
    private TimedEffect m_activeActivity;
    /**
     * Doctor the nurse is assigned to, or -1 while she stays at her base position.
     */
    public int nurseDoctor;
    public int doctorCursor;
    public Point nursePos;
    private int nurseStartCost;
    /**
     * Actor that stands for the nurse. Its currentFrame is her upgrade level: -1 means the map has
     * no nurse, 0 shows her only in the shop with a price icon, and values above 0 make her appear
     * and selectable in play.
     */
    Actor nurseStation;
    private boolean m_starBonus = false;
    public boolean m_finalBonus = false;
    /**
     * Station footprint sizes from the tile configuration, indexed by a station's stateIndex. The
     * shop uses the height to place price icons above stations.
     */
    Point[] stationSizes;
    /**
     * Current tutorial step. It indexes m_goalTexts and selects the per-goal checks in updateGame.
     * initLevel sets it to -1 so that the first advanceGoal shows goal 0.
     */
    private int goalIndex;
    /**
     * Game time when the current timed tutorial goal message was closed. Goal timers measure from
     * this value.
     */
    private long goalStartTime;
    private static int[] m_goalTexts;

    /**
     * Sets the pause menu positions that handleMenuInput compares the cursor with. It also fills
     * the table of tutorial message text ids.
     */
    static
    {
        int[] shopItems = { 14, 23, 17 };
        // The sound entry is at position 2 of the pause list, so the cursor position and the label
        // index ITEM_SOUND are the same.
        ITEM_SOUND_CURSOR = 2;
        ITEM_ABORT = 2;
        ITEM_ABORT = 3;
        // text ids of the tutorial messages, one per goal
        m_goalTexts = new int[] { 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98 };
        int[] altGoalTexts = { 80, 81, 82, 83, 102, 103, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98 };
    }

    /**
     * Only stores the game. Nothing is loaded until onGameStateChange receives load step 3.
     */
    protected HospitalGameController(Game game)
    {
        Tables.logMessage(1, "creating game");
        this.game = game;
    }

    /**
     * Shows the next tutorial message: state 11 with the clock stopped. The pointer is cleared so
     * that the tap which completed a goal cannot also dismiss the new message. goalIndex rises by
     * one, so a start value of -1 shows message 0.
     */
    private void advanceGoal()
    {
        gameState = 11;
        game.clearPointer();
        goalIndex++;
        Game.setClockRunning(false);
    }

    /**
     * Called as the loader moves through Game.loadStep. Step 3 loads images and parses the level
     * files, step 12 sets up the level, and step 13 moves the loader to 999.
     */
    protected final void onGameStateChange()
    {
        if (Game.loadStep == 3)
        {
            ((HospitalCanvas) game).loadImages();
            Tables.logMessage(1, "loadimages");
            System.out.println("########  Controller.m_selectedLevel#########" + Game.selectedLevel);
            System.out.println("#################top_panel");
            if (Game.selectedLevel < 0 || Game.selectedLevel >= 10)
            {
                int level = Game.selectedLevel;
            }
            topPanelImage = Game.loadImage("/top_panel.png");
            topPanelOverlayImage = Game.loadImage("/top_panel_overlay.png");
            m_iconStar = Game.loadImage("/star.png");
            expletivesImage = Game.loadImage("/expletives.png");
            // Side border images are needed only when the screen is wider than the game area.
            // paintBackgroundSides draws them only under the same test.
            if (HospitalCanvas.screenWidth > game.myWidth) {
                m_borderLeftImage = Game.loadImage("/border_left.png");
                m_borderRightImage = Game.loadImage("/border_right.png");
                System.out.println("#################border_right");
            }
            // The order matters. loadMap builds m_stations, m_tiles, carpetCount and the tile type
            // flags. loadTileConfig then loads images only for flagged types and sorts m_tiles.
            // loadLevelPatients fills m_patients. A failure is logged and loading still reports
            // completion.
            try
            {
                loadMap();
                loadTileConfig();
                loadLevelPatients();
            }
            catch(Throwable throwable)
            {
                Tables.logMessage(1, "exception loading images " + throwable);
            }
            Tables.logMessage(1, "imageload complete");
            return;
        }
        if (Game.loadStep == 12)
        {
            dontRestart = true;
            // The shop opens first only outside the tutorial and only when the player has cash.
            // Otherwise the level starts directly.
            if (!game.pendingExit && game.cash != 0)
            {
                initLevel(true);
                return;
            }
            initLevel(false);
            return;
        }
        if (Game.loadStep == 13)
        {
            Game.loadStep = 999;
        }
    }

    /**
     * Resets per-level counters, selection, camera scroll and game time, then picks the opening
     * state. With the shop it is state 7 with the camera at the origin. In the tutorial it is the
     * first goal message. Otherwise it is the state-9 intro, panning to the CAMERA point. It then
     * starts the clock and music through enterGameView and runs one updateGame. Any exception is
     * logged and the level is left as far as it got.
     */
    public final void initLevel(boolean shop)
    {
        try
        {
            m_score = 0;
            SoundPlayer.stopSound();
            m_menuCursor = 0;
            // Clears every station occupant so that no station keeps a patient from an earlier run
            // until the next assignment pass.
            for (int index = 0; index < m_stations.length; index++) {
                m_stations[index].lastY = -1;
            }
            activePatients_ = 0;
            curedCount = 0;
            freeChair_ = -1;
            m_selectedPatient = -1;
            patientCountAtReception_ = 0;
            m_starBonus = false;
            m_finalBonus = false;
            // Setting both scroll endpoints to the current camera, with zero times, stops any pan
            // animation that was left over from before.
            HospitalCanvas.scrollEndTime = 0L;
            HospitalCanvas.scrollStartTime = 0L;
            HospitalCanvas.fromX = game.cameraX;
            HospitalCanvas.fromY = game.cameraY;
            HospitalCanvas.toX = game.cameraX;
            HospitalCanvas.toY = game.cameraY;
            m_selectedStation = -1;
            m_walkingToTable = false;
            m_ticks = 0;
            // Arrival times, the time limit and the intro timeout are all measured from this zero.
            Game.gameTime = 0L;
            if (shop)
            {
                m_shopScreen = new UpgradeScreen(this);
                m_shopScreen.loadImages();
                gameState = 7;
                ((HospitalCanvas)(game)).cameraX = 0;
                ((HospitalCanvas)(game)).cameraY = 0;
            }
            else if (game.pendingExit)
            {
                goalIndex = -1;
                advanceGoal();
            } else
            {
                gameState = 9;
                game.setPanTarget(m_cursorStart.x, m_cursorStart.y);
            }

            doctorCursor = -1;
            m_selectMode = 0;
            enterGameView();
            updateGame();
            return;
        }
        catch (Throwable throwable)
        {
            Tables.logMessage(1, "exception in intialise game: " + throwable);
            return;
        }
    }

    /**
     * Back key 11 or a cancel tap: inside a submenu it returns to the main list, on the main list
     * it resumes play, and during play it opens the pause menu.
     */
    final void handleBackInput()
    {
        if (Game.consumeKey(11) || game.isCancelHit()) {
            if (m_menuActive)
            {
                if (menuMode == 0) {
                    enterGameView();
                    return;
                }
                menuMode = 0;
                m_menuCursor = 0;
                return;
            }
            openMenu();
        }
    }

    public static void emptyHook()
    {
    }

    /**
     * Moves the menu cursor with keys 5 and 6, clamping it to the list rather than wrapping. Keys
     * 7 or 10 act on the current entry. On the main list, entry 0 resumes, ITEM_SOUND_CURSOR
     * toggles music, ITEM_ABORT opens confirmation 1 and entry 1 opens confirmation 2. In a
     * confirmation, entry 0 goes back and entry 1 confirms.
     */
    public final void handleMenuInput()
    {
        if (Game.consumeKey(5))
        {
            m_menuCursor--;
            if (m_menuCursor < 0)
            {
                m_menuCursor = 0;
            }
        } else
            if (Game.consumeKey(6))
            {
                m_menuCursor++;
                // Confirmation pages have exactly two entries, so the cursor there stops at 1. The
                // main list stops at its last index.
                int maxItem = 1;
                if (menuMode == 0)
                {
                    maxItem = m_menuItems.length - 1;
                }

                if (m_menuCursor > maxItem)
                {
                    m_menuCursor = maxItem;
                }
            } else
            {
                if (Game.consumeKey(7) || Game.consumeKey(10))
                {
                    if (menuMode == 0)
                    {
                        if (m_menuCursor == 0)
                        {
                            enterGameView();
                        } else
                        {
                            if (m_menuCursor == ITEM_SOUND_CURSOR)
                            {
                                // Flips music and rewrites the sound label, then shows the status
                                // message as mode 3. The check at the end of this method closes it
                                // after 500 ms.
                                Game.musicPlaying = !Game.musicPlaying;
                                updateSoundOption();
                                menuMode = 3;
                                m_messageStartTime = System.currentTimeMillis();
                            } else
                            {
                                if (m_menuCursor == ITEM_ABORT)
                                {
                                    menuMode = 1;
                                    m_menuCursor = 0;
                                } else
                                {
                                    if (m_menuCursor == 1)
                                    {
                                        menuMode = 2;
                                        m_menuCursor = 0;
                                    }
                                }
                            }
                        }
                    } else
                    {
                        if (m_menuCursor == 0)
                        {
                            menuMode = 0;
                            m_menuCursor = 0;
                        } else
                        {
                            if (menuMode == 1)
                            {
                                // Leaving the level goes through state 8. The next updateGame
                                // turns it into a page change request.
                                gameState = 8;
                            } else
                            {
                                if (menuMode == 2)
                                {
                                    // restart the level from scratch
                                    for (int index = 0; index < doctors_.length; index++)
                                    {
                                        Doctor doctor = doctors_[index];
                                        doctor.streak = 0;
                                        doctor.lastPatient = -1;
                                    }
                                    // Restarting sends the nurse back to her base. Doctor streaks,
                                    // patient state and the queue slots are also cleared before
                                    // initLevel runs.
                                    nurseDoctor = -1;
                                    for (int index = 0; index < m_patients.length; index++)
                                    {
                                        m_patients[index].reset();
                                    }
                                    for (int index = 0; index < m_patientSlots.length; index++)
                                    {
                                        m_patientSlots[index] = -1;
                                    }
                                    // Must be cleared before initLevel, because initLevel's own
                                    // updateGame call skips world input while an activity exists.
                                    m_activeActivity = null;
                                    initLevel(false);
                                } else
                                {
                                    if (menuMode == 3)
                                    {
                                        menuMode = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        // Keeps the sound message up for at most 500 ms of wall time, measured from when it was
        // opened.
        if (menuMode == 3 && System.currentTimeMillis() > m_messageStartTime + 500L) {
            menuMode = 0;
        }
    }

    /**
     * Handles key input in play for the four selection modes. Keys 9 and 8 move forward and back,
     * key 7 confirms and key 10 returns. Pointer input is handled separately in updateGame.
     */
    private void handleSelectionInput()
    {
        switch (m_selectMode)
        {
        case 0: // select patient
            if (Game.consumeKey(9))
            {
                selectNextPatient();
            } else
            {
                if (Game.consumeKey(8))
                {
                    selectPreviousPatient();
                }
            }
            // Confirming a patient who has departed (checked through the departed flag) pauses
            // them and starts their treatment minigame. Otherwise, a patient not in transit moves
            // to station choice and the camera pans to their first candidate. If there is no
            // candidate, the mode still becomes 1 and the camera stays where it was.
            if (Game.consumeKey(7) && m_selectedPatient >= 0) {
                if (m_patients[m_selectedPatient].departed)
                {
                    m_patients[m_selectedPatient].paused = true;
                    startTreatment();
                    return;
                }
                if (!m_patients[m_selectedPatient].transit)
                {
                    m_selectMode = 1;
                    int station = m_patients[m_selectedPatient].nextCandidate();
                    if (station >= 0)
                    {
                        game.setPanTarget(m_stations[station].target.x, m_stations[station].target.y);
                        m_patientSelected = false;
                        return;
                    }
                }

            }
            break;

        case 1: // select station
            if (Game.consumeKey(8))
            {
                int station = m_patients[m_selectedPatient].prevCandidate();
                if (station >= 0)
                {
                    game.setPanTarget(m_stations[station].target.x, m_stations[station].target.y);
                    m_patientSelected = false;
                }
            } else if (Game.consumeKey(9))
            {
                int station = m_patients[m_selectedPatient].nextCandidate();
                if (station >= 0)
                {
                    game.setPanTarget(m_stations[station].target.x, m_stations[station].target.y);
                    m_patientSelected = false;
                }
            }
            // Confirming commits the patient to the station currently chosen through nextCandidate
            // or prevCandidate, then returns to patient mode.
            if (Game.consumeKey(7) && m_selectedPatient >= 0) {
                focusSelectedPatient();
            }
            if (Game.consumeKey(10))
            {
                // Back cancels station choice without sending the patient and turns the camera
                // back to them.
                m_selectMode = 0;
                m_patientSelected = true;
                game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
                return;
            }
            break;

        case 2: // nurse
            if (Game.consumeKey(9))
            {
                selectNextPatient();
            } else
            {
                if (Game.consumeKey(8))
                {
                    selectPreviousPatient();
                }
            }
            if (Game.consumeKey(7))
            {
                // Confirming on the nurse starts doctor choice by moving the doctor cursor on by
                // one with wrap-around. With 3 doctors, cursor 2 becomes 0 and a first use (cursor
                // -1) becomes 0.
                m_selectMode = 3;
                doctorCursor++;
                if (doctorCursor > doctors_.length - 1)
                {
                    doctorCursor = 0;
                }
                game.setPanTarget(doctors_[doctorCursor].seat.x, doctors_[doctorCursor].seat.y);
                return;
            }
            break;

        case 3: // doctor
            if (Game.consumeKey(9))
            {
                doctorCursor++;
                if (doctorCursor > doctors_.length - 1)
                {
                    doctorCursor = 0;
                }
                game.setPanTarget(doctors_[doctorCursor].seat.x, doctors_[doctorCursor].seat.y);
            } else
                if (Game.consumeKey(8))
                {
                    doctorCursor--;
                    if (doctorCursor < 0)
                    {
                        doctorCursor = doctors_.length - 1;
                    }
                    game.setPanTarget(doctors_[doctorCursor].seat.x, doctors_[doctorCursor].seat.y);
                }
            if (Game.consumeKey(7))
            {
                // Confirming assigns the nurse to the doctor under the cursor. From then on
                // getTargetPosition returns a spot next to that doctor.
                m_selectMode = 2;
                nurseDoctor = doctorCursor;
            }
            if (Game.consumeKey(10))
            {
                // Back leaves doctor choice without reassigning the nurse and pans to where she
                // currently stands.
                m_selectMode = 2;
                Point nursePoint = getTargetPosition();
                game.setPanTarget(nursePoint.x, nursePoint.y);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Cycles forward through the selectable patients and the nurse in screen order. Each gets the
     * key x*1000+y; the nurse takes the extra last slot. Sorting these keys orders by x, then by y
     * when x is equal, provided y stays below 1000. For example, a patient at (80,200) has key
     * 80200 and comes before one at (120,45) with key 120045. Patients that are inactive, hidden,
     * discharged or not yet arrived are skipped, and so is the nurse unless she has been bought.
     */
    public final void selectNextPatient()
    {
        int[] order = new int[m_maxPatients + 1];
        int totalSize = order.length;
        Point nursePoint = null;
        // When the nurse is not bought her key stays 0, so she sorts to the front, but the
        // candidate test skips her.
        if (nurseStation.currentFrame > 0)
        {
            System.out.println("m_nurseBaseStation.m_StationLevel" + nurseStation.currentFrame);
            nursePoint = getTargetPosition();
            order[m_maxPatients] = nursePoint.x * 1000 + nursePoint.y;
        }
        int currentIndex = -1;
        // With nothing selected in patient mode, the search starts just after patient 0's place in
        // the sorted order.
        if (m_selectedPatient == -1 && m_selectMode == 0)
        {
            m_selectedPatient = 0;
        }

        for (int i = 0; i < m_maxPatients; i++)
        {
            order[i] = m_patients[i].posX * 1000 + m_patients[i].posY;
        }

        int[] indices = Game.sortIndices(order);

        // find the current index in the sorted order
        for (int i = 0; i < indices.length; i++)
        {
            if (m_selectMode == 2 && indices[i] == m_maxPatients)
            {
                currentIndex = i;
                break;
            }
            if (m_selectMode == 0 && indices[i] == m_selectedPatient)
            {
                currentIndex = i;
                break;
            }

        }
        int tries = 0;
        while (true)
        {
            currentIndex++;
            if (currentIndex > totalSize - 1)
            {
                currentIndex = 0;
            }
            // the last entry stands for the nurse
            int candidate = indices[currentIndex];
            if (candidate == m_maxPatients && nurseStation.currentFrame > 0)
            {
                m_selectMode = 2;
                m_selectedPatient = -1;
                break;
            }
            if (candidate < m_maxPatients &&
                    m_patients[candidate].active && m_patients[candidate].visible
                    && !m_patients[candidate].discharged && m_patients[candidate].arrived)
            {
                m_selectMode = 0;
                m_selectedPatient = candidate;
                break;
            }
            tries++;
            // Gives up after m_maxPatients+1 rejected candidates, which covers the whole list
            // once, and clears the selection without moving the camera.
            if (tries > m_maxPatients)
            {
                m_selectedPatient = -1;
                return;
            }
        }
        // The nurse was chosen, so the camera pans to her current spot; otherwise it follows the
        // chosen patient.
        if (m_selectMode == 2)
        {
            if (nurseStation.currentFrame > 0)
            {
                game.setPanTarget(nursePoint.x, nursePoint.y);
                return;
            }
        } else
        {
            game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
            m_patientSelected = true;
        }
    }

    /**
     * Same search as selectNextPatient, but it steps backward through the sorted order and wraps
     * from position 0 to the last position, m_maxPatients.
     */
    private void selectPreviousPatient()
    {
        int[] positions = new int[m_maxPatients + 1];
        Point nursePoint = null;
        if (nurseStation.currentFrame > 0)
        {
            nursePoint = getTargetPosition();
            positions[m_maxPatients] = nursePoint.x * 1000 + nursePoint.y;
            System.out.println(" coordsArray[m_numberOfPatientsInList] === " + positions[m_maxPatients]);
        }

        int currentIndex = -1;
        if (m_selectedPatient == -1 && m_selectMode == 0)
        {
            m_selectedPatient = 0;
        }

        for (int i = 0; i < m_maxPatients; i++)
        {
            positions[i] = m_patients[i].posX * 1000 + m_patients[i].posY;
        }
        int[] indices = Game.sortIndices(positions);

        for (int i = 0; i < indices.length; i++)
        {
            if (m_selectMode == 2 && indices[i] == m_maxPatients)
            {
                currentIndex = i;
                break;
            }
            if (m_selectMode == 0 && indices[i] == m_selectedPatient)
            {
                currentIndex = i;
                break;
            }

        }
        int tries = 0;
        while (true)
        {
            currentIndex--;
            if (currentIndex < 0)
            {
                currentIndex = m_maxPatients;
            }
            int candidate = indices[currentIndex];
            if (candidate == m_maxPatients && nurseStation.currentFrame > 0)
            {
                m_selectMode = 2;
                m_selectedPatient = -1;
                break;
            }
            if (candidate < m_maxPatients && m_patients[candidate].active && m_patients[candidate].visible
                    && !m_patients[candidate].discharged && m_patients[candidate].arrived)
            {
                m_selectMode = 0;
                m_selectedPatient = candidate;
                break;
            }
            tries++;
            if (tries > m_maxPatients)
            {
                m_selectedPatient = -1;
                return;
            }
        }
        // Here nursePoint is always set, because the nurse is only chosen when
        // nurseStation.currentFrame > 0, which also set nursePoint above.
        if (m_selectMode == 2)
        {
            game.setPanTarget(nursePoint.x, nursePoint.y);
            return;
        }
        game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
        m_patientSelected = true;
    }

    /**
     * Points the menu list at the pause items and writes text 28 into the sound slot when music
     * plays, or 29 when it does not. The array is shared, so the label stays changed for later
     * menu opens.
     */
    private static void updateSoundOption()
    {
        m_menuItems = m_pauseMenuItems;
        int textId;
        if (Game.musicPlaying)
        {
            textId = 28;
        } else
        {
            textId = 29;
        }
        m_menuItems[ITEM_SOUND] = textId;
    }

    /**
     * Freezes game time while the menu is open. It always opens on the main list and stops any
     * sound.
     */
    final void openMenu()
    {
        Game.setClockRunning(false);
        menuMode = 0;
        updateSoundOption();
        m_menuActive = true;
        SoundPlayer.stopSound();
    }

    /**
     * Leaves the menu or a loading step and returns to the game view. lastTickMillis is reset both
     * before and after starting the music, so the next tick measures from now and not from when
     * the game was paused. The clock is not restarted in the shop or in the quit confirmations.
     * Track 2 plays in the shop and track 0 elsewhere, only if music is on.
     */
    private void enterGameView()
    {
        Game.lastTickMillis = System.currentTimeMillis();
        if (gameState != 7 && gameState != 13 && gameState != 14)
        {
            Game.setClockRunning(true);
        }
        m_menuActive = false;
        if (Game.musicPlaying)
        {
            int track;
            if (gameState == 7)
            {
                track = 2;
            } else
            {
                track = 0;
            }
            game.sound.playSound(track, 1000, game.musicVolume);
        }
        Game.lastTickMillis = System.currentTimeMillis();
    }

    /**
     * Runs once per frame. Pointer taps are handled first, only when no minigame exists, no menu
     * is open, and the shop is not in the middle of a purchase. The method then acts on gameState.
     * Each branch returns, so exactly one state's logic runs per call, apart from state 8, which
     * carries on into the later tests. Any throwable is logged and the frame is skipped.
     */
    protected final void updateGame()
    {
        try
        {
            if (m_activeActivity == null && !m_menuActive && game.hasPointer()
                    && (m_shopScreen == null || !m_shopScreen.purchasing))
            {
                // Patient and nurse taps count only in play, only between the side borders, and
                // only once patients are loaded.
                if (game.pointerX > sideMargin && game.pointerX < HospitalCanvas.screenWidth - sideMargin && gameState == 0 && m_patients != null)
                {
                    boolean nurseHit = false;
                    if (nurseStation.currentFrame > 0)
                    {
                        int nursePosX = getTargetPosition().x;
                        int nursePosY = getTargetPosition().y;
                        // The nurse hit box is 35 by 63 pixels, standing on her feet point. For a
                        // nurse at (100,200) with the camera at (0,0), the box spans x 83 to 118
                        // and y 137 to 200.
                        int nurseScreenX = nursePosX - 17 - ((HospitalCanvas)(game)).cameraX;
                        int nurseScreenY = nursePosY - 63 - ((HospitalCanvas)(game)).cameraY;
                        if (game.isPointerInside(nurseScreenX, nurseScreenY, nurseScreenX + 35, nurseScreenY + 63, 1))
                        {
                            nurseHit = true;
                            m_selectMode = 2;
                            m_selectedPatient = -1;
                            game.clearPointer();
                        }
                    }
                    if (!nurseHit) {
                        // The loop does not stop at the first hit. When patients overlap, the one
                        // with the highest index under the pointer ends up selected.
                        for (int i = 0; i < m_patients.length; i++)
                        {
                            Patient patient = m_patients[i];
                            if (patient != null && patient.arrived && !patient.discharged)
                            {
                                int boundsX = patient.getBoundsX() - ((HospitalCanvas)(game)).cameraX;
                                int boundsY = patient.getBoundsY() - ((HospitalCanvas)(game)).cameraY;
                                int boundsX2 = boundsX + Patient.getWidthOffset();
                                int boundsY2 = boundsY + Patient.getHeightOffset();
                                if (game.isPointerInside(boundsX, boundsY, boundsX2, boundsY2, 1))
                                {
                                    m_selectedPatient = i;
                                    m_selectMode = 0;
                                    if (m_patients[m_selectedPatient].departed)
                                    {
                                        m_patients[m_selectedPatient].paused = true;
                                        startTreatment();
                                    }
                                }
                            }
                        }
                    }
                }
                // Station taps are tested in play and in the shop, after the patient test. In
                // play, a tap on a station is therefore read against whatever patient is selected
                // at that point.
                if ((gameState == 0 || gameState == 7) && m_stations != null)
                {
                    boolean nurseStationHit = false;
                    if (gameState == 7)
                    {
                        Actor station = nurseStation;
                        int stationScreenX = station.getLeft() - ((HospitalCanvas)(game)).cameraX;
                        int stationScreenY = station.getTop() - ((HospitalCanvas)(game)).cameraY;
                        int stationScreenX2 = stationScreenX + station.getWidth();
                        int stationScreenY2 = stationScreenY + station.getHeight();
                        if (game.isPointerInside(stationScreenX, stationScreenY, stationScreenX2, stationScreenY2, 1))
                        {
                            // In the shop, the nurse is addressed as station index
                            // m_stations.length, one past the last real station.
                            m_shopScreen.stationIndex = m_stations.length;
                            // While the shop is already purchasing in mode 1, a repeated tap on
                            // the nurse does not call purchaseUpgrade again.
                            if (!m_shopScreen.purchasing || m_shopScreen.mode != 1)
                            {
                                m_shopScreen.purchaseUpgrade();
                            }
                            nurseStationHit = true;
                        }
                    } else
                    {
                        System.out.println("in Else part of (m_gameState == GAMESTATE_SHOP)");
                    }
                    if (!nurseStationHit)
                    {
                        for (int j = 0; j < m_stations.length; j++)
                        {
                            Actor station = m_stations[j];
                            if (station != null)
                            {
                                int x = station.getLeft() - ((HospitalCanvas)(game)).cameraX;
                                int y = station.getTop() - ((HospitalCanvas)(game)).cameraY;
                                int x2 = x + station.getWidth();
                                int y2 = y + station.getHeight();
                                if (game.isPointerInside(x, y, x2, y2, 1))
                                {
                                    new StringBuffer("clicked station index ").append(j).append(", type ").append(station.stateIndex).toString();
                                    if (gameState == 7)
                                    {
                                        m_shopScreen.stationIndex = j;
                                        m_shopScreen.purchaseUpgrade();
                                    }
                                    else
                                        if (gameState == 0)
                                        {
                                            // With the nurse selected, tapping a station of
                                            // stateIndex 2 assigns her to the doctor seated there.
                                            // If several doctors share the station, the last one
                                            // matched is used.
                                            if (m_selectMode == 2)
                                            {
                                                if (m_stations[j].stateIndex == 2)
                                                {
                                                    doctorCursor = -1;
                                                    for (int k = 0; k < doctors_.length; k++)
                                                    {
                                                        if (doctors_[k].station == j)
                                                        {
                                                            doctorCursor = k;
                                                        }
                                                    }
                                                    if (doctorCursor >= 0)
                                                    {
                                                        nurseDoctor = doctorCursor;
                                                    }
                                                }
                                            } else
                                                if (m_selectedPatient >= 0)
                                                {
                                                    Patient patient = m_patients[m_selectedPatient];
                                                    int[] candidates = patient.getCandidates();
                                                    boolean canSend = false;
                                                    // The candidate list ends at its first -1 entry. The
                                                    // patient is sent only if the tapped station is on
                                                    // that list and the patient is not already in
                                                    // transit.
                                                    for (int l = 0; l < candidates.length && candidates[l] != -1; l++)
                                                    {
                                                        if (candidates[l] == j && !patient.transit)
                                                        {
                                                            canSend = true;
                                                        }
                                                    }
                                                    if (canSend) {
                                                        patient.candidate = j;
                                                        m_selectedStation = j;
                                                        // Starts the 250 ms station highlight that is
                                                        // cleared in the play-state branch below.
                                                        m_walkingToTable = true;
                                                        m_walkingToTableStart = Game.getGameTimeInt();
                                                        focusSelectedPatient();
                                                        new StringBuffer("SENDING PATIENT ").append(m_selectedPatient).append(" TO STATION ").append(j).toString();
                                                    }
                                                }
                                        }
                                }
                            }
                        }
                    }
                }
            }
            // State 8 asks for a page change with true and then falls through. State 6 asks with
            // false and stops processing here.
            if (gameState == 8)
            {
                m_menuActive = false;
                game.requestPageChange(true);
            }

            if (gameState == 6)
            {
                m_menuActive = false;
                game.requestPageChange(false);
                return;
            }
            // While the pause menu is open, only menu input runs, so the clock, patients and
            // camera stay still.
            if (m_menuActive)
            {
                handleBackInput();
                handleMenuInput();
                return;
            }

            if (gameState == 7)
            {
                m_shopScreen.update();
                ((HospitalCanvas)(game)).updateCamera();
                return;
            }
            // The level intro starts play on its own once game time passes 4000 ms, or earlier on
            // a confirm key or a tap.
            if (gameState == 9 && !m_menuActive)
            {
                long timeInState = Game.getGameTimeInt();
                if (timeInState > 4000L)
                {
                    startGameplay();
                    return;
                }
                if (Game.consumeKey(10) || Game.consumeKey(7) || game.handleTap())
                {
                    startGameplay();
                }
                return;
            }

            if (gameState == 0)
            {
                updateEffectsTicks();
                long elapsedTime = Game.getGameTimeInt();
                // The time limit and game time are in the same units. For example, a limit of
                // 120000 with 50000 elapsed leaves 70000.
                m_timeLeft = m_timeLimit - elapsedTime;
                if (m_timeLeft <= 0L)
                {
                    // time is up: patients who have not come in yet never will
                    m_timeLeft = 0L;
                    for (int i = 0; i < m_patients.length; i++)
                    {
                        if (!m_patients[i].visible)
                        {
                            m_patients[i].active = false;
                        }
                    }
                }
                handleBackInput();
                // Each frame the minigame is first given a chance to activate. The walking
                // highlight times out, then a completed activity is cleared, and an active one is
                // ticked.
                if (m_activeActivity != null)
                {
                    m_activeActivity.checkActivation();
                }
                if (m_walkingToTable && Game.getGameTimeInt() > m_walkingToTableStart + 250L)
                {
                    m_walkingToTable = false;
                    m_selectedStation = -1;
                }
                if (m_activeActivity != null && m_activeActivity.checkCompleted())
                {
                    m_activeActivity = null;
                }
                if (m_activeActivity != null && m_activeActivity.active)
                {
                    m_activeActivity.tick();
                }
                boolean refresh = false;
                // The world (camera, patients, stations) moves only with no minigame or with an
                // active one. While a finished minigame shows its result popup, everything is held
                // still.
                if (m_activeActivity == null)
                {
                    handleBackInput();
                    handleSelectionInput();
                    refresh = true;
                } else if (m_activeActivity.active)
                {
                    refresh = true;
                }

                if (refresh)
                {
                    ((HospitalCanvas)(game)).updateCamera();
                    assignPatientsToStations();
                    return;
                }
                return;
            }
            // Tutorial play. The cancel input opens quit confirmation 13. The first switch allows
            // only the input that the current goal teaches. The second switch tests whether the
            // goal is done and, if so, shows the next message.
            if (gameState == 10)
            {
                // tutorial: input allowed for the current goal
                if (Game.consumeKey(11) || game.isCancelHit())
                {
                    gameState = 13;
                    Game.setClockRunning(false);
                }
                switch (goalIndex)
                {
                // Goal 4 waits for confirm, then moves the selected patient into station choice
                // and finishes the goal immediately.
                case 4:
                    {
                        if (!Game.consumeKey(7))
                        {
                            game.hasPointer();
                            break;
                        }
                        m_selectMode = 1;
                        int next = m_patients[m_selectedPatient].nextCandidate();
                        game.setPanTarget(m_stations[next].target.x, m_stations[next].target.y);
                        m_patientSelected = false;
                        advanceGoal();
                        break;
                    }

                // Goal 5 accepts either the confirm key or a tap on station 0. The tap form sets
                // the patient's candidate to station 0 before it is committed.
                case 5:
                    if (!Game.consumeKey(7) && !sendToTappedStation(0))
                    {
                        break;
                    }
                    m_patients[m_selectedPatient].selectStation();
                    game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
                    m_patientSelected = true;
                    m_selectMode = 0;
                    break;

                // Goal 8 reacts only while patient 0 stands at station 0. The first confirm shows
                // the next candidate station, and the second sends the patient there.
                case 8:
                    if (Game.consumeKey(7) && m_patients[0].lastStation == 0)
                    {
                        if (m_selectMode == 0)
                        {
                            m_selectMode = 1;
                            int next = m_patients[m_selectedPatient].nextCandidate();
                            game.setPanTarget(m_stations[next].target.x, m_stations[next].target.y);
                            m_patientSelected = false;
                            break;
                        }
                        m_patients[m_selectedPatient].selectStation();
                        game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
                        m_patientSelected = true;
                        m_selectMode = 0;
                    }
                    break;

                case 9:
                    if (Game.consumeKey(7) && m_patients[0].lastStation == 5)
                    {
                        if (m_selectMode == 0)
                        {
                            m_selectMode = 1;
                            int next = m_patients[m_selectedPatient].nextCandidate();
                            game.setPanTarget(m_stations[next].target.x, m_stations[next].target.y);
                            m_patientSelected = false;
                            break;
                        }
                        m_patients[m_selectedPatient].selectStation();
                        game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
                        m_patientSelected = true;
                        m_selectMode = 0;
                    }
                    break;

                // Goal 11 takes confirm or a tap on station 6, then shows the next message and
                // starts the treatment minigame for the selected patient.
                case 11:
                    if (!Game.consumeKey(7) && !sendToTappedStation(6))
                    {
                        break;
                    }
                    advanceGoal();
                    startTreatment();
                    break;

                case 12:
                    if (m_activeActivity != null)
                    {
                        m_activeActivity.checkActivation();
                    }
                    break;

                case 13:
                    if (Game.consumeKey(7) && m_patients[0].lastStation == 6)
                    {
                        if (m_selectMode == 0)
                        {
                            m_selectMode = 1;
                            m_patients[m_selectedPatient].candidate = -1;
                            int next = m_patients[m_selectedPatient].nextCandidate();
                            System.out.println("newNode==" + next);
                            game.setPanTarget(m_stations[next].target.x, m_stations[next].target.y);
                            m_patientSelected = false;
                            break;
                        }
                        m_patients[m_selectedPatient].selectStation();
                        game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
                        m_patientSelected = true;
                        m_selectMode = 0;
                    }
                    break;

                default:
                    break;
                }
                updateEffectsTicks();
                // check whether the current tutorial goal has been reached
                switch (goalIndex)
                {
                // Goal 0 is a pause of 1 s on screens 160 pixels high or less and 2 s on taller
                // ones, counted from when its message was closed.
                case 0:
                    {
                        // Goal timers compare Game.gameTime with the time stored when the goal
                        // message was closed.
                        long goalTime = Game.gameTime - goalStartTime;
                        if (HospitalCanvas.screenHeight <= 160)
                        {
                            if (goalTime > 1000L)
                            {
                                advanceGoal();
                            }
                            break;
                        }
                        if (goalTime > 2000L)
                        {
                            advanceGoal();
                        }
                        break;
                    }
                case 1:
                    // Goals 1, 2, 7 and 8 finish when the tracked patient reaches a given station
                    // or focus value.
                    if (m_patients[0].focusStation == 18)
                    {
                        advanceGoal();
                    }
                    break;
                case 2:
                    if (m_patients[0].lastStation == 3)
                    {
                        advanceGoal();
                    }
                    break;
                case 3:
                    if (Game.gameTime - goalStartTime > 2000L)
                    {
                        advanceGoal();
                    }
                    break;
                case 5:
                    if (m_patients[0].lastStation == 0 && m_patients[0].stage == 1)
                    {
                        advanceGoal();
                    }
                    break;
                case 6:
                    if (!m_patients[0].inTreatment)
                    {
                        advanceGoal();
                    }
                    break;
                case 7:
                    if (m_patients[1].lastStation == 3)
                    {
                        advanceGoal();
                    }
                    break;
                case 8:
                    if (m_patients[0].lastStation == 5)
                    {
                        advanceGoal();
                    }
                    break;
                case 9:
                    // On small screens the next goal index is reached without showing its message,
                    // because goalIndex rises directly without state 11. In both cases patient 1's
                    // health is lowered by 200000.
                    if (m_patients[0].focusStation == 14)
                    {
                        if (HospitalCanvas.screenHeight > 160)
                        {
                            advanceGoal();
                        } else
                        {
                            goalIndex++;
                        }
                        m_patients[1].adjustHealth(-200000);
                    }
                    break;
                case 10:
                    if (m_patients[0].departed)
                    {
                        advanceGoal();
                        m_patients[1].adjustHealth(-200000);
                    }
                    break;
                case 12:
                    // Goal 12 ends once the minigame is gone. While it runs, it is ticked here.
                    // When it completes, it is cleared and patient 0's candidate is reset so that
                    // no send is pending.
                    if (m_activeActivity == null)
                    {
                        advanceGoal();
                        m_patients[1].adjustHealth(-200000);
                        break;
                    }
                    if (m_activeActivity.active)
                    {
                        m_activeActivity.tick();
                    }
                    if (m_activeActivity.active && m_activeActivity.started && m_activeActivity.checkCompleted())
                    {
                        m_activeActivity = null;
                        gameState = 10;
                        m_patients[0].candidate = -1;
                    }
                    break;
                case 13:
                    if (m_score > 0)
                    {
                        advanceGoal();
                        m_patients[1].adjustHealth(-200000);
                    }
                    break;
                case 14:
                    if (Game.gameTime - goalStartTime > 4000L)
                    {
                        advanceGoal();
                    }
                    break;
                case 15:
                    {
                        long goalTime = Game.gameTime - goalStartTime;
                        // Goal 15 sends patient 1 home with health -1 one second in, unless they
                        // have already been discharged, and moves on after four seconds.
                        if (!m_patients[1].discharged && goalTime > 1000L)
                        {
                            m_patients[1].health = -1;
                            m_patients[1].returnHome();
                        }
                        if (goalTime > 4000L)
                        {
                            advanceGoal();
                        }
                        break;
                    }
                case 16:
                    if (Game.gameTime - goalStartTime > 2000L)
                    {
                        advanceGoal();
                    }
                    break;
                case 17:
                    if (Game.gameTime - goalStartTime > 2000L)
                    {
                        advanceGoal();
                    }
                    break;
                default:
                    break;
                }
                // Same 250 ms station highlight timeout as in normal play.
                if (m_walkingToTable && Game.getGameTimeInt() > m_walkingToTableStart + 250L)
                {
                    m_walkingToTable = false;
                    m_selectedStation = -1;
                }
                ((HospitalCanvas)(game)).updateCamera();
                assignPatientsToStations();
                return;
            }
            // A tutorial message is on screen. Cancel opens quit confirmation 14. Confirm returns
            // to tutorial play with the clock running.
            if (gameState == 11)
            {
                // tutorial: goal message shown
                if (Game.consumeKey(11) || game.isCancelHit())
                {
                    gameState = 14;
                    Game.setClockRunning(false);
                }
                if (Game.consumeKey(10) || Game.consumeKey(7) || game.isSelectHit())
                {
                    gameState = 10;
                    Game.setClockRunning(true);
                    // Only the goals that are timed need their start time, which is recorded when
                    // their message closes.
                    if (goalIndex == 0 || goalIndex == 3 || goalIndex == 14 || goalIndex == 15 || goalIndex == 16 || goalIndex == 17)
                    {
                        goalStartTime = Game.gameTime;
                    }
                    // Goal 7 lets patient 1 in by hand, straight to station 3, and counts them as
                    // admitted.
                    if (goalIndex == 7)
                    {
                        m_patients[1].candidate = 3;
                        m_patients[1].visible = true;
                        m_patients[1].selectStation();
                        activePatients_++;
                    }
                    // Goal 18 is the last entry in m_goalTexts. Closing its message leaves the
                    // level through state 8.
                    if (goalIndex == 18)
                    {
                        gameState = 8;
                    }
                }
                return;
            }
            if (gameState == 13 || gameState == 14)
            {
                // Select in a quit confirmation leads to state 6 with the clock running, and the
                // next update then requests the page change.
                if (Game.consumeKey(10) || game.isSelectHit())
                {
                    if (gameState == 13)
                    {
                        gameState = 10;
                    } else
                    {
                        gameState = 11;
                    }
                    gameState = 6;
                    Game.setClockRunning(true);
                }
                // Cancel returns to the tutorial state that opened the confirmation: 13 goes back
                // to play (10) and 14 goes back to the message (11).
                if (Game.consumeKey(11) || game.isCancelHit())
                {
                    if (gameState == 13)
                    {
                        gameState = 10;
                    } else
                    {
                        gameState = 11;
                    }
                    Game.setClockRunning(true);
                }
                return;
            }
            // On the results screen, select goes to the bonus message when the final bonus was
            // earned, or straight to the page change otherwise.
            if (gameState == 1)
            {
                if (Game.consumeKey(10) || game.isSelectHit())
                {
                    if (m_finalBonus)
                    {
                        gameState = 12;
                        return;
                    }
                    gameState = 6;
                }
                return;
            }
            if (gameState != 12)
            {
                return;
            }
            // The final bonus message closes on any of the three confirm inputs.
            if (Game.consumeKey(10) || Game.consumeKey(7) || game.isSelectHit())
            {
                gameState = 6;
            }
            return;
        } catch (Throwable throwable)
        {
            Tables.logMessage(1, "exception in updateGame: " + throwable);
            throwable.printStackTrace();
            return;
        }
    }

    /**
     * Starts timed play. Game time restarts at zero, so patient arrival times count from the end
     * of the intro.
     */
    private void startGameplay()
    {
        gameState = 0;
        m_ticks = 0;
        Game.gameTime = 0L;
    }

    /**
     * Puts the patient into the first free queue slot and returns its index, or returns -1 when
     * all three are taken. For example, slots {4,-1,-1} plus patient 7 become {4,7,-1}, and 1 is
     * returned.
     */
    public final int addPatientToSlot(int patient_id)
    {
        int slot_idx = -1;

        for (int i = 0; i < m_patientSlots.length; i++)
        {
            if (m_patientSlots[i] == -1)
            {
                m_patientSlots[i] = patient_id;
                slot_idx = i;
                break;
            }
        }

        new StringBuffer("Adding patient ").append(patient_id).append(" to slot ").append(slot_idx).toString();

        return slot_idx;
    }

    /**
     * Rebuilds station occupancy from the admitted patients every tick, then finds a free chair
     * and admits at most one waiting patient. It updates each admitted patient, spawns effects for
     * discharged ones and compacts the queue slots. Everything that reads lastY (drawing, nurse
     * placement, chair search) depends on this pass having run.
     */
    private void assignPatientsToStations()
    {
        int i;
        for (i = 0; i < m_stations.length; i++)
        {
            m_stations[i].lastY = -1;
        }
        patientCountAtReception_ = 0;

        for (i = 0; i < activePatients_; i++)
        {
            int station_idx = m_patients[i].getStation();
            // An idle patient still holds the station they stand at, but does not claim a target.
            if (m_patients[i].idle)
            {
                station_idx = -1;
            }

            int currentStation = m_patients[i].lastStation;
            // A patient standing at any non-reception station occupies it. For stateIndex 3
            // stations, the seat station of the doctor linked to it is marked occupied by the same
            // patient.
            if (currentStation > 2 && currentStation < m_stations.length)
            {
                m_stations[currentStation].lastY = i;
                if (m_stations[currentStation].stateIndex == 3)
                {
                    m_stations[currentStation].lastY = i;
                    for (int docIdx = 0; docIdx < doctors_.length; docIdx++)
                    {
                        if (doctors_[docIdx].linkedStation == currentStation)
                        {
                            m_stations[doctors_[docIdx].station].lastY = i;
                            break;
                        }
                    }
                }
            }
            if (station_idx >= 0 && station_idx < m_stations.length)
            {
                // Targets 0 to 2 are the reception. Only the third patient heading there marks
                // station 0 occupied. For example, three such patients bring the count to 3, and
                // station 0 gets the third one's index.
                if (station_idx < 3)
                {
                    patientCountAtReception_++;
                    if (patientCountAtReception_ == 3)
                    {
                        m_stations[0].lastY = i;
                    }
                } else
                {
                    if (m_stations[station_idx].stateIndex == 3)
                    {
                        m_stations[station_idx].lastY = i;
                        for (int docIdx = 0; docIdx < doctors_.length; docIdx++)
                        {
                            if (doctors_[docIdx].linkedStation == station_idx)
                            {
                                m_stations[doctors_[docIdx].station].lastY = i;
                                break;
                            }
                        }
                        // A stateIndex 3 target has already been claimed together with its
                        // doctor's station, so the generic claim below is skipped.
                        continue;
                    }

                    // If the target is free, the patient claims it. If it is taken, the patient is
                    // recorded at the station they currently stand at.
                    if (m_stations[station_idx].lastY < 0)
                    {
                        m_stations[station_idx].lastY = i;
                    } else if (currentStation >= 0)
                    {
                        m_stations[currentStation].lastY = i;
                    }
                }
            }
        }

        // first free waiting chair
        freeChair_ = -1;
        // The chairs are stations 3 to 3+chairCount-1. With chairCount 4 that is stations 3 to 6,
        // and the lowest free one wins.
        for (i = 3; i < 3 + chairCount; i++)
        {
            if (m_stations[i].lastY < 0)
            {
                freeChair_ = i;
                break;
            }
        }

        // let the next waiting patient in once its arrival time has passed
        for (i = 0; i < m_patients.length; i++)
        {
            if (!m_patients[i].visible && m_patients[i].active)
            {
                int arrivalTime = m_patients[i].arrivalMode;
                if (Game.getGameTimeInt() > arrivalTime && freeChair_ >= 0)
                {
                    m_patients[i].candidate = freeChair_;
                    m_patients[i].visible = true;
                    m_patients[i].selectStation();
                    activePatients_++;
                    break;
                }
            }
        }

        for (i = 0; i < activePatients_; i++)
        {
            m_patients[i].update();
            // Every tenth frame, each discharged patient spawns an effect three quarters of their
            // body height above their feet. The oldest of the ten effects is pushed out.
            if (game.frameCounter % 10 == 0 && m_patients[i].discharged)
            {
                int xPos = m_patients[i].posX;
                int yPos = m_patients[i].posY - m_patients[i].bodySprite.height * 3 / 4;
                for (int k = 1; k < effects.length; k++)
                {
                    effects[k - 1] = effects[k];
                }
                effects[effects.length - 1] = new Effect(this, xPos, yPos);
            }
        }

        // close gaps in the patient slots
        for (i = 0; i < m_patientSlots.length - 1; i++)
        {
            if (m_patientSlots[i] == -1)
            {
                m_patientSlots[i] = m_patientSlots[i + 1];
                m_patientSlots[i + 1] = -1;
                if (m_patientSlots[i] >= 0)
                {
                    m_patients[m_patientSlots[i]].assignStation(i);
                }
            }
        }

    }

    /**
     * Draws the screen for the current menu page or gameState. The soft key labels for play and
     * the pause menu are drawn at the end; the other states draw their own soft keys or none.
     * Exceptions are logged and the frame is left partly drawn.
     */
    public final void paintGame(Graphics g) {
        try {
            if (m_menuActive) {
                ((HospitalCanvas) game).paintBackground(g);
                switch (menuMode) {
                    case 0:
                    case 3:
                        ((HospitalCanvas) game).hud.setFont(0);
                        game.drawMenuList(g, m_menuItems, m_menuCursor, 128, game.getText(75));
                        if (menuMode == 3) {
                            // The sound status box is 120 by 150 pixels, centred, with a 2 pixel
                            // black frame drawn as a larger rectangle behind it.
                            int msgy = (HospitalCanvas.screenHeight - 150) / 2;
                            int msgx = (HospitalCanvas.screenWidth - 120) / 2;
                            g.setColor(0);
                            g.fillRect(msgx - 2, msgy - 2, 124, 154);
                            g.setColor(29, 109, 131);
                            g.fillRect(msgx, msgy, 120, 150);
                            ((HospitalCanvas) game).hud.setFont(2);
                            String status;
                            if (Game.musicPlaying) {
                                status = game.getText(100);
                            } else {
                                status = game.getText(101);
                            }
                            ((HospitalCanvas) game).hud.drawWrappedString(g, status,
                                    msgx + 5, msgy + 40, msgx + 120 - 5, msgy + 150, 2);
                        }
                        break;

                    case 1:
                        {
                            // Both confirmation pages show the same two labels. The cursor at 0
                            // means back and at 1 means confirm.
                            int[] items = {
                                               3, 2
                                           };
                            game.drawMenuList(g, items, m_menuCursor, 128, game.getText(0));
                            break;
                        }

                    case 2:
                        {
                            ((HospitalCanvas) game).hud.setFont(0);
                            int[] items = {
                                               3, 2
                                           };
                            game.drawMenuList(g, items, m_menuCursor, 128, game.getText(0));
                            break;
                        }

                    default:
                        break;
                }
            } else if (gameState == 7) {
                // When the screen is wider than the game area, a negative camera x centres the
                // game. For example, a 360 pixel screen with a 240 pixel game gives cameraX -60.
                if (HospitalCanvas.screenWidth > game.myWidth) {
                    game.cameraX = -(HospitalCanvas.screenWidth - game.myWidth) / 2;
                }
                m_shopScreen.paint(g);
            } else if (gameState == 2) {
                System.out.println("#if (m_gameState == GAMESTATE_NEXT_LEVEL)#");
                System.out.println("###########GAMESTATE_NEXT_LEVEL##################");

            } else if (gameState == 1) {
                // level results
                Game.clearScreen(g);
                if (game.m_Menu_Level_Back == null) {
                    System.out.println("#################background_star");
                    game.m_Menu_Level_Back = Game.loadImage("/background_star.png");
                }
                HospitalCanvas.drawCentered(g, game.m_Menu_Level_Back, 0);
                ((HospitalCanvas) game).hud.setFont(2);
                // The results lines start a quarter of the way down the screen and are spaced in
                // multiples of one twenty-fifth of the screen height.
                int ypos = HospitalCanvas.screenHeight / 4 - 10;
                int lineHeight = HospitalCanvas.screenHeight / 25;
                new StringBuffer("lineHeight==").append(lineHeight).toString();
                ((HospitalCanvas) game).hud.drawWrappedString(g, game.getText(64),
                        0, HospitalCanvas.screenHeight / 8, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight, 2);
                ypos += lineHeight;
                String stars = "";
                switch (m_grade) {
                    case 0:
                        stars = game.getText(65);
                        break;
                    case 1:
                        stars = game.getText(66);
                        break;
                    case 2:
                        stars = game.getText(67);
                        break;
                    case 3:
                        stars = game.getText(68);
                        break;
                    default:
                        break;
                }
                int starw = ((HospitalCanvas) game).hud.stringWidth(stars);
                // The star image holds four equal rows stacked vertically, one per grade. The row
                // from clipHeight*grade to clipHeight*(grade+1) is shown left of the centred
                // label.
                int starsX = (HospitalCanvas.screenWidth - game.m_Stars.getWidth() * 3 - starw) / 2;
                int clipHeight = game.m_Stars.getHeight() / 4;
                new StringBuffer("clipheight===").append(clipHeight).toString();
                HospitalCanvas.drawClippedImage(g, game.m_Stars, starsX, ypos + 2,
                        0, clipHeight * m_grade, game.m_Stars.getWidth(), clipHeight * (1 + m_grade));
                ((HospitalCanvas) game).hud.drawStringCentered(g, stars, ypos, HospitalCanvas.screenWidth);
                ypos += (lineHeight << 1) + 10;
                ((HospitalCanvas) game).hud.drawStringCentered(g, game.getText(69) + " " + curedCount + " - " + game.getText(74) + " " + (activePatients_ - curedCount), ypos, HospitalCanvas.screenWidth);
                ypos += lineHeight << 1;

                ((HospitalCanvas) game).hud.drawStringCentered(g, game.getText(70) + " $" + m_previousBest, ypos, HospitalCanvas.screenWidth);
                ypos += lineHeight << 1;

                ((HospitalCanvas) game).hud.drawStringCentered(g, game.getText(71) + " $" + m_score, ypos, HospitalCanvas.screenWidth);
                ypos += lineHeight << 1;

                // The money gained is shown as zero when the new score does not beat the saved
                // best.
                int gained = m_score - m_previousBest;
                if (gained < 0) {
                    gained = 0;
                }
                ((HospitalCanvas) game).hud.drawStringCentered(g, game.getText(72) + " $" + gained, ypos, HospitalCanvas.screenWidth);
                ypos += lineHeight << 1;

                game.hud.drawStringCentered(g, game.getText(73) + " $" + game.cash, ypos, HospitalCanvas.screenWidth);
                ypos += lineHeight << 1;

                if (m_starBonus) {
                    // Bonus credits are the level group number, one more on level 24. For example,
                    // level 9 gives 1 and level 24 gives 5.
                    int bonusCredits = Game.selectedLevel / 5;
                    if (Game.selectedLevel == 24) {
                        bonusCredits++;
                    }
                    String bonusText = game.getText(123);
                    String bonus = Game.replacePlaceholder(bonusText, "$", String.valueOf(bonusCredits));
                    ((HospitalCanvas) game).hud.drawStringCentered(g, bonus, ypos, HospitalCanvas.screenWidth);
                }
                game.drawSoftKeys(g, game.getText(24), "");

            } else if (gameState == 12) {
                Game.clearScreen(g);
                if (game.m_Menu_Level_Back == null) {
                    System.out.println("#################background_star 22222");
                    game.m_Menu_Level_Back = Game.loadImage("/background_star.png");
                }
                HospitalCanvas.drawCentered(g, game.m_Menu_Level_Back, 0);
                ((HospitalCanvas) game).hud.setFont(2);
                ((HospitalCanvas) game).hud.drawWrappedString(g, game.getText(122),
                        0, HospitalCanvas.screenHeight / 3, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight, 2);
                game.drawSoftKeys(g, game.getText(24), "");
            } else if (gameState == 3) {
                game.drawSoftKeys(g, game.getText(24), "");
            } else if (gameState == 0) {
                if (gameState == 1) {
                    return;
                }
                drawGameHud(g);
            } else if (gameState == 9) {
                drawGameHud(g);
                drawStarBonus(g);
            } else if (gameState == 10) {
                drawGameHud(g);
                String sright = game.getText(1);
                String sleft = "";
                if (m_activeActivity != null && !m_activeActivity.active) {
                    sleft = game.getText(24);
                }
                game.drawSoftKeys(g, sleft, sright);
            } else if (gameState == 11) {
                // tutorial goal message
                drawGameHud(g);
                // The popup spans the full width. Its height is 8/14 of the screen unless that
                // comes to 160 or less, in which case the full height is used. For example, a 320
                // pixel screen gives 182 with y at 69, while a 240 pixel screen gives the full
                // 240.
                int popupw = HospitalCanvas.screenWidth;
                if (popupw <= 132) {
                    popupw = HospitalCanvas.screenWidth;
                }
                int popupx = HospitalCanvas.screenWidth / 2 - popupw / 2;
                int popuph = (HospitalCanvas.screenHeight << 3) / 14;
                if (popuph <= 160) {
                    popuph = HospitalCanvas.screenHeight;
                }
                int popupy = (HospitalCanvas.screenHeight - popuph) / 2;
                g.setColor(0);
                g.fillRect(popupx - 2, popupy - 2, popupw + 4, popuph + 4);
                g.setColor(29, 109, 131);
                g.fillRect(popupx, popupy, popupw, popuph);
                try {
                    ((HospitalCanvas) game).hud.setFont(2);
                    // Clamps the goal index to the last message so that the table lookup stays in
                    // bounds.
                    if (goalIndex >= m_goalTexts.length) {
                        goalIndex = m_goalTexts.length - 1;
                    }
                    int textId = m_goalTexts[goalIndex];
                    ((HospitalCanvas) game).hud.drawWrappedString(g, game.getText(textId),
                            popupx, popupy + 18, popupx + popupw, popupy + popuph, 2);
                    game.drawSoftKeys(g, game.getText(99), game.getText(1));
                } catch (Exception ex) {
                }
            } else if (gameState != 13 && gameState != 14) {
                if (gameState == 4) {
                    game.drawSoftKeys(g, game.getText(24), "");
                }
            } else {
                // tutorial quit confirmation
                drawGameHud(g);
                m_overlayWidth = HospitalCanvas.screenWidth;
                if (m_overlayWidth <= 132) {
                    m_overlayWidth = HospitalCanvas.screenWidth;
                }
                m_overlayDrawX = HospitalCanvas.screenWidth / 2 - m_overlayWidth / 2;
                m_overlayHeight = (HospitalCanvas.screenHeight << 3) / 14;
                if (m_overlayHeight <= 160) {
                    m_overlayHeight = HospitalCanvas.screenHeight;
                }
                m_overlayDrawY = (HospitalCanvas.screenHeight - m_overlayHeight) / 2;
                g.setColor(0);
                g.fillRect(m_overlayDrawX - 2, m_overlayDrawY - 2, m_overlayWidth + 4, m_overlayHeight + 4);
                g.setColor(29, 109, 131);
                g.fillRect(m_overlayDrawX, m_overlayDrawY, m_overlayWidth, m_overlayHeight);
                ((HospitalCanvas) game).hud.setFont(2);
                ((HospitalCanvas) game).hud.drawWrappedString(g, game.getText(126),
                        m_overlayDrawX + 5, m_overlayDrawY + m_overlayHeight / 2 - (((HospitalCanvas) game).hud.lineHeight << 1),
                        m_overlayDrawX + m_overlayWidth - 5, m_overlayDrawY + m_overlayHeight, 2);
                game.drawSoftKeys(g, game.getText(24), game.getText(59));
            }
            // Only play and the pause menu use the shared soft key labels below; every other state
            // has finished drawing by this point.
            if (gameState != 0 && !m_menuActive) {
                return;
            }
            String sright = "";
            String sleft = "";
            if (m_menuActive) {
                if (menuMode == 3) {
                    sleft = "";
                    sright = game.getText(1);
                } else {
                    sleft = game.getText(4);
                    sright = game.getText(1);
                }
            } else if (gameState == 0) {
                // While a finished minigame's result popup waits, the left key shows text 24.
                // During station or doctor choice it shows text 78.
                if (m_activeActivity != null && !m_activeActivity.active) {
                    sleft = game.getText(24);
                } else if (m_selectMode == 1 || m_selectMode == 3) {
                    sleft = game.getText(78);
                }
                sright = game.getText(26);
            }
            game.drawSoftKeys(g, sleft, sright);
            return;
        } catch (Exception ex) {
            Tables.logMessage(1, "exception in paintgame: " + ex);
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Draws the play view: the map, then, on screens taller than 160 pixels, the top panel with
     * its time and score bars. The floating effects come next, then either the running minigame or
     * its result popup, and last the side borders so they cover anything drawn past the game area.
     */
    private void drawGameHud(Graphics g)
    {
        if (HospitalCanvas.screenWidth > game.myWidth)
        {
            game.cameraX = -(HospitalCanvas.screenWidth - game.myWidth) / 2;
        }
        System.currentTimeMillis();
        drawMap(g, false);

        if (HospitalCanvas.screenHeight > 160)
        {
            g.drawImage(topPanelImage, 0, 0, 20);
            // time bar
            int timebarw;
            if (!game.pendingExit)
            {
                // The time bar is up to 71 pixels wide, in proportion to the time left. For
                // example, 30000 left of 120000 gives 17 pixels. In the tutorial it is always
                // full.
                timebarw = (int) (71L * m_timeLeft / m_timeLimit);
            } else
            {
                timebarw = 71;
            }
            // Drawing the overlay image through a clip that starts at x 167 reveals exactly the
            // filled part of the time bar.
            g.setClip(167, 0, timebarw, HospitalCanvas.screenHeight);
            g.drawImage(topPanelOverlayImage, 0, 0, 20);
            // score bar, split into thirds by the star scores
            int passedX;
            // The 78 pixel score bar is split into three 26 pixel thirds, one per star threshold.
            // With thresholds 100, 200 and 400 and a score of 300, the result is
            // ((100*78/200)+156)/3 = 65. A score of 50 gives 78*50/100/3 = 13.
            if (m_score > starScores[3])
            {
                passedX = 78;
            } else if (m_score > starScores[2])
            {
                passedX = ((m_score - starScores[2]) * 78 / (starScores[3] - starScores[2]) + 156) / 3;
            } else if (m_score > starScores[1])
            {
                passedX = ((m_score - starScores[1]) * 78 / (starScores[2] - starScores[1]) + 78) / 3;
            } else
            {
                passedX = 78 * m_score / starScores[1] / 3;
            }
            // Same overlay trick for the score bar, clipped from x 75.
            g.setClip(75, 0, passedX, HospitalCanvas.screenHeight);
            g.drawImage(topPanelOverlayImage, 0, 0, 20);
            ((HospitalCanvas) game).hud.setFont(3);

            if (HospitalCanvas.screenWidth <= 132)
            {
                ((HospitalCanvas) game).hud.drawString(g, new StringBuffer().append(m_score).toString(), 12, 2);
            } else
            {
                ((HospitalCanvas) game).hud.drawString(g, new StringBuffer().append(m_score).toString(), 12, 2);
            }
            g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
        }
        drawEffects(g);
        if (m_activeActivity != null)
        {
            if (m_activeActivity.active)
            {
                m_activeActivity.paintEffect(g);
            } else
            {
                // The finished minigame's flagIndex picks the result message. Values outside 0 to
                // 5 leave the message empty.
                int resultType = m_activeActivity.flagIndex;
                TimedEffect activity = m_activeActivity;
                String message = "";
                if (resultType == 1)
                {
                    message = game.getText(105);
                } else if (resultType == 2)
                {
                    message = game.getText(107);
                } else if (resultType == 3)
                {
                    message = game.getText(109);
                } else if (resultType == 0)
                {
                    message = game.getText(111);
                } else if (resultType == 4)
                {
                    message = game.getText(113);
                } else if (resultType == 5)
                {
                    message = game.getText(115);
                }
                // The popup uses a fixed panel image, centred on screen. The text is inset 13
                // pixels on each side and 26 from the top, and the message starts two lines below
                // the header text.
                Image popimage = activity.game.game.m_LeechSlot;
                int popx = (HospitalCanvas.screenWidth - popimage.getWidth()) / 2;
                int popy = (HospitalCanvas.screenHeight - popimage.getHeight()) / 2;
                g.drawImage(popimage, popx, popy, 0);
                int textLeft = popx + 13;
                int textRight = textLeft + popimage.getWidth() - 26;
                int textTop = popy + 26;
                int textBottom = HospitalCanvas.screenHeight;
                TextRenderer hud = activity.game.game.hud;
                hud.setFont(2);
                hud.drawWrappedString(g, activity.game.game.getText(9), textLeft, textTop, textRight, textBottom, 2);
                hud.drawWrappedString(g, message, textLeft, textTop + (hud.lineHeight << 1), textRight, textBottom, 2);
            }
        }
        System.currentTimeMillis();
        paintBackgroundSides(g);
    }

    /** Draw the background in the side margins outside the main game viewport. */
    public final void paintBackgroundSides(Graphics g)
    {
        // The margins are recomputed on each call and are what updateGame uses for tap filtering.
        // The fill and the border images start at y 20, below the top panel.
        if (HospitalCanvas.screenWidth > game.myWidth)
        {
            sideMargin = (HospitalCanvas.screenWidth - game.myWidth) / 2;
            g.setColor(0);
            g.fillRect(0, 20, sideMargin, HospitalCanvas.screenHeight);
            g.setClip(0, 20, sideMargin, HospitalCanvas.screenHeight);
            g.drawImage(m_borderLeftImage, 0, 0, 20);
            g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
            int x = HospitalCanvas.screenWidth - sideMargin;
            g.fillRect(x, 20, sideMargin, HospitalCanvas.screenHeight);
            g.setClip(x, 20, sideMargin, HospitalCanvas.screenHeight);
            g.drawImage(m_borderRightImage, x, 0, 20);
            g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
        }
    }

    /**
     * Draws the level intro popup: the level label and the three star rows with their score
     * thresholds. It is positioned by game time since the level started.
     */
    private void drawStarBonus(Graphics g)
    {
        int lifetime = Game.getGameTimeInt();
        int popupx = (HospitalCanvas.screenWidth - 120) / 2;
        int popupy;
        // the popup slides in from the bottom during the first second
        if (lifetime < 1000) {
            int slideDistance = (HospitalCanvas.screenHeight + 150) / 2;
            popupy = (HospitalCanvas.screenHeight - 150) / 2 + slideDistance * (1000 - lifetime) / 1000;
        } else {
            popupy = (HospitalCanvas.screenHeight - 150) / 2;
        }
        g.setColor(0);
        g.fillRect(popupx - 2, popupy - 2, 124, 154);
        g.setColor(29, 109, 131);
        g.fillRect(popupx, popupy, 120, 150);
        int clipHeight = game.m_Stars.getHeight() / 4;

        ((HospitalCanvas) game).hud.setFont(2);
        ((HospitalCanvas) game).hud.drawStringCentered(g, game.getText(63) + " "
                + (Game.selectedLevel / 5 + 1) + " - " + (Game.selectedLevel % 5 + 1), popupy + 5, HospitalCanvas.screenWidth);
        ((HospitalCanvas) game).hud.setFont(3);
        // star rows from the highest score down
        for (int j = 0; j < 3; j++) {
            HospitalCanvas.drawClippedImage(g, game.m_Stars, popupx + 20, popupy + j * 30 + 45, 0, clipHeight * (3 - j),
                    game.m_Stars.getWidth(), clipHeight * (4 - j));
            ((HospitalCanvas) game).hud.drawWrappedString(g, "$" + starScores[3 - j], popupx, popupy + j * 30 + 45,
                    popupx + 120 - 20, popupy + j * 30 + 75, 3);
        }

    }

    /** Reads a whole resource file into a string; returns an empty string on failure. */
    private String readResource(String filename)
    {
        String retVal = "";
        try
        {
            InputStream fis = this.getClass().getResourceAsStream(filename);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int count = 0;
            int ch;
            // Reads one byte at a time until end of stream and decodes with the platform default
            // charset. A missing resource makes getResourceAsStream return null, and the resulting
            // exception yields the empty string.
            while ((ch = fis.read()) != -1)
            {
                bos.write(ch);
            }
            fis.close();
            return new String(bos.toByteArray());
        } catch (Exception e)
        {
            String.valueOf(e);
        }

        return retVal;
    }

    /** Loads the tile images and station sprites listed in the tile configuration, then sorts the tiles for drawing. */
    private void loadTileConfig()
    {
        String data = readResource("/tileconfig.cfg");
        String[] lines = splitString(data, "\r\n");
        int index = 0;
        while (index < lines.length)
        {
            String[] words = splitString(lines[index++], " ");
            // An IMAGES block has a count line and then one line per tile type. Every line is
            // read, even for types not on the map, so the line index stays aligned. Only types
            // flagged by loadMap are loaded.
            if (words[0].equals("IMAGES"))
            {
                game.stationSequenceSize = Integer.parseInt(words[1]);
                game.icons = new Image[game.stationSequenceSize];
                game.stationAnims = new SpriteSheet[game.stationSequenceSize];
                game.stationAnimsTimers = new int[game.stationSequenceSize];
                for (int type = 0; type < game.stationSequenceSize; type++)
                {
                    String[] infoData = splitString(lines[index++], ",");
                    if (game.flags[type])
                    {
                        String szTag = infoData[1];
                        int offset = Integer.parseInt(infoData[2]);
                        // Plain tiles load one image. Type 0 (wall) picks a themed image by level
                        // range: 0 to 9, 10 to 19, and 20 upward.
                        if (infoData[3].equals("tile"))
                        {
                            System.out.println("In fileloading*********************" + szTag);
                            if (type == 0)
                            {
                                if (Game.selectedLevel >= 0 && Game.selectedLevel < 10)
                                {
                                    game.icons[0] = Game.loadImage("/wall.png");
                                } else
                                    if (Game.selectedLevel > 9 && Game.selectedLevel < 20)
                                    {
                                        game.icons[0] = Game.loadImage("/theme1/wall.png");
                                    } else
                                    {
                                        game.icons[0] = Game.loadImage("/theme2/wall.png");
                                    }
                            } else
                            {
                                game.icons[type] = Game.loadImage(new StringBuffer("/").append(szTag).append(".png").toString());
                            }
                        } else
                        {
                            // Every other kind loads a sprite sheet from tagNew0.png and
                            // tagNew.dat. Type 14 takes its image from the level's theme folder
                            // but always reads the same .dat layout.
                            if (type == 14)
                            {
                                if (Game.selectedLevel >= 0 && Game.selectedLevel < 10)
                                {
                                    Image source = Game.loadImage("/xrayNew0.png");
                                    DataInputStream dis = Game.openResource("/xrayNew.dat");
                                    SpriteSheet sprite = new SpriteSheet();
                                    sprite.setImage(0, source);
                                    sprite.load(dis);
                                    game.stationAnims[type] = sprite;
                                } else
                                    if (Game.selectedLevel > 9 && Game.selectedLevel < 20)
                                    {
                                        Image source = Game.loadImage("/theme1/xrayNew0.png");
                                        DataInputStream dis = Game.openResource("/xrayNew.dat");
                                        SpriteSheet sprite = new SpriteSheet();
                                        sprite.setImage(0, source);
                                        sprite.load(dis);
                                        game.stationAnims[type] = sprite;
                                    } else
                                    {
                                        Image source = Game.loadImage("/theme2/xrayNew0.png");
                                        DataInputStream dis = Game.openResource("/xrayNew.dat");
                                        SpriteSheet sprite = new SpriteSheet();
                                        sprite.setImage(0, source);
                                        sprite.load(dis);
                                        game.stationAnims[type] = sprite;
                                    }
                            } else
                            {
                                Image source = Game.loadImage(new StringBuffer("/").append(szTag).append("New0.png").toString());
                                DataInputStream dis = Game.openResource(new StringBuffer("/").append(szTag).append("New.dat").toString());
                                SpriteSheet sprite = new SpriteSheet();
                                sprite.setImage(0, source);
                                sprite.load(dis);
                                game.stationAnims[type] = sprite;
                            }
                        }
                        // The offset is used by drawMap as the vertical distance from the tile's y
                        // to where the image is drawn.
                        game.stationAnimsTimers[type] = offset;
                    }
                }
            } else
                if (words[0].equals("STATIONSIZES"))
                {
                    int sizeCount = Integer.parseInt(words[1]);
                    stationSizes = new Point[sizeCount];
                    for (int i = 0; i < sizeCount; i++)
                    {
                        String[] fileData = splitString(lines[index++], ",");
                        stationSizes[i] = new Point(Integer.parseInt(fileData[0]), Integer.parseInt(fileData[1]));
                    }
                }
        }
        // sort into drawing order, carpets stay first
        sortTilesByY(game.stationSequence, carpetCount, m_tiles.length - 1);
    }

    /**
     * Parses the patient file for the selected level, or the tutorial file. PATIENTS lists a kind
     * and an arrival time per patient, SCORES gives the three star thresholds and TIME gives the
     * level limit. Arrival and time values are doubled when read.
     */
    private void loadLevelPatients()
    {
        int level = Game.selectedLevel % 5 + 1;
        int sublevel = Game.selectedLevel / 5 + 1;
        String data;
        if (game.pendingExit)
        {
            data = readResource("/leveltutorial.pat");
        } else
        {
            // The file name is /level{group}-{level}.pat, both counted from 1. For example,
            // selectedLevel 7 loads /level2-3.pat.
            data = readResource(new StringBuffer("/level").append(sublevel).append("-").append(level).append(".pat").toString());
        }
        String[] lines = splitString(data, "\r\n");
        int index = 0;
        while (index < lines.length)
        {
            String[] words = splitString(lines[index++], " ");
            if (words[0].equals("PATIENTS"))
            {
                m_maxPatients = Integer.parseInt(words[1]);
                m_patients = new Patient[m_maxPatients];
                for (int i = 0; i < m_maxPatients; i++)
                {
                    String[] infoData = splitString(lines[index], ",");
                    int patientKind = Integer.parseInt(infoData[0]);
                    // Multiplying by 200 then dividing by 100 doubles the value. For example, 1500
                    // becomes 3000 game milliseconds.
                    int scaledArrival = Integer.parseInt(infoData[1]) * 200 / 100;
                    m_patients[i] = new Patient(this, patientKind, i, scaledArrival);
                    index++;
                }
            } else
                if (words[0].equals("SCORES"))
                {
                    for (int i = 0; i < 3; i++)
                    {
                        starScores[i + 1] = Integer.parseInt(words[i + 1]);
                    }
                } else
                    if (words[0].equals("TIME"))
                    {
                        m_timeLimit = Integer.parseInt(words[1]) * 200 / 100;
                    }
        }
    }

    /**
     * Loads the hospital map for the selected level.
     */
    private void loadMap()
    {
        // Defaults for a map without a NURSE line: level -1, so she is never shown, placed off
        // screen.
        nurseStation = new Actor(this);
        nurseStation.currentFrame = -1;
        nurseStation.frameCount = -1;
        nurseStation.target = new Point(-1, -1);
        nurseStation.stateIndex = 6;
        nursePos = new Point(-100, -100);
        ((HospitalCanvas) game).flags = new boolean[30];
        for (int j = 0; j < 30; j++)
        {
            ((HospitalCanvas) game).flags[j] = false;
        }

        int sublevel = Game.selectedLevel / 5 + 1;
        String data;
        if (game.pendingExit)
        {
            data = readResource("/hospitaltutorial.map");
        } else
        {
            // All five levels of a group share one map. For example, selectedLevel 12 reads
            // /hospital3.map.
            data = readResource(new StringBuffer("/hospital").append(sublevel).append(".map").toString());
        }
        String[] lines = splitString(data, "\r\n");
        int index = 0;
        while (index < lines.length)
        {
            String[] words = splitString(lines[index++], " ");
            // MAPSIZE must come before any line with coordinates, because scaleX and scaleY divide
            // by the map size. STATIONS must also come before TILES, and DOCTORSTATIONS before
            // NURSE, since the later blocks index the earlier arrays.
            if (words[0].equals("MAPSIZE"))
            {
                m_mapWidth = Integer.parseInt(words[1]);
                m_mapHeight = Integer.parseInt(words[2]);
            }
            if (words[0].equals("TILES"))
            {
                m_tiles = new Placement[Integer.parseInt(words[1])];
                game.stationSequence = new int[m_tiles.length];
                for (int i = 0; i < m_tiles.length; i++)
                {
                    Placement tile = new Placement();
                    String[] infoData = splitString(lines[index++], ",");
                    tile.type = Integer.parseInt(infoData[0]);
                    ((HospitalCanvas) game).flags[tile.type] = true;
                    tile.x = scaleX(Integer.parseInt(infoData[1]));
                    tile.y = scaleY(Integer.parseInt(infoData[2]));
                    int stationIndex = Integer.parseInt(infoData[3]);
                    // A non-negative station index attaches the tile to that station. The station
                    // is then drawn as an animation at its upgrade level instead of a plain image.
                    if (stationIndex >= 0)
                    {
                        Actor station = m_stations[stationIndex];
                        station.parts.addElement(tile);
                        tile.station = station;
                    }
                    game.stationSequence[i] = i;
                    m_tiles[i] = tile;
                }
            } else
                if (words[0].equals("CHAIRS"))
                {
                    chairCount = Integer.parseInt(words[1]);
                    new StringBuffer("Number of Chairs = ").append(chairCount).toString();
                } else
                    if (words[0].equals("CARPETS"))
                    {
                        carpetCount = Integer.parseInt(words[1]);
                        new StringBuffer("Number of Carpets = ").append(carpetCount).toString();
                    } else
                        if (words[0].equals("STATIONS"))
                        {
                            int stationCount = Integer.parseInt(words[1]);
                            m_stations = new Actor[stationCount];
                            for (int i = 0; i < stationCount; i++)
                            {
                                Actor station = new Actor(this);
                                String[] infoData = splitString(lines[index++], ",");
                                station.stateIndex = Integer.parseInt(infoData[0]);
                                // Each station line holds type, x, y, starting level, level count,
                                // a further value and four upgrade costs. Coordinates are scaled;
                                // the other values are stored as written.
                                station.target = new Point(scaleX(Integer.parseInt(infoData[1])), scaleY(Integer.parseInt(infoData[2])));
                                station.currentFrame = Integer.parseInt(infoData[3]);
                                station.frameCount = Integer.parseInt(infoData[4]);
                                station.lastX = Integer.parseInt(infoData[5]);
                                for (int j = 0; j < 4; j++)
                                {
                                    station.counters[j] = Integer.parseInt(infoData[j + 6]);
                                    new StringBuffer("upgrde cost ").append(j).append(" = ").append(station.counters[j]).toString();
                                }

                                m_stations[i] = station;
                            }

                        } else
                            if (words[0].equals("TREATMENTSTAGES"))
                            {
                                // TREATMENTSTAGES always reads eight lines; an empty line leaves
                                // its row null.
                                treatmentStages = new int[8][];
                                for (int i = 0; i < 8; i++)
                                {
                                    String line = lines[index++];
                                    if (line.length() > 0)
                                    {
                                        String[] infoData = splitString(line, ",");
                                        int dataLen = infoData.length;
                                        if (dataLen > 0)
                                        {
                                            treatmentStages[i] = new int[dataLen];
                                            for (int j = 0; j < dataLen; j++)
                                            {
                                                treatmentStages[i][j] = Integer.parseInt(infoData[j]);
                                            }
                                        }
                                    }
                                }
                            } else
                                if (words[0].equals("NODECOORDS"))
                                {
                                    int nodeCount = Integer.parseInt(words[1]);
                                    nodeCoords = new Point[nodeCount];
                                    for (int i = 0; i < nodeCount; i++)
                                    {
                                        String[] infoData = splitString(lines[index++], ",");
                                        nodeCoords[i] = new Point(scaleX(Integer.parseInt(infoData[0])), scaleY(Integer.parseInt(infoData[1])));
                                    }
                                } else
                                    if (words[0].equals("NODELINKS"))
                                    {
                                        int nodeCount = Integer.parseInt(words[1]);
                                        nodeLinks = new int[nodeCount][];
                                        for (int i = 0; i < nodeCount; i++)
                                        {
                                            String[] infoData = splitString(lines[index++], ",");
                                            int dataLen = infoData.length;
                                            if (dataLen > 0)
                                            {
                                                nodeLinks[i] = new int[dataLen];
                                                for (int j = 0; j < dataLen; j++)
                                                {
                                                    nodeLinks[i][j] = Integer.parseInt(infoData[j]);
                                                }
                                            }
                                        }
                                    } else
                                        if (words[0].equals("EXITNODE"))
                                        {
                                            exitNode = Integer.parseInt(words[1]);
                                            new StringBuffer("exit node=").append(exitNode).toString();
                                        } else
                                            if (words[0].equals("FIRSTNODE"))
                                            {
                                                firstNode = Integer.parseInt(words[1]);
                                                new StringBuffer("first node=").append(firstNode).toString();
                                            } else
                                                if (words[0].equals("DOCTORSTATIONS"))
                                                {
                                                    int doctorCount = Integer.parseInt(words[1]);
                                                    doctors_ = new Doctor[doctorCount];
                                                    for (int i = 0; i < doctorCount; i++)
                                                    {
                                                        doctors_[i] = new Doctor(this, i);
                                                        String[] infoData = splitString(lines[index++], ",");
                                                        doctors_[i].station = Integer.parseInt(infoData[0]);
                                                        doctors_[i].seat = new Point(scaleX(Integer.parseInt(infoData[1])), scaleY(Integer.parseInt(infoData[2])));
                                                        doctors_[i].linkedStation = Integer.parseInt(infoData[3]);
                                                        // The linked station position and frame are present
                                                        // and read only when the doctor has a linked
                                                        // station.
                                                        if (doctors_[i].linkedStation >= 0)
                                                        {
                                                            doctors_[i].linkedPos = new Point(scaleX(Integer.parseInt(infoData[4])), scaleY(Integer.parseInt(infoData[5])));
                                                            doctors_[i].linkedFrame = Integer.parseInt(infoData[6]);
                                                        }

                                                        doctors_[i].streak = 0;
                                                        doctors_[i].lastPatient = -1;
                                                    }
                                                } else
                                                    if (words[0].equals("NURSE"))
                                                    {
                                                        // The NURSE line gives the level, x, y and starting
                                                        // cost. If the level is non-negative, one line
                                                        // follows per doctor with the idle and busy
                                                        // positions of the nurse beside that doctor.
                                                        nurseStation.currentFrame = Integer.parseInt(words[1]);
                                                        if (nurseStation.currentFrame >= 0)
                                                        {
                                                            nurseDoctor = -1;
                                                            nursePos = new Point(scaleX(Integer.parseInt(words[2])), scaleY(Integer.parseInt(words[3])));
                                                            nurseStartCost = Integer.parseInt(words[4]);
                                                            for (int i = 0; i < doctors_.length; i++)
                                                            {
                                                                String[] infoData = splitString(lines[index++], ",");
                                                                doctors_[i].idlePos = new Point(scaleX(Integer.parseInt(infoData[0])), scaleY(Integer.parseInt(infoData[1])));
                                                                doctors_[i].busyPos = new Point(scaleX(Integer.parseInt(infoData[2])), scaleY(Integer.parseInt(infoData[3])));
                                                            }

                                                            nurseStation.counters[0] = nurseStartCost;
                                                            nurseStation.frameCount = 1;
                                                            nurseStation.target = nursePos;
                                                        }
                                                    } else
                                                        if (words[0].equals("CAMERA"))
                                                        {
                                                            m_cursorStart = new Point(scaleX(Integer.parseInt(words[1])), scaleY(Integer.parseInt(words[2])));
                                                        } else
                                                            if (words[0].equals("RECEPTION"))
                                                            {
                                                                m_reception = new Point(scaleX(Integer.parseInt(words[1])), scaleY(Integer.parseInt(words[2])));
                                                                // Keeps the camera from starting past the right or
                                                                // bottom edge of the game area.
                                                                if (game.cameraX > game.myWidth - HospitalCanvas.screenWidth)
                                                                {
                                                                    game.cameraX = game.myWidth - HospitalCanvas.screenWidth;
                                                                }
                                                                if (game.cameraY > game.myHeight - HospitalCanvas.screenHeight)
                                                                {
                                                                    game.cameraY = game.myHeight - HospitalCanvas.screenHeight;
                                                                }
                                                            }
        }

        // restore the saved upgrade levels of this hospital
        if (!game.pendingExit && !game.itemTexts[sublevel - 1].equals(""))
        {
            String[] stationstates = splitString(game.itemTexts[sublevel - 1], ",");
            for (int i = 0; i < m_stations.length; i++)
            {
                m_stations[i].currentFrame = Integer.parseInt(stationstates[i]);
            }
            nurseStation.currentFrame = Integer.parseInt(stationstates[m_stations.length]);
            return;
        }
    }

    /** Splits the string 'str' into an array of strings, using 'sep' as the divider. */
    private static String[] splitString(String str, String sep)
    {
        Vector v = new Vector();
        // Separators yield empty pieces and a trailing separator yields a trailing empty piece.
        // For example, a,,b gives a, an empty piece and b, and an empty input gives one empty
        // piece, so words[0] is always present.
        for (int i = str.indexOf(sep); i >= 0; str = str.substring(i + sep.length()), i = str.indexOf(sep))
        {
            v.addElement(str.substring(0, i));
        }

        v.addElement(str);
        String[] out = new String[v.size()];
        if (v.size() > 0)
        {
            for (int i = 0; i < v.size(); i++)
            {
                out[i] = (String)(v.elementAt(i));
            }
            return out;
        }
        return out;
    }

    /**
     * Checks whether any patients are still active; if none are left, the tutorial
     * advances or the level is finished.
     *
     * @return true if no active patients remain.
     */
    final boolean touchDoneCheck()
    {
        // Only patients with the active flag count. Patients kept out because time ran out were
        // already deactivated, so they do not hold the level open.
        boolean finished = true;
        for (int j = 0; j < m_maxPatients; j++)
        {
            if (m_patients[j].active)
            {
                finished = false;
                break;
            }
        }

        if (finished)
        {
            if (game.pendingExit)
            {
                advanceGoal();
            } else
            {
                finishLevel();
            }
        }
        return finished;
    }

    /** Quicksorts the tile indices in tileOrder between l and r by the tiles' y coordinate. */
    private void sortTilesByY(int[] tileOrder, int l, int r)
    {
        // Hoare-style quicksort. It recurses on the left part and loops on the right part, so
        // recursion depth follows only the left splits. Tiles with equal y may change their
        // relative order.
        while (true)
        {
            int i = l;
            int j = r;
            int pivot = m_tiles[tileOrder[(l + r) / 2]].y;
            while (i <= j)
            {
                while (m_tiles[tileOrder[i]].y < pivot)
                {
                    i++;
                }
                while (m_tiles[tileOrder[j]].y > pivot)
                {
                    j--;
                }
                if (i <= j)
                {
                    int tmp = tileOrder[i];
                    tileOrder[i] = tileOrder[j];
                    tileOrder[j] = tmp;
                    i++;
                    j--;
                }
            }
            if (l < i - 1)
            {
                sortTilesByY(tileOrder, l, i - 1);
            }
            if (i >= r)
            {
                return;
            }
            l = i;
        }
    }

    /**
     * Converts a map file coordinate to game area pixels, truncating. For example, a map height of
     * 480 and a game height of 240 turn y 101 into 50.
     */
    private int scaleY(int y)
    {
        return y * game.myHeight / m_mapHeight;
    }

    private int scaleX(int x)
    {
        return x * game.myWidth / m_mapWidth;
    }

    /** Returns where the nurse stands: her base, or beside the doctor she was sent to. */
    final Point getTargetPosition()
    {
        // At her base, or with no doctor assigned, the nurse stands at nursePos. Next to a doctor
        // she uses the busy spot only while the doctor's linked station holds a patient actually
        // standing at it, and the idle spot otherwise.
        Point pt;
        if (nurseDoctor == -1)
        {
            pt = nursePos;
        } else
        {
            boolean linked = false;
            Doctor doc = doctors_[nurseDoctor];
            if (doc.linkedStation >= 0)
            {
                linked = true;
            }
            int stationindex = doc.linkedStation;
            if (linked && m_stations[stationindex].lastY >= 0 && m_patients[m_stations[stationindex].lastY].lastStation == stationindex)
            {
                pt = doctors_[nurseDoctor].busyPos;
            } else
            {
                pt = doctors_[nurseDoctor].idlePos;
            }
        }
        return pt;
    }

    /**
     * Draws the background map, the tiles, stations, staff and patients sorted by depth.
     *
     * @param g Graphics object on which to draw.
     * @param shopMode true when drawing for the upgrade shop.
     */
    public final void drawMap(Graphics g, boolean shopMode) {
        // From goal 15 on, the camera x is reset to the centred value, or to 0 when the screen is
        // not wider than the game.
        if (goalIndex > 14) {
            if (HospitalCanvas.screenWidth > game.myWidth) {
                game.cameraX = -(HospitalCanvas.screenWidth - game.myWidth) / 2;
            } else {
                ((HospitalCanvas) game).cameraX = 0;
            }
        }
        // A painter's pass. The background is tiled first, then tiles are walked in depth order.
        // Before each tile, the reception, the nurse, the doctors and the patients whose feet y
        // lies above that tile's y are drawn, so things further down the screen overlap those
        // above. Patients are checked in order of their y.
        Game.clearScreen(g);
        int tileSize = game.tileImage.getWidth();
        boolean receptionDrawn = false;
        boolean nurseDrawn = false;
        boolean[] doctorDrawn = new boolean[doctors_.length];
        for (int i = 0; i < doctors_.length; i++) {
            doctorDrawn[i] = false;
        }
        boolean[] patientDrawn = new boolean[m_maxPatients];
        for (int i = 0; i < m_maxPatients; i++) {
            patientDrawn[i] = false;
        }
        int[] patientYs = new int[m_maxPatients];
        for (int i = 0; i < m_maxPatients; i++) {
            patientDrawn[i] = false;
            patientYs[i] = m_patients[i].posY;
        }
        int[] patientOrder = Game.sortIndices(patientYs);
        for (int col = 0; col < game.myWidth / tileSize + 1; col++) {
            for (int row = 0; row < game.myHeight / tileSize + 1; row++) {
                g.drawImage(game.tileImage, col * tileSize - game.cameraX,
                        row * tileSize - ((HospitalCanvas) game).cameraY, 20);
            }
        }
        for (int tileIndex = 0; tileIndex < m_tiles.length; tileIndex++) {
            int tileId = game.stationSequence[tileIndex];
            Placement tile = m_tiles[tileId];
            int tileY = tile.y;
            // Carpets are given a y far above any sprite, so nothing is drawn before them and they
            // end up under everything.
            if (tileIndex < carpetCount) {
                tileY = -10000;
            }
            if (!receptionDrawn && tileY > m_reception.y) {
                receptionDrawn = true;
                g.drawImage(game.m_NurseFram1,
                        m_reception.x - game.cameraX - game.m_NurseFram1.getWidth() / 2,
                        m_reception.y - game.cameraY - game.m_NurseFram1.getHeight() + 2, 20);
            }
            int nurseLevel = nurseStation.currentFrame;
            boolean showNurse = false;
            // The nurse is shown in the shop from level 0 (price icon state) and in play only from
            // level 1.
            if (shopMode && nurseStation.currentFrame >= 0 || !shopMode && nurseStation.currentFrame > 0) {
                showNurse = true;
            }
            Point nursePoint;
            if (showNurse && !nurseDrawn && (nursePoint = getTargetPosition()) != null && tileY > nursePoint.y) {
                nurseDrawn = true;
                SpriteSheet nurseSprite = game.m_Nurse;
                int nx = nursePoint.x - ((HospitalCanvas) game).cameraX;
                int ny = nursePoint.y - game.cameraY - nurseSprite.height + 2;
                nurseSprite.draw(g, nurseStation.currentFrame, nx - nurseSprite.width / 2, ny, false);
            }
            for (int d = 0; d < doctors_.length; d++) {
                if (!doctorDrawn[d] && tileY > doctors_[d].seat.y) {
                    doctorDrawn[d] = true;
                    Doctor doctor = doctors_[d];
                    int camX = ((HospitalCanvas) game).cameraX;
                    int camY = ((HospitalCanvas) game).cameraY;
                    // A doctor is drawn only once their station has a level above 0. They are
                    // drawn at the linked station while it holds its patient, and at their seat
                    // otherwise.
                    if (doctor.controller.m_stations[doctor.station].currentFrame > 0) {
                        int frame = 0;
                        int dx;
                        int dy;
                        // the doctor moves to the linked station while it treats a patient
                        if (doctor.linkedStation >= 0 && doctor.controller.m_stations[doctor.linkedStation].lastY >= 0
                                && doctor.controller.m_patients[doctor.controller.m_stations[doctor.linkedStation].lastY].lastStation == doctor.linkedStation) {
                            dx = doctor.linkedPos.x - camX - doctor.sprite.width / 2;
                            dy = doctor.linkedPos.y - camY - doctor.sprite.height + 2;
                            frame = doctor.linkedFrame;
                        } else {
                            dx = doctor.seat.x - camX - doctor.sprite.width / 2;
                            dy = doctor.seat.y - camY - doctor.sprite.height + 2;
                        }
                        doctor.sprite.draw(g, frame, dx, dy, false);
                    }
                }
            }
            // Patients are left out of the shop view and the level intro.
            if (!shopMode && gameState != 9) {
                for (int k = 0; k < m_maxPatients; k++) {
                    int p = patientOrder[k];
                    if (!patientDrawn[p] && tileY > m_patients[p].posY) {
                        patientDrawn[p] = true;
                        m_patients[p].draw(g, game.cameraX, game.cameraY);
                    }
                }
            }
            Actor station = tile.station;
            if (station == null) {
                // Screens 160 pixels high or less skip type 9 tiles. Since they have no top panel,
                // the score is drawn at the top when the type 0 tile is reached.
                if (HospitalCanvas.screenHeight > 160 || tile.type != 9) {
                    Image image = game.icons[tile.type];
                    g.drawImage(image, tile.x - ((HospitalCanvas) game).cameraX - image.getWidth() / 2,
                            tile.y - game.cameraY - game.stationAnimsTimers[tile.type], 20);
                }
                if (HospitalCanvas.screenHeight <= 160 && tile.type == 0) {
                    ((HospitalCanvas) game).hud.setFont(2);
                    ((HospitalCanvas) game).hud.drawStringCentered(g, "$" + m_score, -3, HospitalCanvas.screenWidth);
                }
            } else {
                int level = station.currentFrame;
                boolean visible = false;
                // Station visibility follows the same rule as the nurse: level 0 and up in the
                // shop, above 0 in play.
                if (shopMode) {
                    if (level >= 0) {
                        visible = true;
                    }
                } else if (level > 0) {
                    visible = true;
                }
                if (visible) {
                    SpriteSheet sprite = game.stationAnims[tile.type];
                    int sx = tile.x - ((HospitalCanvas) game).cameraX;
                    int sy = tile.y - game.cameraY - game.stationAnimsTimers[tile.type];
                    sprite.draw(g, level, sx - sprite.width / 2, sy, false);
                }
            }
        }
        if (shopMode) {
            // mark the stations that can still be upgraded
            for (int s = 0; s < m_stations.length; s++) {
                if (shopMode && m_stations[s].isActive()) {
                    Point size = stationSizes[m_stations[s].stateIndex];
                    g.drawImage(m_shopScreen.dollarIcon,
                            m_stations[s].target.x - game.cameraX - m_shopScreen.dollarIcon.getWidth() / 2,
                            m_stations[s].target.y - game.cameraY - (size.y + m_shopScreen.dollarIcon.getHeight()) / 2, 0);
                }
            }
            if (nurseStation.currentFrame == 0) {
                g.drawImage(m_shopScreen.dollarIcon,
                        nurseStation.target.x - game.cameraX - m_shopScreen.dollarIcon.getWidth() / 2,
                        nurseStation.target.y - game.cameraY - (63 + m_shopScreen.dollarIcon.getHeight()) / 2, 0);
                return;
            }
            return;
        }
        // Patients below every tile are drawn last, followed by the speech bubbles and the
        // selection marker on top.
        if (gameState != 9) {
            for (int i = 0; i < m_maxPatients; i++) {
                int p = patientOrder[i];
                if (!patientDrawn[p]) {
                    patientDrawn[p] = true;
                    m_patients[p].draw(g, game.cameraX, game.cameraY);
                }
            }
            game.paintBubbles(g);
            game.paintSelection(g);
            return;
        }
    }

    /**
     * Builds the minigame for the selected patient's kind, using the upgrade level of the station
     * they stand at. The ten kinds map onto six minigame types. A kind outside 0 to 9 creates
     * nothing and leaves m_activeActivity as it was. The activity records the patient index, is
     * reset and then activated.
     */
    private void startTreatment() {
        Patient patient = m_patients[m_selectedPatient];
        int kind = patient.kind;
        Actor station = m_stations[patient.lastStation];
        int level = station.currentFrame;
        switch (kind) {
            case 0:
                m_activeActivity = new StitchMiniGame(this, level, 4);
                break;
            case 1:
                m_activeActivity = new TeethSelectGame(this, level, 1);
                break;
            case 2:
                m_activeActivity = new XrayScanScreen(this, level, 5);
                break;
            case 3:
                m_activeActivity = new LeechMinigame(this, level, 2);
                break;
            case 4:
                m_activeActivity = new BoneScene(this, level, 0);
                break;
            case 5:
                m_activeActivity = new BulletScene(this, level, 3);
                break;
            case 6:
                m_activeActivity = new StitchMiniGame(this, level, 4);
                break;
            case 7:
                m_activeActivity = new BoneScene(this, level, 0);
                break;
            case 8:
                m_activeActivity = new BulletScene(this, level, 3);
                break;
            case 9:
                m_activeActivity = new LeechMinigame(this, level, 2);
                break;
            default:
                break;
        }

        m_activeActivity.slot = m_selectedPatient;
        m_activeActivity.reset();
        m_activeActivity.activate();
    }

    /**
     * Highlights the cured patient and lifts the pause that was set when their treatment started.
     */
    final void curePatient(int patient_id) {
        new StringBuffer("CURED CURRENT PATIENT: ").append(patient_id).toString();
        m_patients[patient_id].setHighlighted(true);
        m_patients[patient_id].paused = false;
    }

    /**
     * Ends a level. It moves to the results state, adds any improvement over the saved best to
     * both savings and cash, and records the new best. It grades the score against the thresholds,
     * raises the stored stars but never lowers them, unlocks the next level and saves. For
     * example, a best of 300 and a new score of 450 add 150.
     */
    final void finishLevel() {
        gameState = 1;
        m_previousBest = game.levelScores[Game.selectedLevel];
        int gained;
        if ((gained = m_score - m_previousBest) > 0) {
            game.savings += gained;
            game.cash += gained;
            game.levelScores[Game.selectedLevel] = m_score;
        }
        if (m_score > starScores[1]) {
            // The star bonus is granted only when the last level of a group earns its first star.
            // The group-4 case also sets the final bonus.
            if (game.levelStars[Game.selectedLevel] == 0 && Game.selectedLevel % 5 == 4) {
                m_starBonus = true;
                if (Game.selectedLevel / 5 == 4) {
                    m_finalBonus = true;
                }
            }

            if (m_score > starScores[3]) {
                m_grade = 3;
                if (game.levelStars[Game.selectedLevel] < 3) {
                    game.levelStars[Game.selectedLevel] = 3;
                }
            } else if (m_score > starScores[2]) {
                m_grade = 2;
                if (game.levelStars[Game.selectedLevel] < 2) {
                    game.levelStars[Game.selectedLevel] = 2;
                }
            } else {
                m_grade = 1;
                if (game.levelStars[Game.selectedLevel] < 1) {
                    game.levelStars[Game.selectedLevel] = 1;
                }
            }

            // unlock the next level
            if (game.unlockedLevel <= Game.selectedLevel) {
                if (Game.selectedLevel < 24) {
                    Game.selectedLevel++;
                }
                game.unlockedLevel = Game.selectedLevel;
            }

        } else {
            m_grade = 0;
        }
        game.saveProgress();
    }

    /** Passes a value on to the running treatment activity. */
    public final void forwardToActivity(int value) {
        if (m_activeActivity != null && m_activeActivity.active) {
            m_activeActivity.onInput(value);
        }
    }

    /**
     * Each effect frame is one slice of the strip image. The clip is set to one slice and the
     * image is shifted left by frame times slice width. For example, a 120 pixel strip with 4
     * frames gives 30 pixel slices, so frame 2 is shifted by 60.
     */
    private void drawEffects(Graphics g) {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && effects[i].active) {
                Effect effect = effects[i];
                int cameraX = ((HospitalCanvas) (game)).cameraX;
                int cameraY = ((HospitalCanvas) (game)).cameraY;
                int expletiveWidth = effect.controller.expletivesImage.getWidth() / effect.frames;
                int expletiveOffset = expletiveWidth * effect.frame;

                g.setClip(
                        effect.x - cameraX,
                        effect.y - cameraY,
                        expletiveWidth,
                        effect.controller.expletivesImage.getHeight());
                g.drawImage(
                        effect.controller.expletivesImage,
                        effect.x - cameraX - expletiveOffset,
                        effect.y - cameraY, 0);
                g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
            }
        }
    }

    /**
     * Effects rise one pixel per play or tutorial tick and switch off once they pass above their
     * limit y.
     */
    private void updateEffectsTicks() {
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && effects[i].active) {
                Effect effect = effects[i];
                effect.y--;
                if (effect.y < effect.limit) {
                    effect.active = false;
                }
            }
        }
    }

    /** Returns true if the given station was tapped; the selected patient is then sent there. */
    private boolean sendToTappedStation(int stationIndex) {
        boolean returnValue = false;
        Actor station;
        // This checks only whether the station was tapped; the caller commits the patient. The
        // candidate is set without checking the patient's candidate list.
        if (game.hasPointer() && m_stations != null && (station = m_stations[stationIndex]) != null) {
            int x = station.getLeft() - ((HospitalCanvas) (game)).cameraX;
            int y = station.getTop() - ((HospitalCanvas) (game)).cameraY;
            int x2 = x + station.getWidth();
            int y2 = y + station.getHeight();
            if (game.isPointerInside(x, y, x2, y2, 1) && m_selectedPatient >= 0) {
                Patient patient = m_patients[m_selectedPatient];
                patient.candidate = stationIndex;
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Commits the selected patient to their chosen candidate station, turns the camera back to
     * them and returns to patient selection. Callers must ensure a patient is selected.
     */
    private void focusSelectedPatient() {
        m_patients[m_selectedPatient].selectStation();
        game.setPanTarget(m_patients[m_selectedPatient].posX, m_patients[m_selectedPatient].posY);
        m_patientSelected = true;
        m_selectMode = 0;
    }
}
