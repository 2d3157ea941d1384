/*
 * Runs a MIDP game canvas on its own thread: run() loops about every 50 ms, reads mapped key
 * presses, drives menu navigation, calls updateGame to advance a numbered state machine, then
 * repaints synchronously so paint draws whatever that state shows. Start-up passes through states
 * 4, 6, 3 and 5 to a menu page in state 1; state 7 is a timed splash, and state 0 loads a level
 * step by step before handing each frame to a HospitalGameController. Menu pages are rows of
 * static tables indexed by page number, giving item text ids, the next page for each item, the
 * back page and a subtitle. Progress is written to and read from one record-store record as a
 * fixed field sequence, and text for the chosen language is packed into one buffer sliced by
 * offset and length. Key state, clocks, the current page and the cursor are static and shared by
 * the key callbacks, the loop thread and paint.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Also the Runnable that startLoop hands to the single loop thread.
 */
public final class Game
extends HospitalCanvas
implements Runnable {
    /**
     * Frame-clock deadline for the splash state; setState(7) puts it 5000 ms after the current
     * frameClock.
     */
    private long splashEndTime = 0;
    private Image arrowUpImage;
    private Image arrowDownImage;
    /**
     * Index 0..3 of the story image shown on page 19; in URL mode 2 it also picks which entry of
     * HHMidlet.urls a select key opens.
     */
    private static int imageIndex;
    /**
     * Pixel height of the wrapped text on a scroll page plus a quarter screen; -1 means it must be
     * measured again, which gotoPage forces on every page change.
     */
    private static int scrollExtent = 0;
    private boolean cheatEnabled = false;
    /**
     * Pixels the scroll text is moved up; run changes it in steps of 32 and clamps it to
     * 0..scrollExtent - screenHeight.
     */
    private static int scrollOffset = 0;
    private boolean touchHeld = false;
    private boolean touchPending = false;
    int pointerDownX = 0;
    int pointerDownY = 0;
    /**
     * Pointer coordinates of a tap not yet taken; -100 in either field means no tap is pending, as
     * hasPointer and clearPointer use it.
     */
    int pointerX = -100;
    private int pointerY = -100;
    /**
     * Hit boxes of the items drawn by drawMenuList, one entry per item; paint nulls them first, so
     * they describe only the menu of the latest frame.
     */
    private int[] itemX = null;
    private int[] itemY = null;
    private int[] itemWidth = null;
    private int[] itemHeight = null;
    /**
     * Text of the GMG-PROMPT property, shown as the subtitle of page 19 when gotoPage(16) sends
     * the player there.
     */
    private String promptText = null;
    /**
     * Value of the GMG-URL property; page 16 opens it through platformRequest when it is not
     * empty.
     */
    private String gotoUrl = null;
    private boolean bootLocation = false;
    /**
     * Set the first time page 0 is visited; from then on confirming a language returns to the main
     * menu instead of following page 17's row.
     */
    private boolean returnToMenu = false;
    private boolean firstRun = true;
    /**
     * Saved with the progress; while false the language page has no back action and no right
     * soft-key label.
     */
    private boolean languageChosen = false;
    private boolean skipRequested = false;
    /**
     * Six flags written to and read from the save record in index order.
     */
    boolean[] unlocks = new boolean[6];
    private Image loadingMonitorImage;
    private Image loadingPulseImage;
    /**
     * Highest playable level index, 0..24; any level above it is drawn locked and cannot be
     * started from the level-select page.
     */
    int unlockedLevel = 0;
    int savings = 0;
    private Image rightArrowImage;
    private Image leftArrowImage;
    /**
     * One image per group of five levels; paint keeps only the group being shown and nulls the
     * rest.
     */
    private Image[] hospitalImages = new Image[5];
    private Image[] levelImagesOn;
    private Image[] levelImagesOff;
    private Image levelBottomImage;
    /**
     * Level chosen on the level-select page, 0..24: selectedLevel / 5 picks the hospital image and
     * selectedLevel % 5 the slot.
     */
    static int selectedLevel = 0;
    /**
     * Per-level score, 25 entries, saved interleaved with levelStars.
     */
    int[] levelScores = new int[25];
    /**
     * Per-level star count; paint maps 0, 1, 2 and 3 stars to slot images 0, 2, 3 and 4, image 1
     * being the locked look.
     */
    int[] levelStars = new int[25];
    /**
     * Volume passed to SoundPlayer; choosing sound on resets it to 50.
     */
    int musicVolume = 90;
    /**
     * Set by requestPageChange; the next page change then goes to the main menu and clears it.
     */
    private boolean restartRequested = false;
    int frameCounter = 0;
    private int lastKeyState = -1;
    /**
     * Last four key codes pressed during play with no in-game menu open, newest at index 0.
     */
    private int[] recentKeys = new int[4];
    /**
     * Set by showNotify so run skips the first frame after the canvas is shown again.
     */
    private boolean skipNextFrame = false;
    /**
     * First int of the save record; erasing progress sets it to 0.
     */
    private int savedStage;
    int cash = 0;
    private boolean loadedFlag = false;
    /**
     * Indexed by languageIndex; the order matches the language cases in loadTextTable and the item
     * order of page 17.
     */
    private static String[] languageCodes = {"EN", "FR", "IT", "DE", "ES"};
    /**
     * Loading step counter: step 0 frees menu images, step 1 creates the level controller, step 2
     * marks loading complete, and each later step calls onGameStateChange; loading ends only when
     * loadStep is 999.
     */
    static int loadStep;
    /**
     * All texts of the current language joined end to end; text i is the slice from textOffsets[i]
     * of length textLengths[i].
     */
    private StringBuffer textBuffer;
    private int[] textOffsets;
    private int[] textLengths;
    SoundPlayer sound = new SoundPlayer();
    boolean bonusUnlocked = false;
    /**
     * Frame counters for the fps estimate in run; lastSampleFrame is the frameCount at the start
     * of the current sample.
     */
    private int lastSampleFrame = 0;
    private int frameCount = 0;
    private int sampleCount = 0;
    /**
     * Sum of frame durations under 1000 ms, counted in sampleCount, so their ratio is the average
     * frame time.
     */
    private long totalFrameMillis = 0;
    private boolean sampleStarted = false;
    /**
     * Last four key codes pressed, oldest at index 0, compared with cheatSequences whenever key
     * code 42 is pressed.
     */
    private int[] keyHistory = new int[4];
    /**
     * Each row is a four-key sequence; its row index selects the effect in keyPressed.
     */
    private static int[][] cheatSequences;
    /**
     * Chosen language, an index into languageCodes; -1 until one is chosen or loaded, which
     * loadTextTable treats as English.
     */
    private static int languageIndex;
    /**
     * Open only inside loadProgress and saveProgress; after a save or a successful load it is
     * closed and nulled, so the next call opens the store again.
     */
    private static RecordStore saveStore;
    static boolean loadComplete;
    /**
     * Text ids of the current page's items; cursor indexes both this array and the page's
     * pageNextTable row.
     */
    private static int[] menuItems;
    /**
     * Set by requestPageChange and handled at the end of updateGame, which drops the level
     * controller and returns to a menu page.
     */
    private static boolean pageChangeRequested;
    static boolean musicPlaying;
    private static int cursor;
    /**
     * Page number 0..19 indexing the static page tables; -1 until the first gotoPage.
     */
    static int currentPage;
    /**
     * One row per page: entry i is the page that item i leads to when confirmed.
     */
    private static int[][] pageNextTable;
    /**
     * One row per page: the text ids of the items listed; an empty row means the page has no item
     * list.
     */
    private static int[][] pageItemsTable;
    /**
     * Page reached by the back action from each page; -1 means back does nothing there.
     */
    private static int[] backPage;
    /**
     * Text id of each page's subtitle, or -1 for none.
     */
    private static int[] pageTextIds;
    /**
     * Alternative item lists and next-page rows for page 4, chosen by firstRun in gotoPage; the
     * first-run list has an extra item leading to the language page 17.
     */
    private static int[] firstRunItems;
    private static int[] firstRunNext;
    private static int[] laterItems;
    private static int[] laterNext;
    static final String[] musicFiles;
    /**
     * True once the loading steps of state 0 are done and frames go to the controller.
     */
    private static boolean loadingDone;
    private static Image moreGamesImage;
    private static Image logoImage;
    private static Image splashImage;
    private static final Random random;
    private static String lastError;
    /**
     * memoryJump keeps a free-memory reading whenever it rose since the previous frame;
     * lastFreeMemory is the previous reading.
     */
    private static long memoryJump;
    private static long lastFreeMemory;
    /**
     * Frames per second times ten, updated every six frames in run.
     */
    private static int fps;
    private static int frameTimeAccum;
    private long fpsSampleStart = 0;
    /**
     * Wall time of the previous in-level update; the gap to now is what gameTime advances by.
     */
    protected static long lastTickMillis;
    static long lastSoundTime;
    /**
     * Milliseconds of play time; it advances only in state 0 while clockRunning, by at most 200
     * per update.
     */
    protected static long gameTime;
    /**
     * Milliseconds counted by the loop for intro and splash timing; frames of 500 ms or more, and
     * landscape frames, are not counted.
     */
    private static long frameClock;
    /**
     * When false, neither gameTime nor frameClock advances; pauseGame clears it, and showNotify or
     * setClockRunning set it again.
     */
    protected static boolean clockRunning;
    private static Thread loopThread;
    protected static HHMidlet midlet;
    private long pageStartTime;
    /**
     * Per-action key state, indexed by the action number keyIndex returns, one entry per key-map
     * pair.
     */
    private static long[] keyDownTime;
    private static boolean[] keyHeld;
    private static boolean[] keyRepeated;
    private static boolean[] keyReleased;
    /**
     * Screen state read by updateGame, run and paint: 4 start-up, 6 load, 3 intro, 5 first page
     * choice, 1 menus, 7 splash, 0 loading and play.
     */
    public int state;
    public long frameDuration;
    /**
     * Number of itemTexts strings saved; the static block sets it to 5 before any instance is
     * built.
     */
    private static int stringSlots;
    public String[] itemTexts;
    /**
     * Set when page 15 starts loading; after the next page change it sends the player to page 1
     * instead of the level-select page.
     */
    public boolean pendingExit;
    private static String versionString;
    /**
     * True when the SOFTKEYSWAP property is Y or y; key-map actions 1 and 2 are then exchanged.
     */
    private static boolean softkeySwap;
    private Image currentImage;
    /**
     * Position and size of the intro logo, centred on a fixed 240 by 320 area using the fixed
     * width 200 set in the static block.
     */
    private static int imageX;
    private static int imageY;
    private static int imageHeight;
    private static int imageWidth;
    /**
     * introClock value when the current intro stage began; every stage timing is measured from it.
     */
    private static long stageStart;
    /**
     * Current intro stage; drawIntro runs stages 0 to 6 and then stays at 7, which only clears the
     * screen.
     */
    private static int introStage;
    /**
     * Current sizes of the two expanding rings and of their trailing echoes; drawRings uses each
     * value as the circle's diameter.
     */
    private int[] ringRadius;
    private int[] echoRadius;
    /**
     * Two 70 by 70 ARGB glow images, one per ring, filled by buildRingImage.
     */
    private static int[][] ringPixels;
    /**
     * Overlay of imageWidth by imageHeight pixels, all one ARGB value, drawn over the logo to fade
     * it in and out.
     */
    private static int[] bufferPixels;
    private static int baseColor;
    private static int ringColor;
    private static int ringOffsetX;
    private static int ringOffsetY;
    private static int glowColor;
    /**
     * Set once the current intro frame has been drawn; the stage logic after drawing only advances
     * while it is true.
     */
    private boolean stageReady;
    /**
     * Intro time in ms; drawIntro adds 40 per call, so it counts painted frames rather than wall
     * time.
     */
    private int introClock;
    private static int keyLeft;
    private static int keyFire;
    private static int keyRight;
    /**
     * Key code of the last press, read by the story panel; -99 means it has been handled.
     */
    private static int lastKeyCode;
    /**
     * Flat pairs from keys.properties: each even entry is a device key code and the odd entry
     * after it is that key's action number.
     */
    private static short[] keyMap;

    /**
     * Builds the key map from keys.properties and the SOFTKEYSWAP property, sizes the per-action
     * key arrays, blanks the saved item strings and registers this canvas as
     * HospitalCanvas.currentScreen. The loop does not start here; startLoop must be called.
     */
    protected Game(Display display, HHMidlet owner) {
        this.pageStartTime = -1;
        this.state = 4;
        this.frameDuration = 0;
        this.itemTexts = new String[stringSlots];
        this.currentImage = null;
        this.ringRadius = new int[2];
        this.echoRadius = new int[2];
        this.stageReady = false;
        this.introClock = 0;
        midlet = owner;
        HospitalCanvas.mainClass = this.getClass();
        String softkeyProperty = midlet.getAppProperty("SOFTKEYSWAP");
        boolean swap = false;
        String trimmed;
        // Only the exact values Y or y, after trimming, turn swapping on; a missing property
        // leaves it off.
        if (softkeyProperty != null && ((trimmed = softkeyProperty.trim()).equals("Y") || trimmed.equals("y"))) {
            swap = true;
        }
        softkeySwap = swap;
        int k = 0;
        int slot = 0;
        String[] arrstring = Game.readTextLines("keys.properties");
        // Room for two shorts per line; blank lines are skipped and leave zero pairs at the end,
        // which map key code 0 to action 0.
        keyMap = new short[arrstring.length << 1];
        int i = 0;
        while (i < arrstring.length) {
            if (arrstring[i].length() > 0) {
                // Each line is split at its first separator character into key code and action; a
                // line without it, or with non-numeric parts, throws from substring or parseShort
                // and stops construction.
                k = arrstring[i].indexOf(61);
                String s1 = arrstring[i].substring(0, k).trim();
                String s2 = arrstring[i].substring(k + 1).trim();
                Game.keyMap[slot++] = Short.parseShort(s1);
                Game.keyMap[slot++] = Short.parseShort(s2);
                // Swapping rewrites only the action just stored, so a key mapped to action 1
                // becomes action 2 and the reverse; other actions stay.
                if (softkeySwap) {
                    switch (Game.keyMap[slot - 1]) {
                        case 1: {
                            Game.keyMap[slot - 1] = 2;
                            break;
                        }
                        case 2: {
                            Game.keyMap[slot - 1] = 1;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            ++i;
        }
        System.gc();
        // One state slot per pair, but slots are indexed by action number, so every action value
        // in the file must be below the pair count.
        keyDownTime = new long[keyMap.length / 2];
        keyHeld = new boolean[keyMap.length / 2];
        keyReleased = new boolean[keyMap.length / 2];
        keyRepeated = new boolean[keyMap.length / 2];
        int j = 0;
        while (j < stringSlots) {
            this.itemTexts[j] = "";
            ++j;
        }
        HospitalGameController.emptyHook();
        HospitalCanvas.currentScreen = this;
    }

    /**
     * Runs one loading step chosen by loadStep and resets gameTime so loading does not count as
     * play; updateGame increments loadStep after each step that does not throw.
     */
    public final void advanceLoading() {
        Game.gameTime = 0;
        if (loadStep == 1) {
            // A controller kept from before is reused; the menu background is dropped only when a
            // new controller is created.
            if (this.level == null) {
                this.m_Menu_Level_Back = null;
                this.level = new HospitalGameController(this);
            }
        } else if (loadStep == 2) {
            if (!loadComplete) {
                loadComplete = true;
            }
        } else {
            // Every step from 3 on hands control to the controller; loading only stops when
            // loadStep becomes 999.
            this.level.onGameStateChange();
        }
    }

    final void startLoop() {
        // loopThread is static, so only one loop thread is ever started even if this is called
        // again.
        if (loopThread == null) {
            loopThread = new Thread(this);
            loopThread.start();
        }
    }

    /**
     * Advances one frame of the state machine: start-up states move on by themselves or by
     * frameClock timeouts, state 0 loads or updates the controller and the play clock, and a
     * requested page change is finished last.
     */
    private void updateGame() {
        // Music that could not start while in landscape starts on the first portrait frame.
        if (this.pendingInit && !this.landscape) {
            this.pendingInit = false;
            if (musicPlaying) {
                this.sound.playSound(1, 1000, this.musicVolume);
            }
        }
        // In landscape the menu and play states freeze; only paint's two-line message is shown.
        if (this.landscape && (this.state == 1 || this.state == 0)) {
            return;
        }
        long l = Runtime.getRuntime().freeMemory();
        if (l > Game.lastFreeMemory) {
            Game.memoryJump = l;
        }
        Game.lastFreeMemory = l;
        // State 4 runs once: it reads the URL and cheat properties, clears unlocks, measures the
        // screen and moves to state 6, painting at once so the next frame starts from the new
        // state.
        if (this.state == 4) {
            this.gotoUrl = Game.midlet.getAppProperty("GMG-URL");
            HHMidlet.loadAppProperties();
            HospitalGameController.emptyHook();
            Game.clockRunning = true;
            if (Game.midlet.getAppProperty("cheat") != null && Game.midlet.getAppProperty("cheat").equals("on")) {
                this.cheatEnabled = true;
            }
            int i = 0;
            while (i < this.unlocks.length) {
                this.unlocks[i] = false;
                ++i;
            }
            this.sizeChanged(this.getWidth(), this.getHeight());
            this.setState(6);
            String locationProperty = Game.midlet.getAppProperty("GMG-Location");
            if (locationProperty != null && locationProperty.toLowerCase().equals("boot")) {
                this.bootLocation = false;
            }
            this.repaintNow();
            return;
        }
        // State 6 loads saved progress, then applies the cheat property, falls back to English
        // text if no language was loaded, creates the fonts and starts the intro with frameClock
        // and pageStartTime both at 0.
        if (this.state == 6) {
            this.sizeChanged(this.getWidth(), this.getHeight());
            this.loadProgress();
            if (this.cheatEnabled) {
                this.savings = 100000;
                this.cash = 100000;
                this.unlockedLevel = 24;
                int i = 0;
                while (i < this.levelStars.length) {
                    this.levelStars[i] = 1;
                    ++i;
                }
            }
            if (Game.languageIndex == -1) {
                this.loadTextTable("EN");
            }
            this.hud = new TextRenderer();
            this.hud.loadFonts(HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
            this.loadArrowImages();
            this.hud.setFont(0);
            Game.cursor = 0;
            this.setState(3);
            Game.frameClock = 0;
            this.pageStartTime = Game.frameClock;
        } else if (this.state == 3) {
            // The intro runs for 3000 ms of frameClock; pending keys and taps are dropped so
            // nothing pressed during it reaches the menu.
            if (Game.frameClock - this.pageStartTime > 3000) {
                this.clearPointer();
                Game.clearKeys();
                this.setState(5);
            }
        } else if (this.state == 5) {
            Game.clearKeys();
            this.clearPointer();
            this.setState(1);
            // First page: the language page on a first run without a chosen language, page 19 when
            // location is 0 and a mode is set, otherwise the sound page 13.
            if (this.firstRun && !this.languageChosen) {
                this.gotoPage(17);
            } else if (HHMidlet.location == 0 && HHMidlet.mode != 0) {
                this.gotoPage(19);
            } else {
                this.gotoPage(13);
            }
        } else if (this.state == 7) {
            // The splash ends on the skip key or when frameClock passes splashEndTime, then opens
            // the main menu.
            if (this.skipRequested || Game.frameClock > this.splashEndTime) {
                Game.clearKeys();
                this.clearPointer();
                this.setState(1);
                this.gotoPage(0);
            }
        } else if (this.state == 0) {
            if (!loadingDone) {
                // Step 0 frees the menu and reward images and collects garbage before the level is
                // built.
                if (loadStep == 0) {
                    HospitalGameController.emptyHook();
                    logoImage = null;
                    this.m_Menu_Level_Back = null;
                    moreGamesImage = null;
                    this.levelBottomImage = null;
                    if (HospitalCanvas.iReward != null) {
                        int i = 0;
                        while (i < HospitalCanvas.iReward.length) {
                            HospitalCanvas.iReward[i] = null;
                            ++i;
                        }
                    }
                    System.gc();
                    ++loadStep;
                }
                // Reaching 999 releases the loading-screen images; from the next frame on the
                // controller is updated instead.
                if (loadStep == 999) {
                    loadingDone = true;
                    this.loadingMonitorImage = null;
                    this.loadingPulseImage = null;
                } else {
                    // A step that throws leaves loadStep unchanged, so the same step is tried
                    // again next frame.
                    try {
                        lastError = "";
                        this.advanceLoading();
                        if (loadStep != 999) {
                            ++loadStep;
                        }
                    }
                    catch (Exception exception) {
                        lastError = String.valueOf(lastError) + ":" + exception;
                        new StringBuffer("error in loadingProgress: ").append(loadStep).append(" : ").append(exception).toString();
                        HospitalGameController.emptyHook();
                    }
                }
                new StringBuffer("loadingProgress: ").append(loadStep).toString();
                HospitalGameController.emptyHook();
            } else {
                try {
                    // m_reserved gets the change in gameTime across the controller's update.
                    int startTime = (int)Game.gameTime;
                    this.level.updateGame();
                    this.level.m_reserved = (int)Game.gameTime - startTime;
                }
                catch (Throwable throwable) {
                    new StringBuffer("exception in main loop: ").append(throwable).toString();
                    HospitalGameController.emptyHook();
                }
                // gap is wall time since the previous update. Pausing follows a gap over 4000 ms
                // if the state became 1, a gap over 2000 ms once gameTime is past 0, or a hidden
                // canvas; otherwise gameTime advances by the gap capped at 200. On the first
                // update lastTickMillis is 0, so the gap is huge, but gameTime is still 0, so 200
                // is added instead of pausing.
                long gap = System.currentTimeMillis() - Game.lastTickMillis;
                if (this.state == 1 && gap > 4000) {
                    this.pauseGame();
                } else if (gap > 2000 && Game.gameTime > 0 || !this.isShown()) {
                    this.pauseGame();
                } else {
                    if (gap > 200) {
                        gap = 200;
                    }
                    if (Game.clockRunning) {
                        Game.gameTime += gap;
                    }
                }
                Game.lastTickMillis = System.currentTimeMillis();
            }
        }
        // A page change ends play: it drops the controller, reloads arrow images, restarts menu
        // music if music was on and returns to state 1. The target is page 1 after a page-15
        // start, page 0 after the final bonus or a restart request, otherwise the level-select
        // page 2.
        if (Game.pageChangeRequested) {
            boolean flag = false;
            int i = 0;
            if (this.pendingExit) {
                i = 1;
            }
            if (this.level != null && this.level.m_finalBonus) {
                flag = true;
            }
            if (this.restartRequested) {
                flag = true;
                this.restartRequested = false;
            }
            this.level = null;
            System.gc();
            this.loadArrowImages();
            Game.pageChangeRequested = false;
            loadingDone = false;
            // Clearing musicPlaying first makes startMusic play the menu track again instead of
            // returning early.
            if (musicPlaying) {
                musicPlaying = false;
                this.startMusic();
            }
            this.state = 1;
            if (i != 0) {
                this.gotoPage(1);
                return;
            }
            if (flag) {
                this.gotoPage(0);
                return;
            }
            this.gotoPage(2);
        }
    }

    /**
     * serviceRepaints waits until the pending paint has run, so paint never overlaps the next
     * updateGame on this thread.
     */
    private void repaintNow() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Per frame: skip one frame after showNotify, handle splash and menu keys, run updateGame,
     * repaint synchronously, then sleep so the frame takes about 50 ms. Everything is inside a
     * catch for Throwable, so the loop never ends.
     */
    public final void run() {
        while (true) {
            Thread.yield();
            ++this.frameCounter;
            try {
                // continue also skips the sleep, so the skipped frame returns at once.
                if (this.skipNextFrame) {
                    this.skipNextFrame = false;
                    continue;
                }
                long t0 = System.currentTimeMillis();
                Game g = this;
                if (g.state == 7) {
                    if (Game.consumeKey(7)) {
                        g.skipRequested = true;
                    }
                } else if (g.state == 1) {
                    // Action 6 moves down and 5 up: the scroll text moves 32 px when taller than
                    // the screen, and the cursor stays inside menuItems. With scrollExtent 500 on
                    // a 320 screen the offset goes 0, 32, ... 160, then 192 is clamped to 180.
                    if (Game.consumeKey(6)) {
                        if (Game.scrollExtent > HospitalCanvas.screenHeight) {
                            scrollOffset += 32;
                            if (scrollOffset < 0) {
                                scrollOffset = 0;
                            } else if (scrollOffset > scrollExtent - HospitalCanvas.screenHeight) {
                                scrollOffset = scrollExtent - HospitalCanvas.screenHeight;
                            }
                        }
                        if (cursor < menuItems.length - 1) {
                            ++cursor;
                        }
                    } else if (Game.consumeKey(5)) {
                        if (Game.scrollExtent > HospitalCanvas.screenHeight) {
                            scrollOffset -= 32;
                            if (scrollOffset < 0) {
                                scrollOffset = 0;
                            } else if (scrollOffset > scrollExtent - HospitalCanvas.screenHeight) {
                                scrollOffset = scrollExtent - HospitalCanvas.screenHeight;
                            }
                        }
                        if (--cursor < 0) {
                            cursor = 0;
                        }
                    } else if (Game.consumeKey(8)) {
                        if (Game.currentPage == 2 && --selectedLevel < 0) {
                            selectedLevel = 0;
                        }
                    } else if (Game.consumeKey(9)) {
                        if (Game.currentPage == 2 && ++selectedLevel >= 25) {
                            selectedLevel = 24;
                        }
                    }
                    int goToPage = 0;
                    // Actions 7 and 10 both confirm; action 11 goes to backPage, except on the
                    // language page before any language is chosen.
                    if (Game.consumeKey(7)) {
                        goToPage = 1;
                    } else if (Game.consumeKey(10)) {
                        goToPage = 1;
                    } else if (Game.consumeKey(11)) {
                        int newPage = Game.backPage[Game.currentPage];
                        if (Game.currentPage == 17 && !g.languageChosen) {
                            newPage = -1;
                        }
                        new StringBuffer("back link is ").append(newPage).append(" current page is ").append(Game.currentPage).toString();
                        HospitalGameController.emptyHook();
                        if (newPage != -1) {
                            g.gotoPage(newPage);
                        }
                    }
                    if (goToPage != 0) {
                        HospitalGameController.emptyHook();
                        // Pages 5 and 13 list sound on, then off. Cursor 0 sets volume 50 and
                        // starts music, or only sets the volume if music is already playing;
                        // cursor 1 stops it.
                        if (Game.currentPage == 5 || Game.currentPage == 13) {
                            if (Game.cursor == 0) {
                                g.musicVolume = 50;
                            }
                            if (Game.cursor == 1) {
                                Game.musicPlaying = false;
                                SoundPlayer.stopSound();
                            } else if (!Game.musicPlaying) {
                                g.musicVolume = 50;
                                g.startMusic();
                            } else {
                                SoundPlayer.setVolume(g.musicVolume);
                            }
                        }
                        // Cursor 1 on page 6 erases progress: every saved field except the
                        // language choice is reset, and the reset state is saved at once.
                        if (Game.currentPage == 6 && Game.cursor == 1) {
                            Game game = g;
                            HospitalGameController.emptyHook();
                            game.savedStage = 0;
                            game.unlockedLevel = 0;
                            for (int i0 = 0; i0 < 25; ++i0) {
                                game.levelScores[i0] = 0;
                                game.levelStars[i0] = 0;
                            }
                            game.savings = 0;
                            game.cash = 0;
                            game.bonusUnlocked = false;
                            int sl = 0;
                            while (sl < stringSlots) {
                                game.itemTexts[sl] = "";
                                ++sl;
                            }
                            for (int ui = 0; ui < 6; ++ui) {
                                game.unlocks[ui] = false;
                            }
                            game.saveProgress();
                        }
                        goToPage = 0;
                        // Confirming on the sound page goes to the splash instead of a table page.
                        if (Game.currentPage == 13) {
                            System.out.println("here in sound selection");
                            g.setState(7);
                        } else if (Game.currentPage == 17) {
                            g.setLanguage(Game.cursor);
                            g.saveProgress();
                            if (g.returnToMenu) {
                                goToPage = 0;
                            } else {
                                goToPage = Game.pageNextTable[Game.currentPage][Game.cursor];
                            }
                            g.clearPointer();
                            g.gotoPage(goToPage);
                        } else if (Game.currentPage != -1) {
                            System.out.println("here in lang 2222222222222222");
                            goToPage = Game.pageNextTable[Game.currentPage][Game.cursor];
                            g.clearPointer();
                            g.gotoPage(goToPage);
                        }
                    }
                }
                // A tap that this frame's update does not take is dropped.
                boolean tapWaiting = this.hasPointer();
                this.updateGame();
                if (tapWaiting) {
                    this.clearPointer();
                }
                this.repaintNow();
                long t1 = t0;
                g = this;
                try {
                    // Sleeps so each frame takes about 50 ms: work of 30 ms gives a 20 ms sleep,
                    // and work over 50 ms gives no sleep.
                    long sleepTime = 50L - (System.currentTimeMillis() - t1);
                    if (g.level != null && Game.clockRunning && g.level.gameState == 0) {
                        int bsa = Game.loadStep;
                    }
                    if (sleepTime > 0) {
                        Thread.sleep(sleepTime);
                    }
                    long dur = System.currentTimeMillis() - t1;
                    g.frameDuration = dur;
                    // Only frames under 1000 ms enter the average, and only portrait frames under
                    // 500 ms advance frameClock, so a stall does not jump the intro or splash
                    // timers.
                    if (dur < 1000) {
                        g.totalFrameMillis += dur;
                        ++g.sampleCount;
                    }
                    if (Game.clockRunning && !g.landscape && dur < 500) {
                        Game.frameClock += dur;
                    }
                }
                catch (Exception exception) {
                    new StringBuffer("exception enforcing frame rate: ").append(exception).toString();
                    HospitalGameController.emptyHook();
                }
                ++this.frameCount;
                int delta = this.frameCount - this.lastSampleFrame;
                // Every six frames fps is set to 10000 * frames / elapsed ms, i.e. frames per
                // second times ten: six frames in 300 ms give 200.
                if (delta > 5) {
                    Game.fps = (int)((long)(10000 * delta) / (System.currentTimeMillis() - this.fpsSampleStart));
                    this.fpsSampleStart = System.currentTimeMillis();
                    this.lastSampleFrame = this.frameCount;
                }
            }
            catch (Throwable throwable) {
                new StringBuffer("exception in run: ").append(throwable).toString();
                HospitalGameController.emptyHook();
            }
        }
    }

    /**
     * Sets the state together with its side effects: entering 7 starts the 5000 ms splash
     * deadline, and entering 1 drops the splash image.
     */
    private void setState(int newState) {
        this.state = newState;
        if (newState == 7) {
            this.splashEndTime = Game.frameClock + 5000;
        } else if (newState == 1) {
            splashImage = null;
        }
    }

    /**
     * Draws one frame of the logo intro and then advances its stage machine. Stage 0 sets up
     * buffers, 1 fades the logo in over 1000 ms, 2 holds 100 ms, 3 draws two expanding rings, 4
     * holds 1000 ms, 5 fades out over 100 ms and 6 moves to the final empty stage.
     */
    private void drawIntro(Graphics graphics) {
        long pageElapsed = Game.frameClock - this.pageStartTime;
        // While frameClock is still behind pageStartTime, only the more-games image is shown,
        // centred.
        if (pageElapsed < 0) {
            if (moreGamesImage == null) {
                moreGamesImage = Game.loadImage("/getmoregames.png");
            }
            Image img = moreGamesImage;
            Game.clearScreen(graphics);
            if (img != null) {
                graphics.drawImage(img, (HospitalCanvas.screenWidth - img.getWidth()) / 2, (HospitalCanvas.screenHeight - img.getHeight()) / 2, 20);
            }
            return;
        }
        // The logo is loaded once and kept in a static field; step 0 of loading frees it.
        if (logoImage == null) {
            logoImage = Game.loadImage("/zed_logo.png");
        }
        this.currentImage = logoImage;
        Game.clearScreen(graphics);
        Graphics gfx = graphics;
        Game g = this;
        g.stageReady = false;
        gfx.setColor(0);
        gfx.fillRect(0, 0, 240, 320);
        // Stages 1 and 5 draw the overlay from bufferPixels over the logo; stage 3 adds the rings
        // and, early on, the glow images centred at ringOffsetX, ringOffsetY inside the logo.
        switch (Game.introStage) {
            case 1: 
            case 5: {
                gfx.drawImage(g.currentImage, Game.imageX, Game.imageY, 20);
                gfx.drawRGB(Game.bufferPixels, 0, Game.imageWidth, Game.imageX, Game.imageY, Game.imageWidth, Game.imageHeight, true);
                break;
            }
            case 2: {
                gfx.drawImage(g.currentImage, Game.imageX, Game.imageY, 20);
                break;
            }
            case 3: {
                gfx.drawImage(g.currentImage, Game.imageX, Game.imageY, 20);
                g.drawRings(gfx, 0, g.introClock, 0);
                // The first glow shows for the first 150 ms of stage 3 and the second for its
                // first 100 ms; the second ring starts 150 ms later and its shift of -10 makes it
                // darken 10 steps less.
                if ((long)g.introClock - Game.stageStart < 150) {
                    gfx.drawRGB(Game.ringPixels[0], 0, 70, Game.imageX + Game.ringOffsetX - 35, Game.imageY + Game.ringOffsetY - 35, 70, 70, true);
                }
                if ((long)g.introClock - Game.stageStart > 150) {
                    g.drawRings(gfx, 1, g.introClock - 150L, -10);
                    if ((long)g.introClock - 150L - Game.stageStart < 100) {
                        gfx.drawRGB(Game.ringPixels[1], 0, 70, Game.imageX + Game.ringOffsetX - 35, Game.imageY + Game.ringOffsetY - 35, 70, 70, true);
                    }
                }
                break;
            }
            case 4: {
                gfx.drawImage(g.currentImage, Game.imageX, Game.imageY, 20);
                break;
            }
            default:
                break;
        }
        g.stageReady = true;
        g = this;
        g.introClock += 40;
        switch (Game.introStage) {
            // Stage 0 centres the logo on 120,160, allocates the overlay and two 4900-pixel glow
            // buffers, and starts both rings at size 4; the logo must be loaded because its height
            // is read here.
            case 0: {
                Game.imageHeight = g.currentImage.getHeight();
                Game.imageX = 120 - (Game.imageWidth >> 1);
                Game.imageY = 160 - (Game.imageHeight >> 1);
                Game.bufferPixels = new int[Game.imageHeight * Game.imageWidth];
                Game.fillBuffer(Game.baseColor);
                Game.ringPixels[0] = new int[4900];
                Game.ringPixels[1] = new int[4900];
                g.ringRadius[0] = 4;
                g.ringRadius[1] = 4;
                g.advanceIntroStage(1);
                break;
            }
            // Fade in: overlay alpha falls from 255 to 0 over 1000 ms. At 500 ms n3 is 127, so the
            // overlay alpha is 128.
            case 1: {
                if (g.stageReady && (long)g.introClock - Game.stageStart < 1000) {
                    int n3 = (int)(255 * ((long)g.introClock - Game.stageStart) / 1000);
                    if (n3 > 255) {
                        n3 = 255;
                    }
                    Game.fillBuffer(255 - n3 << 24 | Game.baseColor & 0xFFFFFF);
                    break;
                }
                if (!g.stageReady || (long)g.introClock - Game.stageStart <= 1000) break;
                g.advanceIntroStage(1);
                break;
            }
            case 2: {
                if (g.stageReady && (long)g.introClock - Game.stageStart > 100) {
                    g.advanceIntroStage(1);
                }
                break;
            }
            case 3: {
                if (g.stageReady && (long)g.introClock - Game.stageStart < 550) {
                    if (g.stageReady && (long)g.introClock - Game.stageStart < 400) {
                        // Ring size grows from 4 by 230 over 400 ms, and its echo from 4 by 240
                        // over 250 ms starting 150 ms in. At 200 ms the first ring is 4 +
                        // 230*200/400 = 119 and its echo 4 + 240*50/250 = 52.
                        g.ringRadius[0] = 4 + (int)(230 * ((long)g.introClock - Game.stageStart) / 400);
                        if ((long)g.introClock - Game.stageStart > 150) {
                            g.echoRadius[0] = 4 + (int)(240 * ((long)g.introClock - Game.stageStart - 150) / 250);
                        } else {
                            Game.buildRingImage(0, g.introClock);
                        }
                    }
                    if (g.stageReady && (long)g.introClock - Game.stageStart > 150) {
                        g.ringRadius[1] = 4 + (int)(230 * ((long)g.introClock - Game.stageStart - 150) / 400);
                        if ((long)g.introClock - 150 - Game.stageStart > 150) {
                            g.echoRadius[1] = 4 + (int)(240 * ((long)g.introClock - Game.stageStart - 150 - 150) / 250);
                            break;
                        }
                        Game.buildRingImage(1, g.introClock - 150L);
                        break;
                    }
                    break;
                }
                // The stage ends on the first frame at or after 550 ms; between 400 and 550 ms
                // only the second ring keeps growing.
                if (!g.stageReady || (long)g.introClock - Game.stageStart <= 400) break;
                g.advanceIntroStage(1);
                break;
            }
            case 4: {
                if (g.stageReady && (long)g.introClock - Game.stageStart > 1000) {
                    g.advanceIntroStage(1);
                }
                break;
            }
            // Fade out: overlay alpha rises from 0 to 255 over 100 ms, covering the logo.
            case 5: {
                if (g.stageReady && (long)g.introClock - Game.stageStart < 100) {
                    int n5 = (int)(255 * ((long)g.introClock - Game.stageStart) / 100);
                    if (n5 > 255) {
                        n5 = 255;
                    }
                    Game.fillBuffer(n5 << 24 | Game.baseColor & 0xFFFFFF);
                    break;
                }
                if (!g.stageReady || (long)g.introClock - Game.stageStart <= 100) break;
                g.advanceIntroStage(1);
                break;
            }
            case 6: {
                g.advanceIntroStage(1);
                break;
            }
            default:
                break;
        }
        if (pageElapsed > 3000 && this.frameCounter / 10 % 2 == 0) {
            int promptY = HospitalCanvas.screenHeight;
        }
    }

    /**
     * Shows one of four story images on page 19. A left key (-3 or keyLeft) or right key (-4 or
     * keyRight) moves imageIndex by one within 0..3, and lastKeyCode becomes -99 so one press
     * moves once. Only the shown image stays in HospitalCanvas.iReward; the others are nulled each
     * frame.
     */
    private void drawStoryPanel(Graphics graphics) {
        HospitalGameController.emptyHook();
        this.paintBackground(graphics);
        if (Game.lastKeyCode == -3 || Game.lastKeyCode == Game.keyLeft) {
            if (imageIndex > 0) {
                --imageIndex;
            }
            Game.lastKeyCode = -99;
        }
        if (Game.lastKeyCode == -4 || Game.lastKeyCode == Game.keyRight) {
            if (imageIndex < 3) {
                ++imageIndex;
            }
            Game.lastKeyCode = -99;
        }
        graphics.setColor(255, 255, 255);
        graphics.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
        int n = 0;
        while (n < 4) {
            if (n == imageIndex) {
                if (HospitalCanvas.iReward[n] == null) {
                    HospitalCanvas.iReward[n] = Game.loadImage("/img" + (imageIndex + 1) + ".png");
                }
            } else {
                HospitalCanvas.iReward[n] = null;
            }
            ++n;
        }
        if (HospitalCanvas.iReward[imageIndex] != null) {
            graphics.drawImage(HospitalCanvas.iReward[imageIndex], 0, 20, 0);
        }
        this.drawHud(graphics);
        // Arrows appear only on sides with another image: none on the left at index 0, none on the
        // right at index 3.
        if (imageIndex > 0) {
            Game.drawWipe(graphics, 10, 90, (byte)1, 10);
        }
        if (imageIndex < 3) {
            Game.drawWipe(graphics, 230, 90, (byte)0, 10);
        }
        this.drawHud(graphics);
    }

    // Draws a small triangular arrow at a fixed height; mode 1 points left, otherwise right.
    private static void drawWipe(Graphics graphics, int xPos, int top, byte mode, int gap) {
        // Ten vertical lines, 19 px down to 1 px, each one row lower and one column further, form
        // the triangle.
        int n = 19;
        int n2 = 1;
        graphics.setColor(255, 255, 255);
        graphics.setClip(0, 0, 240, 320);
        if (mode == 1) {
            n2 = -1;
        }
        int y = 80;
        while (n > 0) {
            graphics.drawLine(xPos, y, xPos, y + n - 1);
            n -= 2;
            ++y;
            xPos += n2;
        }
    }

    /**
     * Draws one circle outline for the ring and, once it has started, one for its echo. The colour
     * darkens with time: each channel of the ring colour loses n2 = 320*t/400 + 10 + shift, so at
     * t = 200 with shift 0 each channel drops by 170.
     */
    private void drawRings(Graphics graphics, int ringIndex, long frameTick, int shift) {
        int n2 = (int)(320 * (frameTick - Game.stageStart) / 400) + 10 + shift;
        graphics.setColor(Game.blendColor(Game.ringColor, -n2));
        int row = 0;
        while (row <= 0) {
            // The loop body runs once. The size is used as the diameter with 2 px added, and the
            // box is offset by half of it so the circle stays centred.
            graphics.drawArc(Game.imageX + Game.ringOffsetX - (this.ringRadius[ringIndex] >> 1) - 1, Game.imageY + Game.ringOffsetY - (this.ringRadius[ringIndex] >> 1) - 1, this.ringRadius[ringIndex] + 2, this.ringRadius[ringIndex] + 2, 0, 360);
            ++row;
        }
        // echoRadius stays 0 until the echo starts, 150 ms into stage 3.
        if (this.echoRadius[ringIndex] <= 0) {
            return;
        }
        // The echo darkens faster: 350*(t-150)/200 + 50, so 100 ms after it starts its channels
        // drop by 225.
        n2 = (int)(350 * (frameTick - Game.stageStart - 150) / 200) + 50 + shift;
        graphics.setColor(Game.blendColor(Game.ringColor, -n2));
        int n4 = 0;
        while (n4 <= 0) {
            graphics.drawArc(Game.imageX + Game.ringOffsetX - (this.echoRadius[ringIndex] >> 1) - 1, Game.imageY + Game.ringOffsetY - (this.echoRadius[ringIndex] >> 1) - 1, this.echoRadius[ringIndex] + 2, this.echoRadius[ringIndex] + 2, 0, 360);
            ++n4;
        }
    }

    private static int blendColor(int color, int delta) {
        // Adds delta to each colour channel, clamps each to 0..255, and keeps alpha unchanged.
        // Example: 0xFF102030 with -32 gives 0xFF000010.
        int n3 = (color & 0xFF) + delta;
        int n4 = ((color & 0xFF00) >> 8) + delta;
        int n5 = ((color & 0xFF0000) >> 16) + delta;
        int n6 = (color & 0xFF000000) >> 24;
        if (n3 > 255) {
            n3 = 255;
        }
        if (n3 < 0) {
            n3 = 0;
        }
        if (n4 > 255) {
            n4 = 255;
        }
        if (n4 < 0) {
            n4 = 0;
        }
        if (n5 > 255) {
            n5 = 255;
        }
        if (n5 < 0) {
            n5 = 0;
        }
        return (n6 & 0xFF) << 24 | (n5 & 0xFF) << 16 | (n4 & 0xFF) << 8 | n3 & 0xFF;
    }

    /**
     * Starts the next intro stage at the current introClock; the stage always moves forward by
     * one.
     */
    private void advanceIntroStage(int delta) {
        Game.stageStart = this.introClock;
        ++Game.introStage;
    }

    private static void buildRingImage(int slot, long frameTick) {
        int falloff;
        // The glow grows with time since the stage started: radius = 35*t/150 and brightness = t.
        // At t = 75, radius is 17 and brightness is 75, so the centre pixel gets alpha (255 + 125) / 2 =
        // 190.
        int brightness = (int)(150 * (frameTick - Game.stageStart) / 150);
        int radius = (int)(35 * (frameTick - Game.stageStart) / 150);
        if (brightness > 255) {
            brightness = 255;
        }
        int tint = Game.blendColor(Game.glowColor, brightness);
        int row = 0;

        while (row < 70) {
            int column = 0;
            while (column < 70) {
                int distSq = (column - 35) * (column - 35) + (row - 35) * (row - 35);
                // At t = 0, radius is 0, so no pixel passes this test and the division below never
                // sees zero. Pixels outside the radius keep whatever earlier calls wrote into the
                // slot.
                if (distSq < radius * radius) {
                    falloff = 255 - distSq * 255 / (radius * radius);
                    int alpha = (falloff + (200 - brightness)) / 2;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    Game.ringPixels[slot][row * 70 + column] = alpha << 24 | tint & 0xFFFFFF;
                }
                ++column;
            }
            ++row;
        }
    }

    /**
     * Writes the colour into the first row, then copies that row down into each later row;
     * bufferPixels must hold imageWidth * imageHeight entries.
     */
    private static void fillBuffer(int color) {
        int column = 0;
        while (column < Game.imageWidth) {
            Game.bufferPixels[column] = color;
            ++column;
        }
        column = 1;
        while (column < Game.imageHeight) {
            System.arraycopy(Game.bufferPixels, 0, Game.bufferPixels, column * Game.imageWidth, Game.imageWidth);
            ++column;
        }
    }

    /**
     * Draws the screen for the current state, then the page-19 story panel and black margins.
     * Exceptions are caught and recorded in lastError, so a bad frame does not stop drawing later
     * frames.
     */
    public final void paint(Graphics graphics) {
        this.itemX = null;
        this.itemY = null;
        this.itemWidth = null;
        this.itemHeight = null;
        // In landscape only two text lines are shown, starting at four tenths of the canvas
        // height.
        if (this.landscape) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, 1000, 1000);
            graphics.setColor(255, 255, 255);
            int textY = (this.getHeight() << 2) / 10;
            graphics.drawString(this.getText(61), 25, textY, 0);
            graphics.drawString(this.getText(62), 25, textY + 20, 0);
            return;
        }
        try {
            // During play the controller paints; otherwise the loading screen shows a monitor with
            // a pulse moving 4 px left per loading step, cut to the monitor's bounds.
            if (this.state == 0) {
                if (this.level != null && this.level.dontRestart) {
                    System.currentTimeMillis();
                    this.level.paintGame(graphics);
                } else {
                    if (this.loadingMonitorImage == null) {
                        this.loadingMonitorImage = Game.loadImage("/loading_monitor.png");
                    }
                    if (this.loadingPulseImage == null) {
                        this.loadingPulseImage = Game.loadImage("/loading_pulse.png");
                    }
                    Game.clearScreen(graphics);
                    int monitorY = (HospitalCanvas.screenHeight - this.loadingMonitorImage.getHeight()) / 2;
                    int monitorX = (HospitalCanvas.screenWidth - this.loadingMonitorImage.getWidth()) / 2;
                    graphics.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
                    graphics.drawImage(this.loadingMonitorImage, monitorX, monitorY, 0);
                    graphics.setClip(monitorX, monitorY, this.loadingMonitorImage.getWidth(), this.loadingMonitorImage.getHeight());
                    // At step 5 the pulse starts 70 - 20 = 50 px right of the monitor's left edge.
                    int pulseX = monitorX + 70 - (Game.loadStep << 2);
                    int pulseY = (HospitalCanvas.screenHeight - this.loadingPulseImage.getHeight()) / 2;
                    graphics.drawImage(this.loadingPulseImage, pulseX, pulseY, 0);
                    graphics.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
                    graphics.setColor(203, 194, 148);
                    graphics.fillRect(monitorX, monitorY + this.loadingMonitorImage.getHeight(), this.loadingMonitorImage.getWidth(), 1000);
                    graphics.setColor(116, 94, 29);
                    graphics.fillRect(monitorX, 0, this.loadingMonitorImage.getWidth(), monitorY);
                    this.hud.setFont(2);
                    this.hud.drawStringCentered(graphics, this.getText(25), HospitalCanvas.screenHeight / 14, HospitalCanvas.screenWidth);
                }
            } else if (this.state == 1) {
                // Menu pages: scroll texts for pages 8, 9, 10 and 19, a list at y 110 for the main
                // menu, the level-select view for page 2, and a subtitled list for every other
                // page.
                if (Game.currentPage != -1) {
                    this.paintBackground(graphics);
                    switch (Game.currentPage) {
                        case 0: 
                        case 4: 
                        case 6: 
                        case 7: 
                        case 13: {
                            this.paintBackground(graphics);
                            break;
                        }
                        default: 
                            break;
                    }
                    // The about page puts the MIDlet-Version property into text 77; without that
                    // property nothing is drawn on it.
                    if (Game.currentPage == 10) {
                        String version = Game.midlet.getAppProperty("MIDlet-Version");
                        if (version != null) {
                            Game.versionString = version.trim();
                            String aboutText = Game.replacePlaceholder(this.getText(77), "<version>", Game.versionString);
                            this.drawScrollText(graphics, this.getText(8), aboutText, 0);
                        }
                    } else if (Game.currentPage == 8) {
                        this.drawScrollText(graphics, this.getText(33), this.getText(13), 0);
                    } else if (Game.currentPage == 9) {
                        this.drawScrollText(graphics, this.getText(36), this.getText(10), 0);
                    } else if (Game.currentPage == 0) {
                        this.drawMenuList(graphics, Game.menuItems, Game.cursor, 110, "");
                    } else if (Game.currentPage == 19) {
                        String body = "";
                        if (HHMidlet.appState == 1) {
                            body = this.getText(127);
                        }
                        if (HHMidlet.appState == 0) {
                            body = this.getText(127);
                        }
                        if (HHMidlet.type == 1) {
                            body = this.getText(127);
                        }
                        this.drawScrollText(graphics, this.getText(35), body, 0);
                    } else if (Game.currentPage == 2) {
                        // Level select: the hospital image for selectedLevel / 5, arrows where a
                        // lower or higher level exists, a title of hospital and slot, and five
                        // slot images. With selectedLevel 7 the title ends in 2 - 3 and
                        // hospital1.png is shown.
                        graphics.setColor(29, 57, 193);
                        graphics.fillRect(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
                        int levelInHospital = Game.selectedLevel % 5;
                        int hospital = Game.selectedLevel / 5;
                        int h = 0;
                        while (h < this.hospitalImages.length) {
                            if (h == hospital) {
                                if (this.hospitalImages[h] == null) {
                                    this.hospitalImages[h] = Game.loadImage("/hospital" + h + ".png");
                                }
                                break;
                            }
                            this.hospitalImages[h] = null;
                            ++h;
                        }
                        this.hud.setFont(2);
                        if (this.levelBottomImage == null) {
                            this.levelBottomImage = Game.loadImage("/levelselect_bottom.png");
                        }
                        graphics.drawImage(this.levelBottomImage, 0, 20 + this.hospitalImages[hospital].getHeight(), 0);
                        graphics.drawImage(this.hospitalImages[hospital], (HospitalCanvas.screenWidth - this.hospitalImages[hospital].getWidth()) / 2, 20, 0);
                        if (Game.selectedLevel > 0) {
                            graphics.drawImage(this.leftArrowImage, 24, 185, 0);
                        }
                        if (Game.selectedLevel < 24) {
                            graphics.drawImage(this.rightArrowImage, HospitalCanvas.screenWidth - 24 - this.rightArrowImage.getWidth(), 185, 0);
                        }
                        this.hud.drawStringCentered(graphics, String.valueOf(this.getText(63)) + " " + (hospital + 1) + " - " + (levelInHospital + 1), 189, HospitalCanvas.screenWidth);
                        int slot = 0;
                        while (slot < 5) {
                            int level = hospital * 5 + slot;
                            int slotX = LevelSlots.slotX[slot];
                            Image slotImage = null;
                            boolean locked = level > this.unlockedLevel;
                            int stars = this.levelStars[level];
                            // The selected slot uses the on images and the others the off images;
                            // a locked level shows image 1 whatever its stars.
                            if (slot == levelInHospital) {
                                if (locked) {
                                    slotImage = this.levelImagesOn[1];
                                } else if (stars == 0) {
                                    slotImage = this.levelImagesOn[0];
                                } else if (stars == 1) {
                                    slotImage = this.levelImagesOn[2];
                                } else if (stars == 2) {
                                    slotImage = this.levelImagesOn[3];
                                } else if (stars == 3) {
                                    slotImage = this.levelImagesOn[4];
                                }
                            } else if (locked) {
                                slotImage = this.levelImagesOff[1];
                            } else if (stars == 0) {
                                slotImage = this.levelImagesOff[0];
                            } else if (stars == 1) {
                                slotImage = this.levelImagesOff[2];
                            } else if (stars == 2) {
                                slotImage = this.levelImagesOff[3];
                            } else if (stars == 3) {
                                slotImage = this.levelImagesOff[4];
                            }
                            if (slotImage != null) {
                                graphics.drawImage(slotImage, slotX, 229, 0);
                            }
                            HospitalCanvas.drawCentered(graphics, this.m_pShopBar, 0);
                            String cashText = "$" + this.cash;
                            this.hud.setFont(3);
                            this.hud.drawString(graphics, cashText, 160, 3);
                            ++slot;
                        }
                    } else if (Game.currentPage != -1) {
                        String subTitle = "";
                        if (Game.pageTextIds[Game.currentPage] != -1) {
                            subTitle = this.getText(Game.pageTextIds[Game.currentPage]);
                        } else if (Game.currentPage == 19) {
                            subTitle = this.promptText;
                        }
                        this.drawMenuList(graphics, Game.menuItems, Game.cursor, 0, subTitle);
                    }
                    this.drawHud(graphics);
                }
            } else if (this.state == 3) {
                this.drawIntro(graphics);
            } else if (this.state == 7) {
                // The splash art appears only after 3000 ms of frameClock since pageStartTime.
                long elapsed = Game.frameClock - this.pageStartTime;
                if (elapsed > 3000) {
                    if (Game.splashImage == null) {
                        Game.splashImage = Game.loadImage("/splash.png");
                    }
                    Image splash = Game.splashImage;
                    Game.clearScreen(graphics);
                    if (splash != null) {
                        graphics.drawImage(splash, 0, 0, 20);
                    }
                    // frameCounter / 10 % 2 blinks the prompt: shown ten frames, hidden ten, about
                    // half a second each at 50 ms per frame.
                    if (this.frameCounter / 10 % 2 == 0) {
                        int promptY = HospitalCanvas.screenHeight / 8 * 7;
                        this.hud.setFont(2);
                        this.hud.drawWrappedString(graphics, this.getText(117), 0, promptY - 2, HospitalCanvas.screenWidth - 2, HospitalCanvas.screenHeight, 2);
                    }
                }
            }
            // State 6 only clears the screen; if no screen width is known yet the camera is
            // updated first.
            if (this.state == 6) {
                if (HospitalCanvas.screenWidth == 0) {
                    this.updateCamera();
                }
                graphics.setClip(0, 0, 1000, 1000);
                Game.clearScreen(graphics);
            }
            // The story panel is drawn over page 19 only in slideshow mode with a mode set;
            // otherwise the four reward images are released every frame.
            if (Game.currentPage == 19 && HHMidlet.slideshow && HHMidlet.mode != 0) {
                this.drawStoryPanel(graphics);
            } else {
                int icon = 0;
                while (icon < 4) {
                    HospitalCanvas.iReward[icon] = null;
                    ++icon;
                }
            }
        }
        catch (Throwable throwable) {
            new StringBuffer("exception in Controller.paint: ").append(throwable).toString();
            HospitalGameController.emptyHook();
            Game.lastError = "paint: " + throwable;
        }
        // Areas right of and below the logical screen are filled black, so a larger canvas shows
        // black margins.
        graphics.setClip(0, 0, 500, 500);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(HospitalCanvas.screenWidth, 0, 500, 500);
        graphics.fillRect(0, HospitalCanvas.screenHeight, 500, 500);
    }

    /**
     * Handles one key press: page-19 exits and links, key sequences, forwarding to the level
     * controller, then marking the key's action as held. Only one action is held at a time, since
     * all held flags are cleared first.
     */
    protected final void keyPressed(int n) {
        int n2;
        Game.lastKeyCode = n;
        // On page 19 with type 1 the select keys -6, -5 and keyFire are ignored entirely.
        if (Game.currentPage == 19 && HHMidlet.type == 1 && (n == -6 || n == -5 || n == Game.keyFire)) {
            return;
        }
        // With type 0 a select key opens a link: mode 1 opens urls[3], mode 2 the link matching
        // the story image shown. When appState is 0 the game then quits.
        if (Game.currentPage == 19 && HHMidlet.type == 0 && (n == -6 || n == -5 || n == Game.keyFire)) {
            if (HHMidlet.mode == 1 && HHMidlet.type != 1) {
                HHMidlet.openUrl(HHMidlet.urls[3]);
            } else if (HHMidlet.mode == 2 && HHMidlet.type != 1) {
                HHMidlet.openUrl(HHMidlet.urls[imageIndex]);
            }
            if (HHMidlet.appState == 0 && HHMidlet.type != 1) {
                Game.quitGame();
            }
        }
        // Key -7 quits from page 19 when location is 2.
        if (Game.currentPage == 19 && HHMidlet.location == 2 && n == -7) {
            Game.quitGame();
        }
        if (this.landscape) {
            return;
        }
        // recentKeys shifts right and keeps the newest code at index 0, only during play with no
        // in-game menu.
        if (this.level != null && this.level.gameState == 0 && !HospitalGameController.m_menuActive) {
            n2 = this.recentKeys.length - 1;
            while (n2 > 0) {
                this.recentKeys[n2] = this.recentKeys[n2 - 1];
                --n2;
            }
            this.recentKeys[0] = n;
        }
        // keyHistory shifts left so the newest code is last; pressing 42 compares all four entries
        // with each row, so a sequence counts only when it ends with 42.
        n2 = n;
        Game g = this;
        int fp = 1;
        while (fp < g.keyHistory.length) {
            g.keyHistory[fp - 1] = g.keyHistory[fp];
            ++fp;
        }
        g.keyHistory[g.keyHistory.length - 1] = n2;
        if (n2 == 42) {
            int match = -1;
            fp = 0;
            while (fp < Game.cheatSequences.length) {
                boolean ok = true;
                int k = 0;
                while (k < Game.cheatSequences[fp].length) {
                    if (g.keyHistory[k] != Game.cheatSequences[fp][k]) {
                        ok = false;
                    }
                    ++k;
                }
                if (ok) {
                    match = fp;
                    new StringBuffer("match is: ").append(match).append("!!!!!!!!!!!!!!!!!").toString();
                    HospitalGameController.emptyHook();
                    break;
                }
                ++fp;
            }
            // Row 0 sets savings and cash to 100000, row 1 unlocks all 25 levels with one star
            // each, and row 2 ends the running level with score 50000.
            switch (match) {
                case 0: {
                    g.savings = 100000;
                    g.cash = 100000;
                    break;
                }
                case 1: {
                    g.unlockedLevel = 24;
                    int si = 0;
                    while (si < g.levelStars.length) {
                        g.levelStars[si] = 1;
                        ++si;
                    }
                    break;
                }
                case 2: {
                    if (g.level == null) break;
                    g.level.m_score = 50000;
                    g.level.finishLevel();
                    break;
                }
                default:
                    break;
            }
        }
        // Every key that gets this far, including sequence keys, also goes to the level controller
        // when one exists.
        if (this.level != null) {
            this.level.forwardToActivity(n);
        }
        // An unmapped key still marks action 0 held, since keyIndex returns 0 for it.
        fp = 0;
        while (fp < Game.keyHeld.length) {
            Game.keyHeld[fp] = false;
            ++fp;
        }
        Game.keyHeld[Game.keyIndex(n)] = true;
        // The press time is gameTime truncated to int.
        Game.keyDownTime[Game.keyIndex(n)] = (int)Game.gameTime;
    }

    protected final void keyRepeated(int n) {
        short i0 = Game.keyIndex(n);
        Game.keyRepeated[i0] = true;
    }

    /**
     * Marks the action released and no longer held.
     */
    protected final void keyReleased(int n) {
        short index = Game.keyIndex(n);
        Game.keyReleased[index] = true;
        Game.keyHeld[index] = false;
    }

    /**
     * Level-triggered read that leaves the flag set.
     */
    static boolean isKeyHeld(int n) {
        return Game.keyHeld[n];
    }

    /**
     * Edge-triggered read: returns true once per press and clears the held flag, so a second call
     * for the same press returns false.
     */
    static boolean consumeKey(int n) {
        boolean bl;
        if (bl = Game.keyHeld[n]) {
            Game.keyHeld[n] = false;
        }
        return bl;
    }

    protected static final int getGameTimeInt() {
        return (int)Game.gameTime;
    }

    public static final void setClockRunning(boolean flag) {
        Game.clockRunning = flag;
    }

    // The first line holds the number of lines that follow.
    private static String[] readTextLines(String resourceName) {
        // Reads bytes one at a time, each as a character 0..255; CR is ignored and LF ends a line.
        // The first line gives the count, and reading stops after that many lines, so the last
        // counted line must end with LF. If the stream ends early, the lines read so far are
        // returned with nulls after them, or null if the count line was never read.
        String[] data = null;
        int count = -1;
        int lineNumber = 0;
        StringBuffer buffer = new StringBuffer();
        try {
            DataInputStream in = new DataInputStream(HospitalCanvas.mainClass.getResourceAsStream(resourceName));
            while (lineNumber != count) {
                boolean lineEnded = false;
                buffer.setLength(0);
                while (!lineEnded) {
                    byte charIn = in.readByte();
                    switch (charIn) {
                        case 10: {
                            lineEnded = true;
                            break;
                        }
                        case 13: {
                            break;
                        }
                        default: {
                            buffer.append((char)(charIn & 255));
                        }
                    }
                }
                if (count == -1) {
                    data = new String[count = Integer.parseInt(buffer.toString().trim())];
                } else {
                    data[lineNumber++] = buffer.toString();
                }
            }
            in.close();
            System.out.println();
            System.gc();
            return data;
        }
        catch (Throwable throwable) {
            new StringBuffer("ERROR in readTextFile() : ").append(throwable).toString();
            HospitalGameController.emptyHook();
        }
        return data;
    }

    /**
     * Reads the saved record into the fields and returns true on success. The store is opened
     * without creating it, so on a first run the open throws, the catch returns false and every
     * default stays.
     */
    private boolean loadProgress() {
        HospitalGameController.emptyHook();
        try {
            if (saveStore == null) {
                saveStore = RecordStore.openRecordStore("hollywood", false);
            }
            if (saveStore != null) {
                // Record 1 is read in exactly the order saveProgress writes: savedStage,
                // unlockedLevel, 25 score and star pairs, savings, cash, bonusUnlocked, the item
                // strings, six unlocks, languageChosen and languageIndex.
                byte[] arrby = saveStore.getRecord(1);
                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(arrby));
                HospitalGameController.emptyHook();
                this.savedStage = dataInputStream.readInt();
                this.unlockedLevel = dataInputStream.readInt();
                int n = 0;
                while (n < 25) {
                    this.levelScores[n] = dataInputStream.readInt();
                    this.levelStars[n] = dataInputStream.readInt();
                    ++n;
                }
                this.savings = dataInputStream.readInt();
                this.cash = dataInputStream.readInt();
                this.bonusUnlocked = dataInputStream.readBoolean();
                int n2 = 0;
                while (n2 < Game.stringSlots) {
                    this.itemTexts[n2] = dataInputStream.readUTF();
                    ++n2;
                }
                n = 0;
                while (n < 6) {
                    this.unlocks[n] = dataInputStream.readBoolean();
                    ++n;
                }
                this.languageChosen = dataInputStream.readBoolean();
                Game.languageIndex = dataInputStream.readInt();
                // setLanguage reloads the text table and sets languageChosen to true, replacing
                // the value just read.
                this.setLanguage(Game.languageIndex);
                dataInputStream.close();
                Game.saveStore.closeRecordStore();
                Game.saveStore = null;
                System.gc();
                return true;
            }
            HospitalGameController.emptyHook();
        }
        catch (Exception exception) {
            new StringBuffer("ERROR in readRS() : ").append(exception).toString();
            HospitalGameController.emptyHook();
        }
        return false;
    }

    /**
     * Writes the whole progress as one record and closes the store. The field order must stay in
     * step with loadProgress, or existing saves will be read into the wrong fields.
     */
    protected final void saveProgress() {
        HospitalGameController.emptyHook();
        try {
            if (Game.saveStore == null) {
                Game.saveStore = RecordStore.openRecordStore("hollywood", true);
            }
            if (Game.saveStore != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                HospitalGameController.emptyHook();
                dataOutputStream.writeInt(this.savedStage);
                dataOutputStream.writeInt(this.unlockedLevel);
                int n = 0;
                while (n < 25) {
                    dataOutputStream.writeInt(this.levelScores[n]);
                    dataOutputStream.writeInt(this.levelStars[n]);
                    ++n;
                }
                dataOutputStream.writeInt(this.savings);
                dataOutputStream.writeInt(this.cash);
                dataOutputStream.writeBoolean(this.bonusUnlocked);
                int item = 0;
                while (item < Game.stringSlots) {
                    dataOutputStream.writeUTF(this.itemTexts[item]);
                    ++item;
                }
                item = 0;
                while (item < 6) {
                    dataOutputStream.writeBoolean(this.unlocks[item]);
                    ++item;
                }
                dataOutputStream.writeBoolean(this.languageChosen);
                dataOutputStream.writeInt(Game.languageIndex);
                dataOutputStream.flush();
                byte[] record = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                // A new store gets its first record added, which takes record id 1; later saves
                // overwrite record 1.
                if (Game.saveStore.getNumRecords() == 0) {
                    Game.saveStore.addRecord(record, 0, record.length);
                } else {
                    Game.saveStore.setRecord(1, record, 0, record.length);
                }
            }
            Game.saveStore.closeRecordStore();
        }
        catch (Exception exception) {
            new StringBuffer("ERROR in writeRS() : ").append(exception.getMessage()).toString();
            HospitalGameController.emptyHook();
        }
        // Cleared even after a failure, so the next load or save opens the store afresh.
        Game.saveStore = null;
    }

    private void loadArrowImages() {
        this.arrowUpImage = Game.loadImage("/arrow_up.png");
        this.arrowDownImage = Game.loadImage("/arrow_down.png");
        Game.loadImage("/pause.png");
    }

    /**
     * Maps a device key code to its action number. The first matching pair whose action is 1 or 2
     * wins at once; otherwise the action of the last matching pair is returned, and 0 when no pair
     * matches. With pairs 5=7 and 5=1, code 5 returns 1.
     */
    private static short keyIndex(int keyCode) {
        short index = 0;
        int i = 0;
        while (i < Game.keyMap.length) {
            if (keyCode == Game.keyMap[i] && ((index = Game.keyMap[i + 1]) == 1 || index == 2)) {
                return index;
            }
            i += 2;
        }
        return index;
    }

    protected final void hideNotify() {
        this.pauseGame();
    }

    /**
     * During play it opens the in-game menu; on other screens it stops the sound. Either way the
     * game clock stops.
     */
    private void pauseGame() {
        if (this.state == 0) {
            if (this.level != null) {
                this.level.openMenu();
            }
        } else {
            SoundPlayer.stopSound();
        }
        Game.clockRunning = false;
    }

    protected final void showNotify() {
        // Music resumes on menus and splash, and the intro and splash clock restarts. Keys
        // pressed while hidden are dropped and one frame is skipped.
        if (this.state != 0) {
            if (this.state == 1 || this.state == 7) {
                if (musicPlaying && !this.landscape) {
                    this.sound.playSound(1, 1000, this.musicVolume);
                }
            }
            if (this.state == 3 || this.state == 7) {
                Game.clockRunning = true;
            }
        }
        this.skipNextFrame = true;
        Game.clearKeys();
    }

    /**
     * Returns null when the image cannot be created, so callers must handle null.
     */
    public static final Image loadImage(String filename) {
        Image image = null;
        try {
            image = Image.createImage(filename);
            new StringBuffer("loaded image ").append(filename).toString();
            HospitalGameController.emptyHook();
        }
        catch (Throwable throwable) {
            new StringBuffer("*** exception loading image ").append(filename).toString();
            HospitalGameController.emptyHook();
        }
        return image;
    }

    /**
     * Returns a value in 0..|range|-1 by dropping the sign of the remainder; range 0 returns 0
     * instead of dividing by zero.
     */
    public static int randomInt(int range) {
        if (range == 0) {
            return 0;
        }
        return Math.abs(random.nextInt() % range);
    }

    /**
     * Replaces only the first occurrence; the placeholder must be present, since indexOf would
     * return -1 and substring would throw. v<version> with 1.2 gives v1.2.
     */
    static String replacePlaceholder(String source, String placeholder, String replacement) {
        int index = source.indexOf(placeholder);
        int phLen = placeholder.length();
        String result = String.valueOf(source.substring(0, index)) + replacement + source.substring(index + phLen);
        return result;
    }

    /**
     * Chooses the soft-key labels for the current page and draws them: text 4 on the left and text
     * 1 on the right by default, page 19 depending on HHMidlet type and location, and an empty
     * label hiding a key on some pages, such as the left key on a locked level.
     */
    private void drawHud(Graphics g) {
        this.getText(1);
        this.hud.setFont(0);
        String left = this.getText(4);
        String right = this.getText(1);
        if (Game.currentPage == 0) {
            right = this.getText(17);
        } else if (Game.currentPage == 19) {
            if (HHMidlet.type == 1 && HHMidlet.location == 0) {
                left = "";
                right = this.getText(24);
            } else if (HHMidlet.type == 1 && HHMidlet.location == 1) {
                left = "";
                right = this.getText(1);
            } else if (HHMidlet.type == 1 && HHMidlet.location == 2) {
                left = "";
                right = this.getText(17);
            } else if (HHMidlet.type == 0 && HHMidlet.location == 2) {
                left = this.getText(24);
                right = this.getText(17);
            } else if (HHMidlet.type == 0 && HHMidlet.location == 1) {
                left = this.getText(24);
                right = this.getText(1);
            } else {
                left = this.getText(24);
                right = this.getText(3);
            }
        } else if (Game.currentPage == 13) {
            right = "";
        } else if (Game.currentPage == 2 && Game.selectedLevel > this.unlockedLevel) {
            left = "";
        } else if (Game.currentPage == 9 || Game.currentPage == 8 || Game.currentPage == 10) {
            left = "";
        } else if (Game.currentPage == 17 && !this.languageChosen) {
            right = "";
        }
        this.drawSoftKeys(g, left, right);
    }

    /**
     * Draws the page background, an optional subtitle band and each item centred in a 216-px
     * column from x 15, recording each item's hit box for pointer checks. The selected item uses
     * font 1 and the others font 2.
     */
    final void drawMenuList(Graphics g, int[] itemIds, int selectedIndex, int startY, String subTitle) {
        this.paintBackground(g);
        this.hud.setFont(0);
        g.setColor(255, 255, 255);
        int y = startY;
        // With a subtitle the list starts half a line height below the subtitle's end; otherwise
        // it starts at startY.
        if (!subTitle.equals("")) {
            this.hud.setFont(2);
            g.setColor(2, 65, 188);
            g.fillRect(12, 131, 214, 19);
            int end = this.hud.drawWrappedString(g, subTitle, 15, 128, 231, HospitalCanvas.screenHeight, 2);
            y = end + (this.hud.lineHeight << 1) / 4;
        }
        this.itemX = new int[itemIds.length];
        this.itemY = new int[itemIds.length];
        this.itemWidth = new int[itemIds.length];
        this.itemHeight = new int[itemIds.length];
        int i = 0;
        int l = itemIds.length;
        while (i < l) {
            if (i == selectedIndex) {
                this.hud.setFont(1);
            } else {
                this.hud.setFont(2);
            }
            String iText = this.getText(itemIds[i]);
            int itemTop = y;
            int end = this.hud.drawWrappedString(g, iText, 15, itemTop, 231, HospitalCanvas.screenHeight, 2);
            this.itemWidth[i] = this.hud.stringWidth(iText);
            // The hit-box x centres the text: a 100-px item gets x 15 + (216 - 100) / 2 = 73.
            this.itemX[i] = 15 + (216 - this.itemWidth[i]) / 2;
            this.itemY[i] = itemTop;
            this.itemHeight[i] = end - itemTop;
            // Items are separated by a fifth of a line height.
            y = end + this.hud.lineHeight / 5;
            ++i;
        }
    }

    /**
     * Asks the loop to leave play at the end of the next updateGame; r true sends the player to
     * the main menu instead of level select.
     */
    final void requestPageChange(boolean r) {
        this.restartRequested = r;
        Game.pageChangeRequested = true;
    }

    static void clearScreen(Graphics g) {
        g.setColor(0, 0, 0);
        g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
        g.fillRect(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
    }

    /**
     * Enters state 0 at step 0, so the next frames run the loading steps from the start.
     */
    void resetGame() {
        loadingDone = false;
        loadStep = 0;
        this.state = 0;
    }

    /**
     * Switches the menu to a page, handling pages that act instead of showing a screen: 11 exits,
     * 14 starts the selected level, 15 starts loading, 16 opens the prompt or link. It then loads
     * page images, picks the item list and resets cursor and scroll.
     */
    private void gotoPage(int page) {
        int n2;
        Game.scrollExtent = -1;
        scrollOffset = 0;
        if (page == 0) {
            this.returnToMenu = true;
        }
        new StringBuffer("going to page: ").append(page).toString();
        HospitalGameController.emptyHook();
        // Page 11 exits: to page 19 when location is 2 and a mode is set, otherwise the
        // application is destroyed.
        if (page == 11) {
            if (HHMidlet.location == 2 && HHMidlet.mode != 0) {
                page = 19;
            } else {
                Game.quitGame();
            }
        }
        // From level select, page 14 starts the selected level only if it is unlocked; either way
        // the page does not change.
        if (page == 14) {
            if (Game.currentPage == 2) {
                if (Game.selectedLevel <= this.unlockedLevel) {
                    this.pendingExit = false;
                    this.resetGame();
                    return;
                }
                return;
            }
        } else if (page == 15) {
            this.pendingExit = true;
            this.resetGame();
        }
        // Page 16 first shows page 19 with the GMG-PROMPT text when one is set; from page 19, or
        // with no prompt, it opens the URL and destroys the application, and then sets page 0.
        if (page == 16) {
            this.promptText = Game.midlet.getAppProperty("GMG-PROMPT");
            if (Game.currentPage != 19 && this.promptText != null && !this.promptText.equals("")) {
                page = 19;
            } else {
                if (this.gotoUrl != null && !this.gotoUrl.equals("")) {
                    String tmpUrl = this.gotoUrl;
                    new StringBuffer("shelling out to web/wap link: ").append(tmpUrl).toString();
                    HospitalGameController.emptyHook();
                    try {
                        Game.midlet.platformRequest(tmpUrl);
                        Game.midlet.destroyApp(true);
                    }
                    catch (Exception ex) {
                        new StringBuffer("exception in gotoURL ").append(tmpUrl).append(": ").append(ex).toString();
                        HospitalGameController.emptyHook();
                    }
                }
                page = 0;
            }
        }
        // Level select loads its arrows, the five on and five off slot images and the shop bar;
        // any other page frees the hospital and on images.
        if (page == 2) {
            this.leftArrowImage = Game.loadImage("/levelselect_leftarrow_on.png");
            this.rightArrowImage = Game.loadImage("/levelselect_rightarrow_on.png");
            this.levelImagesOn = new Image[5];
            this.levelImagesOff = new Image[5];
            n2 = 0;
            while (n2 < 5) {
                this.levelImagesOn[n2] = Game.loadImage("/level_select" + (n2 + 1) + "_on.png");
                this.levelImagesOff[n2] = Game.loadImage("/level_select" + (n2 + 1) + "_off.png");
                ++n2;
            }
            this.levelBottomImage = Game.loadImage("/levelselect_bottom.png");
            if (this.m_pShopBar == null) {
                this.m_pShopBar = Game.loadImage("/shop_bar.png");
            }
        } else {
            n2 = 0;
            while (n2 < this.hospitalImages.length) {
                this.hospitalImages[n2] = null;
                ++n2;
            }
            this.levelImagesOn = null;
        }
        if (page != -1) {
            Game.menuItems = Game.pageItemsTable[page];
            // Page 4 uses the first-run list with its language item, or the shorter later list,
            // and replaces row 4 of pageNextTable to match.
            if (page == 4) {
                if (this.firstRun) {
                    Game.pageNextTable[4] = Game.firstRunNext;
                    Game.menuItems = Game.firstRunItems;
                } else {
                    Game.pageNextTable[4] = Game.laterNext;
                    Game.menuItems = Game.laterItems;
                }
            } else if (page == 0) {
                // A missing GMG-Modes, like a value other than the listed spellings, keeps the
                // table's row.
                String appVal = ((MIDlet)HHMidlet.instance).getAppProperty("GMG-Modes");
                if (appVal == null) {
                    appVal = "";
                }
                if (appVal.equals("On") || appVal.equals("ON") || appVal.equals("on") || appVal.equals("oN")) {
                    int[] modeOption = new int[5];
                    modeOption[0] = 15;
                    modeOption[1] = 16;
                    modeOption[2] = 9;
                    modeOption[3] = 8;
                    modeOption[4] = 35;
                    Game.menuItems = modeOption;
                } else if (appVal.equals("Off") || appVal.equals("OFF") || appVal.equals("off")) {
                    int[] modeOption = new int[4];
                    modeOption[0] = 15;
                    modeOption[1] = 16;
                    modeOption[2] = 9;
                    modeOption[3] = 8;
                    Game.menuItems = modeOption;
                }
            }
        }
        // The background and menu images load only when missing.
        Game game = this;
        if (game.m_Menu_Level_Back == null) {
            game.m_Menu_Level_Back = Game.loadImage("/background_star.png");
        }
        game.loadMenuImages();
        Game.cursor = 0;
        Game.currentPage = page;
        new StringBuffer("set the actual page going to: ").append(Game.currentPage).toString();
        HospitalGameController.emptyHook();
    }

    /**
     * Starts the menu track only if music is not already flagged as playing.
     */
    private void startMusic() {
        if (!musicPlaying) {
            musicPlaying = true;
            this.sound.playSound(1, 1000, this.musicVolume);
        }
    }

    /**
     * Also marks the language as chosen; language must index languageCodes.
     */
    private void setLanguage(int language) {
        new StringBuffer("setting the language to ").append(language).toString();
        HospitalGameController.emptyHook();
        Game.languageIndex = language;
        this.languageChosen = true;
        this.loadTextTable(Game.languageCodes[Game.languageIndex]);
    }

    private static void quitGame() {
        SoundPlayer.stopSound();
        Game.midlet.destroyApp(true);
    }

    // Draws a scrollable text page with up/down arrows when there is more to see.
    private void drawScrollText(Graphics g, String title, String body, int n) {
        // softKeyHeight is one and a half arrow heights; when scrolled, that top band is repainted
        // with the background so the up arrow is drawn over it instead of text.
        int softKeyHeight = this.arrowDownImage.getHeight() * 3 / 2;
        String sk = "\n" + title + "\n\n\n" + body;
        this.hud.setFont(2);
        int skTop = 0 - Game.scrollOffset;
        // The text is measured once per page by drawing with null graphics to a 9000-px limit,
        // plus a quarter of the screen height.
        if (Game.scrollExtent == -1) {
            Game.scrollExtent = this.hud.drawWrappedString(null, sk, 2, 0, HospitalCanvas.screenWidth - 2, 9000, 2) + HospitalCanvas.screenHeight / 4;
        }
        this.hud.drawWrappedString(g, sk, 2, skTop, HospitalCanvas.screenWidth - 2, HospitalCanvas.screenHeight - softKeyHeight, 2);
        // A down arrow shows while more text lies below; an up arrow shows once scrolled.
        if (Game.scrollOffset < Game.scrollExtent - HospitalCanvas.screenHeight) {
            g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
            int downY = HospitalCanvas.screenHeight - this.arrowDownImage.getHeight();
            HospitalCanvas.drawCentered(g, this.arrowDownImage, downY);
        }
        if (Game.scrollOffset > 0) {
            g.setClip(0, 0, HospitalCanvas.screenWidth, softKeyHeight);
            this.paintBackground(g);
            g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
            HospitalCanvas.drawCentered(g, this.arrowUpImage, 0);
        }
        g.setClip(0, 0, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight);
    }

    static void collectMemory() {
        System.gc();
        Runtime.getRuntime().freeMemory();
    }

    /**
     * Builds the text table for the current languageIndex: 130 strings from the matching text
     * class, with -1 and 0 both English, joined into textBuffer. Strings of lengths 5 and 3 get
     * offsets 0 and 5, and the next starts at 8. An index with no case leaves all lengths 0, so
     * every text is empty.
     */
    private String[] loadTextTable(String tableName) {
        new StringBuffer("loading text ").append(tableName).toString();
        HospitalGameController.emptyHook();
        int end = 0;
        this.textBuffer = new StringBuffer();
        try {
            new StringBuffer("textcount is ").append(130).toString();
            HospitalGameController.emptyHook();
            this.textOffsets = new int[130];
            this.textLengths = new int[130];
            int i = 0;
            while (i < 130) {
                int strLen;
                String tmp;
                switch (Game.languageIndex) {
                    case -1: 
                    case 0: {
                        tmp = Texts.strings[i];
                        strLen = tmp.length();
                        this.textBuffer.append(tmp);
                        this.textOffsets[i] = end;
                        this.textLengths[i] = strLen;
                        end += strLen;
                        break;
                    }
                    case 1: {
                        tmp = FrenchText.strings[i];
                        strLen = tmp.length();
                        this.textBuffer.append(tmp);
                        this.textOffsets[i] = end;
                        this.textLengths[i] = strLen;
                        end += strLen;
                        break;
                    }
                    case 2: {
                        tmp = ItalianText.strings[i];
                        strLen = tmp.length();
                        this.textBuffer.append(tmp);
                        this.textOffsets[i] = end;
                        this.textLengths[i] = strLen;
                        end += strLen;
                        break;
                    }
                    case 3: {
                        tmp = GermanText.strings[i];
                        strLen = tmp.length();
                        this.textBuffer.append(tmp);
                        this.textOffsets[i] = end;
                        this.textLengths[i] = strLen;
                        end += strLen;
                        break;
                    }
                    case 4: {
                        tmp = SpanishText.strings[i];
                        strLen = tmp.length();
                        this.textBuffer.append(tmp);
                        this.textOffsets[i] = end;
                        this.textLengths[i] = strLen;
                        end += strLen;
                        break;
                    }
                    default:
                        break;
                }
                ++i;
            }
            return null;
        }
        catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * Returns the text slice for idx, or an empty string if the table is not loaded yet or idx is
     * out of range.
     */
    final String getText(int idx) {
        String result = "";
        try {
            int start = this.textOffsets[idx];
            int end = start + this.textLengths[idx];
            result = this.textBuffer.toString().substring(start, end);
        }
        catch (Exception e) {
            new StringBuffer("exception in getMenuText(").append(idx).append(")").toString();
            HospitalGameController.emptyHook();
        }
        return result;
    }

    public static DataInputStream openResource(String name) {
        // Lookup goes through the game's own class, so names need a leading '/'.
        return new DataInputStream(HospitalCanvas.mainClass.getResourceAsStream(name));
    }

    /**
     * Clears only held flags; repeat and release flags are left as they are.
     */
    private static void clearKeys() {
        int i = 0;
        while (i < Game.keyHeld.length) {
            Game.keyHeld[i] = false;
            ++i;
        }
    }

    /**
     * Labels sit 2 px from the screen edges at the bottom; in the in-game menu and on most menu
     * pages the left label moves to x 22 and the right label to 20 px from the edge, both 12 px
     * higher.
     */
    final void drawSoftKeys(Graphics g, String leftText, String rightText) {
        this.hud.setFont(2);
        if (leftText.length() > 0) {
            if (HospitalGameController.m_menuActive) {
                this.hud.drawString(g, leftText, 22, HospitalCanvas.screenHeight - this.hud.lineHeight - 4 - 12);
            } else if (this.state == 1 && Game.currentPage != 2 && Game.currentPage != 19) {
                this.hud.drawString(g, leftText, 22, HospitalCanvas.screenHeight - this.hud.lineHeight - 4 - 12);
            } else {
                this.hud.drawString(g, leftText, 2, HospitalCanvas.screenHeight - this.hud.lineHeight - 4);
            }
        }
        if (rightText.length() > 0) {
            if (HospitalGameController.m_menuActive) {
                this.hud.drawString(g, rightText, HospitalCanvas.screenWidth - this.hud.stringWidth(rightText) - 20, HospitalCanvas.screenHeight - this.hud.lineHeight - 4 - 12);
            } else if (this.state == 1 && Game.currentPage != 2 && Game.currentPage != 8 && Game.currentPage != 9 && Game.currentPage != 10 && Game.currentPage != 19) {
                this.hud.drawString(g, rightText, HospitalCanvas.screenWidth - this.hud.stringWidth(rightText) - 20, HospitalCanvas.screenHeight - this.hud.lineHeight - 4 - 12);
            } else {
                this.hud.drawString(g, rightText, HospitalCanvas.screenWidth - this.hud.stringWidth(rightText) - 2, HospitalCanvas.screenHeight - this.hud.lineHeight - 4);
            }
        }
    }

    public final void setPanTarget(int x, int y) {
        // Pans over 500 ms so the target x sits at the centre, clamped to the world. On a 240
        // screen the offset is -102, so x = 600 gives toX 498 before clamping.
        int centerOffset = 0 - (HospitalCanvas.screenWidth - 35) / 2;
        long l = System.currentTimeMillis();
        long l2 = System.currentTimeMillis() + 500;
        int xVal = this.cameraX;
        int yVal = this.cameraY;
        Game g = this;
        HospitalCanvas.scrollStartTime = l;
        HospitalCanvas.scrollEndTime = l2;
        HospitalCanvas.fromX = xVal;
        HospitalCanvas.fromY = yVal;
        HospitalCanvas.toX = x + centerOffset;
        if (x + centerOffset < 0) {
            HospitalCanvas.toX = 0;
        }
        if (HospitalCanvas.toX > g.myWidth - HospitalCanvas.screenWidth) {
            HospitalCanvas.toX = g.myWidth - HospitalCanvas.screenWidth;
        }
        new StringBuffer("new end pan ").append(HospitalCanvas.toX).toString();
        HospitalGameController.emptyHook();
        // The y target is used as given, without centring, and clamped to 0..myHeight -
        // screenHeight.
        HospitalCanvas.toY = y;
        if (y < 0) {
            HospitalCanvas.toY = 0;
        }
        if (HospitalCanvas.toY > g.myHeight - HospitalCanvas.screenHeight) {
            HospitalCanvas.toY = g.myHeight - HospitalCanvas.screenHeight;
        }
    }

    /**
     * Runs only while gameBackground is null.
     */
    final void loadMenuImages() {
        if (this.gameBackground == null) {
            this.gameBackground = Game.loadImage("/mainmenu.png");
            Game.loadImage("/back_button.png");
            Game.loadImage("/button_tick.png");
            Game.loadImage("/button_topleft.png");
            Game.loadImage("/button_cross.png");
            Game.loadImage("/mainmenu_bar.png");
        }
    }

    // Returns the indices of the values in ascending order of value; equal values keep their order.
    static int[] sortIndices(int[] values) {
        // Insertion sort on Vectors: each value goes before the first strictly greater sorted
        // value, or at the end. [5, 2, 5] gives [1, 0, 2]. step records progress for the log; on
        // an exception null is returned, and an empty array gives an empty result.
        int[] order = null;
        int step = 0;
        try {
            step = 1;
            Vector pending = new Vector();
            Vector pendingIndices = new Vector();
            for (int i = 0; i < values.length; ++i) {
                pending.addElement(new Integer(values[i]));
                pendingIndices.addElement(new Integer(i));
            }
            Vector sorted = new Vector();
            Vector sortedIndices = new Vector();
            step = 2;
            while (pending.size() > 0) {
                int value = ((Integer)pending.elementAt(0)).intValue();
                int index = ((Integer)pendingIndices.elementAt(0)).intValue();
                boolean inserted = false;
                step = 3;
                for (int i = 0; i < sorted.size(); ++i) {
                    step = 4;
                    int other = ((Integer)sorted.elementAt(i)).intValue();
                    step = 5;
                    if (value < other && !inserted) {
                        step = 6;
                        sorted.insertElementAt(new Integer(value), i);
                        sortedIndices.insertElementAt(new Integer(index), i);
                        step = 7;
                        pending.removeElementAt(0);
                        pendingIndices.removeElementAt(0);
                        inserted = true;
                        step = 9;
                    }
                }
                step = 10;
                if (!inserted) {
                    step = 11;
                    sorted.insertElementAt(new Integer(value), sorted.size());
                    step = 12;
                    sortedIndices.insertElementAt(new Integer(index), sortedIndices.size());
                    step = 13;
                    pending.removeElementAt(0);
                    step = 14;
                    pendingIndices.removeElementAt(0);
                    step = 15;
                }
            }
            step = 16;
            order = new int[sortedIndices.size()];
            step = 17;
            for (int i = 0; i < sortedIndices.size(); ++i) {
                order[i] = ((Integer)sortedIndices.elementAt(i)).intValue();
            }
            return order;
        }
        catch (Exception exception) {
            new StringBuffer(" exception in sort: ").append(exception).toString();
            HospitalGameController.emptyHook();
            new StringBuffer("a = ").append(step).toString();
            HospitalGameController.emptyHook();
        }
        return order;
    }

    /**
     * Records a tap at once; the loop lets updateGame take it and drops it after that frame.
     */
    public final void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    public final void pointerReleased(int x, int y) {
        // A tap not yet taken moves to where the pointer is lifted; a taken tap is not handed on twice.
        if (hasPointer()) {
            pointerX = x;
            pointerY = y;
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Inclusive box test with a one-pixel margin on each side; a hit also consumes the tap, so one
     * tap triggers one action. With no tap, the -100 coordinates fall outside any box on the
     * screen.
     */
    final boolean isPointerInside(int x1, int y1, int x2, int y2, int gap) {
        if (pointerX >= x1 - 1 && pointerX <= x2 + 1 && pointerY >= y1 - 1 && pointerY <= y2 + 1) {
            clearPointer();
            return true;
        }
        return false;
    }

    /**
     * A pending tap on the left / right soft-key label (bottom 40 px, outer 80 px, see drawSoftKeys).
     */
    final boolean isSelectHit() {
        return isPointerInside(0, HospitalCanvas.screenHeight - 40, 80, HospitalCanvas.screenHeight, 1);
    }

    /**
     * Right soft-key area: the outer 80 px of the bottom 40 px.
     */
    final boolean isCancelHit() {
        return isPointerInside(HospitalCanvas.screenWidth - 80, HospitalCanvas.screenHeight - 40, HospitalCanvas.screenWidth, HospitalCanvas.screenHeight, 1);
    }

    /**
     * Takes any pending tap regardless of position.
     */
    public final boolean handleTap() {
        if (hasPointer()) {
            clearPointer();
            return true;
        }
        return false;
    }

    public final boolean hasPointer() {
        return pointerX != -100 && pointerY != -100;
    }

    public final boolean supportsPointer() {
        return false;
    }

    public final boolean supportsDrag() {
        return false;
    }

    /**
     * Resets all tap state, putting both coordinates back to the -100 no-tap value.
     */
    public final void clearPointer() {
        touchHeld = false;
        touchPending = false;
        pointerDownX = 0;
        pointerDownY = 0;
        pointerX = -100;
        pointerY = -100;
    }

    static {
        "EN".equals("EN-FR-IT-DE-ES");
        // loadStep starts at 0 so the first state-0 pass frees images before building the level.
        loadStep = 0;
        // The three sequences share their first and last keys and differ only in the two middle
        // keys; keyPressed acts on the row index of the match.
        Game.cheatSequences = new int[][]{{42, 48, 48, 42}, {42, 49, 49, 42}, {42, 50, 50, 42}};
        Game.languageIndex = -1;
        Game.saveStore = null;
        loadComplete = false;
        Game.menuItems = null;
        pageChangeRequested = false;
        musicPlaying = false;
        Game.cursor = 0;
        Game.currentPage = -1;
        // Twenty page rows. The main menu, page 0, lists items 15, 16, 9, 8 and 35 leading to
        // pages 1, 4, 7, 10 and 19; its back page is 12, whose two items lead back to 0 or to 11,
        // the exit.
        Game.pageNextTable = new int[][]{{1, 4, 7, 10, 19}, {2, 15}, {14}, new int[0], {6, 5}, {4, 4}, {4, 4}, {8, 9}, new int[0], new int[0], new int[0], new int[0], {0, 11}, {0, 0}, new int[0], new int[0], new int[0], {13, 13, 13, 13, 13}, {6, 5, 17}, {16}};
        Game.pageItemsTable = new int[][]{{15, 16, 9, 8, 35}, {31, 32}, new int[0], new int[0], {12, 11}, {5, 6}, {3, 2}, {33, 36}, new int[0], new int[0], new int[0], new int[0], {3, 2}, {5, 6}, new int[0], new int[0], new int[0], {18, 19, 20, 21, 22}, {12, 11, 79}, new int[0]};
        // A back page of -1 on pages 11, 13, 14, 15 and 16 turns the back action off there.
        Game.backPage = new int[]{12, 0, 1, 0, 0, 4, 4, 0, 7, 7, 0, -1, 0, -1, -1, -1, -1, 4, 0, 0};
        Game.pageTextIds = new int[]{-1, 15, -1, 30, 16, 11, 12, 9, -1, -1, 34, -1, 0, 27, -1, -1, -1, 79, 16, -1};
        Game.firstRunItems = new int[]{12, 79, 11};
        Game.firstRunNext = new int[]{6, 17, 5};
        Game.laterItems = new int[]{12, 11};
        Game.laterNext = new int[]{6, 5};
        musicFiles = new String[]{"/ingame.mid", "/menu.mid", "/shop.mid"};
        loadingDone = false;
        random = new Random();
        lastError = "empty";
        memoryJump = 0L;
        lastFreeMemory = 0L;
        fps = 0;
        frameTimeAccum = 0;
        System.currentTimeMillis();
        lastTickMillis = 0L;
        gameTime = 0L;
        frameClock = 0L;
        clockRunning = true;
        midlet = null;
        // Must be set before any instance is made, since the constructor sizes itemTexts with it;
        // changing it changes the save record layout.
        stringSlots = 5;
        versionString = "0.0.0";
        // Fixed logo width used by the intro layout; only the height is read from the image.
        Game.imageWidth = 200;
        Game.introStage = 0;
        ringPixels = new int[2][];
        Game.baseColor = -16777216;
        Game.ringColor = -6951677;
        Game.ringOffsetX = 100;
        Game.ringOffsetY = 55;
        Game.glowColor = -16711936;
        Game.keyLeft = 52;
        Game.keyFire = 53;
        Game.keyRight = 54;
        Game.lastKeyCode = -99;
    }
}
