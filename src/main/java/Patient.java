/*
 * Simulates one patient on a node graph: where it walks, which treatment stage it has reached, how
 * healthy it is, and how it is drawn. A caller fills candidate through nextCandidate,
 * prevCandidate or getCandidates, and selectStation commits it to station. After that, repeated
 * update calls do the work. moveToTarget claims the station and planRoute searches
 * hospital.nodeLinks for a node route. The route is walked 3 pixels per axis per tick, and arrive
 * starts a timed treatment. When the treatment ends, nextStage moves the patient on, and stage 7
 * adds to the score and sends it to the exit node. State is shared with the controller through
 * m_stations[].lastY (occupant id), m_patientSlots for stations 0–2, m_score, curedCount and the
 * selected patient.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Patient {

    /**
     * Current body sprite frame, taken from frameSequences[animIndex][frameIndex] and drawn by
     * draw.
     */
    int frame;
    boolean arrived; // patient has arrived and ready for use
    int arrivalMode; // how the patient arrived
    private boolean m_highlight; //is patient highlighted
    SpriteSheet bodySprite;
    private SpriteSheet faceSprite;
    private SpriteSheet alertSprite;
    /**
     * Face sprite frame for each animation index, parallel to frameSequences, so both have 7
     * entries.
     */
    private static int[] faceFrames = {2, 3, 1, 0, 5, 4, 0};
    /**
     * One frame list per animation: 0 and 1 for horizontal walking, 2 and 3 for vertical walking,
     * 4 and 5 for single poses, 6 for the departed pose. Each walking frame is listed twice, so it
     * stays on screen for two update calls.
     */
    private static int[][] frameSequences = {{6, 6, 7, 7, 8, 8}, {9, 9, 10, 10, 11, 11},
            {3, 3, 4, 4, 5, 5}, {0, 0, 1, 1, 2, 2}, {13}, {12},
            {4}};
    private int animIndex;
    private int frameIndex;
    private int faceFrame;
    /**
     * Indexed by kind: true gives the m_CuredMaleHead sprite as the highlight face, false gives
     * m_CuredFemaleHead.
     */
    static final boolean[] useAltSprites = {true, true, true, true, false, true, true, false,
            false, true};
    /**
     * Row per kind and column per stage 0–7. nextStage skips any stage whose entry is false.
     */
    private static boolean[][] validStages;


    private int prevX;
    private int prevY;
    int posX;
    int posY;
    private int targetX;
    private int targetY;
    /**
     * Destination node index, or -1 when none is set. Indices 0–2 are slots tracked in
     * hospital.m_patientSlots, chairs are 3 to 2+chairCount, and higher indices are checked
     * through m_stations[].lastY.
     */
    private int station;
    int stage;
    /**
     * Station the patient last arrived at, or -1 while walking a route.
     */
    int lastStation;
    /**
     * Treatment start and end, both in Game.gameTime units. They are set by startTreatment and
     * compared in update.
     */
    private long startTime;
    private long endTime;
    boolean inTreatment;
    boolean visible;
    boolean departed;
    boolean paused;
    boolean idle; 	// not moving somewhere
    boolean discharged; 	// gone home
    boolean active;	// false when reached exit node and removed
    int waitPenalty; 	// bonus added to the score on discharge
    int health; 		// at 0, return home
    /**
     * Elapsed treatment in eighths, 0 to 7, used by draw to pick a pie segment.
     */
    int treatmentProgress;
    private Vector route = null;
    /**
     * Graph node that planRoute starts from; it is updated to each route node as it is reached.
     */
    int focusStation;
    int kind;
    private int doctorIndex;        // doctor treating the patient
    private int doctorStation;     //A station where doctor sits in queue
    /**
     * Slot index from m_patientSlots held by this patient, or -1. Several checks use <= 0, so slot
     * 0 counts the same as no slot.
     */
    private int reservedStation;
    private HospitalGameController hospital;   //HospitalGameController instance
    /**
     * Station chosen by the player but not yet committed; -1 when nothing is chosen.
     */
    int candidate;                  // selected as next destination
    private int patientId;   //id of a patient
    /**
     * True from claiming a destination until arrive is called; while true, update does not claim a
     * new station.
     */
    boolean transit;

    public Patient(HospitalGameController ga, int k, int patientId, int mode) {
        prevX = prevY = 0;
        animIndex = frameIndex = 0;
        frame = 0;
        faceFrame = 0;
        arrivalMode = mode;
        hospital = ga;
        kind = k;
        this.patientId = patientId;
        // kind indexes the canvas sprite arrays, so it must be a valid index into m_PlayerBodys,
        // m_PlayerHeads and useAltSprites.
        bodySprite = ((HospitalCanvas) hospital.game).m_PlayerBodys[kind];
        faceSprite = ((HospitalCanvas) hospital.game).m_PlayerHeads[kind];
        if (useAltSprites[kind])
            alertSprite = ((HospitalCanvas) hospital.game).m_CuredMaleHead;
        else
            alertSprite = ((HospitalCanvas) hospital.game).m_CuredFemaleHead;
        // reset reads hospital.nodeCoords, so hospital must be assigned before this call.
        reset();
    }
    /**
      * Initialize the patient data at start
      * of new day.
      */
    public final void reset() {
        arrived = false;
        stage = 1;
        inTreatment = false;
        // A new patient starts on the exit node, which is also where returnHome and discharge send
        // it.
        posX = hospital.nodeCoords[hospital.exitNode].x;
        posY = hospital.nodeCoords[hospital.exitNode].y;
        targetX = posX;
        targetY = posY;
        departed = false;
        idle = true;
        visible = false;
        active = true;
        discharged = false;
        paused = false;
        m_highlight = false;
        // 1000000 is both the starting value and the cap that adjustHealth enforces.
        health = 1000000;
        waitPenalty = 500;
        // planRoute starts its search from this node, so the first route begins at firstNode even
        // though posX and posY sit on the exit node.
        focusStation = hospital.firstNode;
        reservedStation = -1;
        lastStation = -1;
        station = -1;
        route = null;
        waitPenalty = 0;
        candidate = -1;
        transit = false;
        treatmentProgress = 0;
        doctorIndex = 0;
        doctorStation=-1;
    }
    /**
      * Set the next destination for patient
      * according to the candidate selected.
      * by user.
      */
    public final void selectStation() {
        // Only commits when a candidate exists, the patient holds no slot other than 0, and it is
        // not already walking somewhere.
        if (candidate >= 0 && reservedStation <= 0 && !transit) {
            /* skip a station that already holds this patient */
            if (hospital.m_stations[candidate].lastY == patientId) {
                return;
            }
            // A waiting chair (stations 3 to 2+chairCount) that another patient holds is refused.
            // Because of the early return, candidate stays set, so the same choice remains
            // pending.
            if (candidate > 2 &&
                    candidate < 3 +
                    hospital.chairCount) {
                if (hospital.m_stations[candidate].lastY >= 0) {
                    return;
                }
            } else if (hospital.m_stations[candidate].lastY >= 0 &&
                    (candidate
                            > 2)) {
                // An occupied non-chair station is still accepted, but the patient is marked idle,
                // so update keeps calling moveToTarget until the occupant leaves.
                idle = true;
            }
            station = candidate; // valid station is selected
        }
        // Reached only after a commit or when the guard failed; the early returns above leave
        // candidate unchanged.
        candidate = -1;
    }
    /**
      * Advances the patient by one game tick:
      * treatment, health, movement and animation.
      */

    public final void update() {
        // Steps run in order: claim the destination, work out the drain rate, finish or advance
        // the treatment, drain health, walk the route, then pick the animation. A patient that
        // becomes inactive part way through returns before the animation step.
        try {
            if (!active) {
                return;
            }
            // Only starts a move when the chosen station differs from where the patient stands and
            // it is neither waiting nor already walking.
            if (station >= 0)
                if (station != lastStation && !idle &&
                        !transit) {
                    moveToTarget();
                }
            // While seated on a waiting chair, the drain rate comes from that chair's
            // currentFrame; otherwise slot 0 of drainRates is used.
            int drainRate = Timings.drainRates[0];
            if (!transit) {
                if (lastStation > 2 && lastStation <
                        3 + hospital.chairCount) {
                    drainRate =
                            Timings.drainRates[hospital.m_stations[lastStation].currentFrame];
                }

            }
            // Example: startTime 1000 and endTime 5000 at gameTime 3000 give (2000*8)/4000 = 4, so
            // the pie shows segment 4 of 8.
            if (inTreatment) {
                if (Game.gameTime > endTime) {
                    inTreatment = false;
                    // inTreatment is cleared first because adjustHealth ignores changes during
                    // treatment; that lets the 300000 bonus for finishing a stage apply.
                    stage = nextStage(stage);
                    adjustHealth(300000);
                    // Stage 7 means all stages are done: the patient is scored, gives up its slot,
                    // and is routed to the exit node.
                    if (stage == 7) {
                        HospitalGameController.emptyHook();
                        station = hospital.exitNode;
                        targetX
                                = hospital.nodeCoords[hospital.exitNode].x;
                        targetY
                                = hospital.nodeCoords[hospital.exitNode].y;
                        // The first pending route node becomes the new start for planning, so the
                        // new route begins where the patient is heading next rather than at an old
                        // node.
                        if (route != null) {
                            if (route.size() > 0) {
                                focusStation = (Integer) route.elementAt(0);
                                route
                                        = null;
                            }
                        }
                        planRoute(station);
                        /*
                         * score according to the patient's health bracket */

                        int s = health * 5 / 1000000;

                        // Health is split into five brackets and the top one is clamped. Example:
                        // health 650000 gives 650000*5/1000000 = 3, so scores[3] is used. Full
                        // health, 1000000, gives 5, which is clamped to 4.
                        boolean flag = s > 4;
                        int bonus = 0;
                        if (flag)
                            s = 4;
                        // waitPenalty already holds any doctor streak bonus added in arrive, so
                        // the bonus is paid here, at discharge.
                        bonus += waitPenalty + Thresholds.scores[
                                s];
                        hospital.m_score
                                += bonus;
                        if (reservedStation >= 0) {			/* discharge patient*/
                            hospital.m_patientSlots[reservedStation]
                                    = -1;
                            reservedStation
                                    = -1;
                        }
                        hospital.curedCount++;					// cured person's count
                    }
                } else {
                    /* elapsed part of the treatment, in eighths */
                    treatmentProgress = (int) ((Game.gameTime - startTime) * 8L
                            / (endTime - startTime));
                    new StringBuffer("m_treatmentSegment==")
                            .append(treatmentProgress).toString();
                    HospitalGameController.emptyHook();
                }
            }
            if (Game.clockRunning) {
                if (Game.clockRunning && hospital.game.frameDuration < 1000L) {
                    // Health drains each tick by elapsed time times the drain rate for the chair
                    // the patient last sat on. Ticks of 1000 ms or more are skipped, so a long
                    // pause does not drain health all at once.
                    adjustHealth(
                            (int) -hospital.game.frameDuration * drainRate);
                }
            }
            // Walking only happens outside treatment and before the departed pose.
            if (!inTreatment && !departed) {		// check if we took the next step on the route
                // An idle patient retries its move every tick, which is how it enters a station
                // once the occupant frees it.
                if (idle && reservedStation <= 0) {
                    moveToTarget();
                }
                int dx = targetX - posX;
                int dy = targetY - posY;
                int step = -1;
                int sX = 0;
                int sY = 0;
                int sdx = dx;
                int sdy = dy;
                // The next route node is the immediate goal; once the patient leaves a node it no
                // longer counts as standing at lastStation.
                if (route != null && route.size() > 0) {
                    step = ((Integer) route.elementAt(0)).intValue();
                    sX
                            = hospital.nodeCoords[step].x;
                    sY
                            = hospital.nodeCoords[step].y;
                    sdx
                            = sX - posX;
                    sdy
                            = sY - posY;
                    lastStation = -1;
                } else if (dx != 0 || dy != 0) {
                    // With no route, the patient is placed straight on the target. This is what
                    // happens when planRoute finds no path.
                    posX = targetX;
                    posY = targetY;
                }
                if (step >= 0) {
                    // Each axis moves 3 pixels per tick and snaps once it is within 3. Example:
                    // sdx 5 moves +3; the next tick sdx is 2, it moves +3 and then snaps to sX.
                    if (sdx > 0)
                    {
                        posX += 3;
                    } else if (sdx < 0) {
                        posX -= 3;
                    }
                    if (Math.abs(sdx) < 4) {
                        posX = sX;
                    }
                    if (sdy > 0)
                    {
                        posY += 3;
                    } else if (sdy < 0) {
                        posY -= 3;
                    }
                    if (Math.abs(sdy) < 4) {
                        posY = sY;
                    }
                    // The route node counts as reached within 3 pixels. It becomes focusStation
                    // and is removed, except for the exit node, which ends the patient's life.
                    if (RouteGraph.abs(sX
                            - posX) <= 3 && RouteGraph.abs(sY - posY) <= 3) {
                        focusStation = ((Integer) route.elementAt(0)).intValue();
                        if (focusStation == hospital.exitNode) {		           // we are home!
                            active = false;
                            // When the departing patient held the selection, the selection moves
                            // to the next patient.
                            if (!hospital.touchDoneCheck()) {
                                if (hospital.m_selectedPatient >= 0 &&
                                        hospital.m_patients[hospital.m_selectedPatient]
                                        == this) {
                                    hospital.selectNextPatient();
                                    hospital.m_selectMode
                                            = 0;
                                }
                            }

                            return;
                        }
                        route.removeElementAt(0);
                    }
                    // Reaching the target with the route used up calls arrive, unless the patient
                    // is idle and waiting.
                    if (RouteGraph.abs(targetX
                            - posX) <= 3 && RouteGraph.abs(targetY - posY) <= 3 &&
                            !idle) {
                        if (route.size() == 0) {
                            arrive();
                        }
                    }			
                }
            }
            // Covers targets reached without a route, after the snap above: being exactly on the
            // target ends the transit.
            if (transit) {
                if (targetX
                        - posX == 0 && targetY - posY == 0) {
                    arrive();
                }
            }
            if (!active) {
                return;
            }
            if (departed) {
                setAnimation(6, true);
            } else {
                // Standing still, in treatment or waiting: the pose comes from the station's lastX
                // value, which is used as an animation index.
                if (targetX == posX && targetY == posY || inTreatment || idle) {
                    if (station != -1 || reservedStation >= 0) {
                        int stat;
                        // An idle or treated patient takes the pose of where it stands. Otherwise
                        // the reserved slot comes first, then the destination.
                        if (idle || inTreatment) {
                            stat = lastStation;
                        } else if (reservedStation >= 0) {
                            stat = this.reservedStation;
                        } else {
                            stat = this.station;
                        }
                        setAnimation(hospital.m_stations[stat].lastX, true);
                    }
                } else {
                    // Horizontal moves pick animation 0 or 1. A vertical move is checked
                    // afterwards and overrides with 3 or 2, so diagonal movement shows the
                    // vertical walk.
                    if (posX > prevX) {
                        setAnimation(0, false);
                    } else if (posX < prevX) {
                        setAnimation(1, false);
                    }
                    if (posY > prevY) {
                        setAnimation(3, false);
                    } else if (posY < prevY) {
                        setAnimation(2, false);
                    }
                }
                // Steps through the current sequence and wraps to its start.
                if (animIndex >= 0) {
                    frameIndex++;
                    if (frameIndex >= frameSequences[animIndex].length) {
                        frameIndex
                                = 0;
                    }
                    frame
                            = frameSequences[animIndex][frameIndex];
                }
            }
            // Kept so the next tick can tell the walking direction from the change in position.
            prevX = posX;
            prevY = posY;
        } catch (Exception e) {
            new StringBuffer(
                    "exception in update patient,id=").append(patientId)
                    .append(":")
                    .append(e).toString();
            HospitalGameController.emptyHook();
            // Any exception stops this tick's processing for the patient; the game keeps running
            // and prevX and prevY keep their old values.
            e.printStackTrace();
        }
    }
    /*
     * To update health status
     */
    public final void adjustHealth(int dh) {
        // Health only changes while the patient is free, not discharged, not paused and not yet
        // finished. The checks below run even when the change was skipped.
        if (!inTreatment && !discharged && !paused && stage < 7) {

            health
                    += dh;
        }

        // Health below zero sends the patient home once; discharged stops this from repeating.
        if (health < 0 && !discharged) {
            returnHome();
        } else if (health > 1000000) {
            health
                    = 1000000;
        }
    }
    /*
     * Move on to next room.
     */
    private boolean moveToTarget() {
        // Decides whether the destination can be entered now. If it can, the station is claimed
        // and a route is planned; if not, the patient waits as idle.
        boolean canEnter = false;
        if (station >= 0) {
            // Station 0 opens only when m_patientSlots[2] is empty. Then addPatientToSlot places
            // the patient in a slot.
            if (station == 0) {
                if (hospital.m_patientSlots[2] <
                        0) {
                    canEnter = true;
                }
            } else {
                // Other stations can be entered when it is the exit node, when no one occupies it,
                // or when this patient already holds it.
                canEnter = station ==
                        hospital.exitNode ||
                        hospital.m_stations[station].lastY <
                        0 ||
                        hospital.m_stations[station].lastY ==
                        patientId;
            }
            if (canEnter) {
                transit = true; // moving somewhere but have not arrived yet
                idle = false;
                // Leaving slot 0 for another station releases the slot.
                if (reservedStation == 0 && station != 0) {
                    hospital.m_patientSlots[reservedStation]
                            = -1;
                    reservedStation
                            = -1;		/* remove patient*/
                }
                // For station 0 the slot number returned by addPatientToSlot becomes both the
                // destination and the reservation. A result of -1 ends the move here.
                if (station == 0) {
                    station
                            = hospital.addPatientToSlot(patientId);
                    reservedStation
                            = station;
                    if (reservedStation == -1) {
                        return false;
                    }
                } else {
                    reservedStation
                            = -1;
                    // Node indices past the end of m_stations are not marked as occupied.
                    if (station < hospital.m_stations.length) {
                        hospital.m_stations[station].lastY
                                = patientId;
                    }
                }
                targetX = hospital.nodeCoords[station].x;
                targetY = hospital.nodeCoords[station].y;
                if (route != null) {
                    if (route.size() > 0) {
                        focusStation = ((Integer) route.elementAt(0)).intValue();
                        route
                                = null;
                    }
                }
                // The station just left stops counting as the patient's position, unless a
                // treatment is still running.
                if (!inTreatment) {
                    lastStation
                            = -1;
                }
                planRoute(station);
                return true;
            }
        }
        // Also reached when no station is set, so a patient without a destination keeps waiting.
        idle = true;
        return true;
    }
    /**
      * Sets a patient as arrived
      * when it arrives in a room.
      */
    private void arrive() {
        // On the first arrival of patient 0, it becomes the selected patient if no one is
        // selected.
        if (!arrived) {
            if (patientId ==
                    0) {
                if (hospital.m_selectedPatient == -1) {
                    hospital.m_selectedPatient
                            = 0;
                }
            }
        }
        arrived = true;
        transit = false;
        new StringBuffer(
                "patient ").append(patientId)
                .append(" arrived")
                .toString();
        HospitalGameController.emptyHook();
        posX = targetX;	// move exactly into the center
        posY = targetY;
        // The arrival point is recorded as the slot when one is held, otherwise as the
        // destination.
        if (reservedStation >= 0) {
            lastStation
                    = reservedStation;
        } else {
            lastStation = station;
        }
		/* waiting chairs: nothing to do */
        if (station >= 3 && station <= 2 +
                hospital.chairCount) {
        } else if (station == 0) {
            // Only the front slot starts treatment; patients in slots 1 and 2 keep waiting.
            if (reservedStation == 0) {
                startTreatment();
            }
        } else if (stage == 2) {
            // Finds the doctor whose station is the one just reached. It records the doctor and
            // its linked station, which getCandidates offers as the only stage-3 choice.
            int i = 0;
            while (i <
                    hospital.doctors_.length) {
                if (lastStation == hospital.doctors_[
                        i].station) {
                    doctorIndex
                            = i;
                    doctorStation
                            = hospital.doctors_[
                            i].linkedStation;
                    new StringBuffer(
                            "****************setting doctor no ").append(doctorIndex)
                            .append(" for patient ")
                            .append(patientId).toString();
                    HospitalGameController.emptyHook();
                    break;
                } else if (doctorIndex == -1) {
                    new StringBuffer(
                            "****************panic doctor no ").append(doctorIndex)
                            .append(" for patient ")
                            .append(patientId).toString();
                    HospitalGameController.emptyHook();
                }
                i++;
            }
            // doctorIndex keeps its earlier value when no doctor matches, because reset sets it to
            // 0.
            if (doctorIndex >= 0) {
                Doctor doctorInstance = hospital.doctors_[
                        doctorIndex];
                int bonus = 0;
                // The same kind in a row at one doctor builds a streak. Example: a third matching
                // patient finds streak 2, earns 500, and raises streak to 3. Streak is capped at
                // 4, so one patient earns at most 1000.
                boolean checkBonus = doctorInstance.lastPatient == kind;

                if (checkBonus) {
                    bonus = doctorInstance.streak * 250;
                    doctorInstance.streak++;
                    if (doctorInstance.streak > 4) {
                        doctorInstance.streak = 4;
                    }
                } else {
                    // A different kind restarts the streak at 1 and earns no bonus this time.
                    doctorInstance.lastPatient = kind;
                    doctorInstance.streak = 1;
                }
                // The bonus is saved in waitPenalty and added to the score at discharge.
                waitPenalty += bonus;
            } else {
                HospitalGameController.emptyHook();
            }
            startTreatment();	/* start treatment*/
        } else if (stage == 4) {
            // Stage 4 switches to the departed pose: update plays animation 6, and draw shows the
            // m_DestChainNumbers image instead of the body.
            departed = true;
        } else if (reservedStation <= 0) {
            // Any other station starts treatment right away, as long as no slot other than 0 is
            // held.
            startTreatment();
        }
        // A pending mode-1 selection of this patient is cleared once it has arrived.
        if (!departed) {
            if (patientId == hospital.m_selectedPatient) {
                if (hospital.m_selectMode == 1) {
                    hospital.m_selectMode = 0;
                }
            }
        }
    }
    /*
     * gets the next permissible route stage
     * for the patient
     */
    private int nextStage(int currentStage) {
        // Steps forward past stages that this kind skips or that have no stations. Example for
        // kind 0, row T,T,T,F,T,F,T,T: from 2 it skips 3 and returns 4; from 4 it skips 5 and
        // returns 6.
        do {
            currentStage++;
			/* some patients skip some
		 			* stages or map differently
		 			**/
        } while (!validStages[kind][currentStage] ||
                hospital.treatmentStages[currentStage] == null);
        new StringBuffer(
                "end treatment stage ").append(currentStage)
                .toString();
        HospitalGameController.emptyHook();
        // Every row of validStages is true at index 7, so the loop stops by stage 7 unless
        // treatmentStages[7] is null.
        return currentStage;
    }
    /**
      * Navigate to next station when
      * right arrow key is pressed.
      */
    public final int nextCandidate() {
        // The candidate list ends with -1. lastIndex is the index of the last real entry, and
        // index is the position of the current candidate.
        int[] candidates = getCandidates();
        int index = -1;
        int lastIndex = -1;
        for (int i = 0; i <
                candidates.length; i++) {
            if (candidates[i] == -1) {
                lastIndex = i - 1;
                break;
            }
            if (candidate >= 0) {
                if (candidate ==
                        candidates[i]) {
                    index = i;
                }
            }
        }
        // An empty list returns -1 and leaves candidate unchanged.
        if (lastIndex == -1) {
            return -1;
        }
        // With no current choice, or at the end of the list, it wraps to the first entry. Example:
        // list 5, 8, 12 with candidate 12 gives 5.
        if (index == -1 || index == lastIndex) {
            candidate = candidates[
                    0];
        } else {
            candidate = candidates[
                    index + 1];
        }

        return candidate;
    }
    /**
      * Navigate to the previous station when
      * left arrow key is pressed.
      */
    public final int prevCandidate() {
        // Mirror of nextCandidate, stepping backwards.
        int[] candidates = getCandidates();
        int index = -1;
        int lastIndex = -1;
        for (int i = 0; i <
                candidates.length; i++) {
            if (candidates[i] == -1) {
                lastIndex = i - 1;
                break;
            }
            if (candidate >= 0) {
                if (candidate ==
                        candidates[i]) {
                    index = i;
                }
            }
        }
        if (lastIndex == -1) {
            return -1;
        }
        // With no current choice, or at the start of the list, it wraps to the last entry.
        // Example: list 5, 8, 12 with candidate 5 gives 12.
        if (index == -1 || index == 0) {
            candidate = candidates[
                    lastIndex];
        } else {
            candidate = candidates[
                    index - 1];
        }

        return candidate;
    }
    /**
      * Gets stations for the next navigation.
      */
    public final int[] getCandidates() {
        // Returns 30 slots ending with -1, so at most 29 stations can be listed.
        int[] candidates = new int[30];
        candidates[0]
                = -1;
        int counter = 0;
        int currentStage = stage;
        /* a departed patient has nowhere else to go */
        if (departed) {
            return candidates;
        }
        // during treatment, offer the stations of the following stage
        if (inTreatment) {
            currentStage = nextStage(stage);
        }
        // at the doctor's bed stage only the assigned doctor's station is offered
        if (currentStage == 3 && doctorStation >= 0) {
            // The doctor's linked station is recorded in arrive at stage 2 and becomes the only
            // stage-3 option.
            candidates[0] = doctorStation;
            candidates[1] = -1;
            return candidates;
        }
        // A patient already on a waiting chair, or heading to one, is not offered another chair.
        boolean onChair = false;
        if (station > 2 && station < 3 + hospital.chairCount) {
            onChair = true;
        }
        if (lastStation > 2 && lastStation < 3 + hospital.chairCount) {
            onChair = true;
        }
        int[] stateStations;
        // treatmentStages[currentStage] lists the nodes for the stage. A node is offered only when
        // its currentFrame is above 0, it is not the exit node, and it is not the current
        // destination.
        stateStations = hospital.treatmentStages[currentStage];
        for (int i = 0; i <
                stateStations.length; i++) {
            if (stateStations[i] != hospital.exitNode) {
                if (hospital.m_stations[stateStations[i]].currentFrame >
                        0) {
                    if (stateStations[i] != station) {
                        candidates[counter++] = stateStations[i];
                    }
                }
            }
        }
        // A free chair is added to the list, except for stages whose first node is the exit node.
        if (!onChair && stateStations[0] != hospital.exitNode) {
            if (hospital.freeChair_ >= 0) {
                candidates[counter++] = hospital.freeChair_;
            }
        }
        candidates[counter] = -1;
        return candidates;
    }



    /**
      * Returns station id of a patient.
      **/
    final int getStation() {
        // Reports -1 when no destination is set, once discharged, or when inactive.
        return station >= 0 && !discharged && active ? station : -1;
    }
    /**
      * Starts the treatment of the patient.
      * Used for animation.
      **/
    final void startTreatment() {
        inTreatment = true;
        startTime = Game.gameTime;
        int index = lastStation;

        // Slots, and stations below 3, take their equipment level from station 0.
        if (reservedStation >= 0) {
            index = 0;
        } else if (index < 3) {
            index = 0;
        }
        new StringBuffer(
                "station index=").append(
                index).toString();
        HospitalGameController.emptyHook();
        int equipment = hospital.m_stations[index].currentFrame;
        // Stage time is scaled by the equipment's stationTimes percentage. Example: a stage time
        // of 4000 at 75 gives 3000.
        int time = Timings.stageTimes[stage];
        time *= Timings.stationTimes[equipment];
        time /= 100;
        // The nurse's doctor treats faster, at its desk (stage 2) and at its bed (stage 3).
        if ((stage == 2 || stage == 3) && doctorIndex ==
                hospital.nurseDoctor) {
            time *= Timings.busyFactors[2];
            time /= 100;
        }
        // endTime is compared against Game.gameTime in update.
        endTime = startTime + time;
    }
    /**
      * Plans the route from the current node
      * to the requested destination.
      **/

    private void planRoute(int to) {
        // Any previous route is dropped. If no plan is found, route stays null and update places
        // the patient directly on its target.
        route = null;
        int from = focusStation;
        RouteGraph graph = new RouteGraph(hospital.nodeLinks);
        graph.startNode = to;
        int[] plan;
        // When the patient is already on the destination node, no route is built.
        if (to != from) {
            int[] found = null;
            // The search starts at the destination and ends on reaching focusStation, the node the
            // patient is on. The path buildPath returns from that final item becomes the route.
            Item start = new Item(to, 0);
            Item goal = new Item(from, 0);
            ItemList open = new ItemList();
            ItemList closed = new ItemList();
            open.addItem(start);
            int steps = 0;
            while (true) {
                if (open.items.size() > 0) {
                    // The search gives up after 250 expansions, or when the open list grows past
                    // 40 items. No route is built in either case.
                    if (++steps > 250) {
                        HospitalGameController.emptyHook();
                        plan = null;
                        break;
                    }
                    if (open.items.size() > 40) {
                        new StringBuffer("open list looks big! size is ")
                                .append(open.items.size()).toString();
                        HospitalGameController.emptyHook();
                        plan = null;
                        break;
                    }
                    // The next item is taken from the open list by findLowest against the goal,
                    // then moved to the closed list.
                    Item current = open.findLowest(goal);
                    open.removeById(current);
                    closed.addItem(current);
                    if (current.node != goal.node) {
                        ItemList neighbours = graph.expandNeighbors(current);
                        int size = neighbours.items.size();
                        for (int i = 0; i < size; i++) {
                            Item next = (Item) neighbours.items.elementAt(i);
                            // Neighbours already in the open or closed list are ignored; each new
                            // one records current as its parent.
                            if (open.findById(next) != null) {
                                next = null;
                            }
                            if (next != null) {
                                if (closed.findById(next) != null) {
                                    next = null;
                                }
                                if (next != null) {
                                    open.removeById(next);
                                    closed.removeById(next);
                                    next.parent = current;
                                    open.addItem(next);
                                }
                            }
                        }
                        continue;
                    }
                    found = graph.buildPath(current);
                }
                // If the open list runs empty without reaching the goal, found is still null.
                plan = found;
                break;
            }
        } else {
            plan = null;
        }
        if (plan == null) {
            HospitalGameController.emptyHook();
        }
        // Plan nodes are stored as Integer objects so update can read and remove them from the
        // Vector in order.
        if (plan != null) {
            if (plan.length > 0) {
                route
                        = new Vector();
                for (int i = 0; i <
                        plan.length; i++) {
                    route.addElement(new Integer(plan[i]));
                }
            }
        }
    }
    /**
      * Sets frame based on patient animation
      * state.
      */

    private void setAnimation(int anim, boolean force) {
        // A forced call restarts the sequence even if the same animation is set again.
        if (force || animIndex != anim) {
            animIndex
                    = anim;
            frameIndex = 0;
            frame = frameSequences[animIndex][frameIndex];
            faceFrame = faceFrames[animIndex];
        }
    }
    /**
      * Sends the patient home when its
      * health has run out.
      */
    final void returnHome() {
        // Marks the patient discharged, releases its slot and routes it to the exit node. Unlike
        // discharge at stage 7, nothing is added to m_score or curedCount.
        idle = false;
        discharged = true;
        inTreatment = false;
        departed = false;
        if (reservedStation >= 0) {
            hospital.m_patientSlots[reservedStation]
                    = -1;
            reservedStation
                    = -1;
        }
        // transit stops update from claiming a new station, and discharged blocks further health
        // changes.
        transit = true;
        targetX = hospital.nodeCoords[hospital.exitNode].x;
        targetY = hospital.nodeCoords[hospital.exitNode].y;
        if (route != null) {
            if (route.size() > 0) {
                focusStation = ((Integer) route.elementAt(0)).intValue();
                route
                        = null;
            }
        }
        planRoute(hospital.exitNode);
        if (hospital.m_selectedPatient >= 0) {
            if (hospital.m_patients[hospital.m_selectedPatient] == this) {
				/* selection is moved from one patient
		   to another*/

                if (Game.clockRunning) {
                    // The selection only moves on while the game clock is running.
                    hospital.selectNextPatient();
                    hospital.m_selectMode
                            = 0;
                }
            }
        }
    }


    /**
      * Draws the patient.
      **/
    final void draw(Graphics g, int cameraX, int cameraY) {
        // Inactive or hidden patients are not drawn.
        if (!active || !visible) {
            return;
        }
        int frame = this.frame;

        // Centres the sprite on posX with its bottom edge 2 pixels below posY.
        int screenX = posX - cameraX - bodySprite.width / 2;
        int screenY = posY - cameraY - bodySprite.height + 2;
        // Frames 12 and 13 are the single-pose frames; they are shifted 10 pixels sideways and 2
        // up.
        if (this.frame == 12) {
            screenX += 10;
            screenY -= 2;
        }
        if (this.frame == 13) {
            screenX -= 10;
            screenY -= 2;
        }
        boolean drawPatient = true; //define if patient has to be draw or not


        if (departed) {
            g.drawImage(((HospitalCanvas) hospital.game).m_DestChainNumbers,
                    screenX + bodySprite.width / 2, screenY, 0);
            drawPatient = false;
        }
        // The body is hidden during stage-4 treatment, or while the station it stands on has
        // stateIndex 4.
        if (inTreatment) {
            if (stage == 4) {
                drawPatient = false;
            }
        }
        if (lastStation >= 0) {
            if (hospital.m_stations[lastStation].stateIndex ==
                    4) {
                drawPatient = false;
            }
        }

        if (drawPatient) {
            bodySprite.draw(g, frame, screenX, screenY, false);	// patient's body
            // While highlighted, the alert head replaces the normal face, using the same face
            // frame.
            if (m_highlight) {
                alertSprite.draw(g, faceFrame, screenX, screenY,
                        false);
            } else {
                faceSprite.draw(g, faceFrame, screenX, screenY,
                        false); // face
            }
        }
        // Discharged patients get no mood face, pie or bubble.
        if (discharged) {
            return;
        }
        Image mo = ((HospitalCanvas) hospital.game).m_Mood; 	// mood face
        // m_Mood is a strip of five equal frames. Subtracting 1 keeps full health in frame 4.
        // Example: 1000000 gives 4999995/1000000 = 4, and 200000 gives 0.
        int moodFrame = (health - 1) * 5 / 1000000; 		// mood frame by health
        int fW = mo.getWidth() / 5;
        HospitalCanvas.drawClippedImage(g, mo,
                screenX + (bodySprite.width - fW) / 2,
                screenY +
                        bodySprite.height * 3 / 4,
                moodFrame * fW, 0, (moodFrame + 1) * fW,
                mo.getHeight());
        Image images = ((HospitalCanvas) hospital.game).m_DestBubble; 			//message icon
        Image pie = ((HospitalCanvas) hospital.game).m_DestPie; 				//pie image
        Image recep = ((HospitalCanvas) hospital.game).m_DestReception; 	//reception icon
        Image doc = ((HospitalCanvas) hospital.game).m_DestDoctor; 			//doctor icon
        Image docBed = ((HospitalCanvas) hospital.game).m_DestDocBed; 			//docbed icon
        Image xray = ((HospitalCanvas) hospital.game).m_DestXRay; 					//xray icon
        Image ward = ((HospitalCanvas) hospital.game).m_DestWard; 				//ward icon
        Image cash = ((HospitalCanvas) hospital.game).m_CashImage; 				//cash counter icon
        // Bubble anchor: the sprite's centre plus a tenth of its width. offset is a third of the
        // bubble height, so 45 gives 15.
        int mX = screenX + bodySprite.width / 2 + (bodySprite.width / 10); 			//xpos of message icon on patient
        int mY = screenY - images.getHeight() + 15;
        int offset = (images.getHeight() * 2) / 3 / 2;

        if (hospital.m_selectedPatient == patientId) {
            ((HospitalCanvas) hospital.game).paintSelection(g);
        }
        if (inTreatment) {
            /* Paint a part of the pie image */
            final int partW = pie.getWidth() * treatmentProgress / 8;
            // Draws one eighth of the pie image, chosen by treatmentProgress. Example: a 160-pixel
            // pie at progress 3 shows pixels 60 to 80. The return below skips the bubble.
            HospitalCanvas.drawClippedImage(g, pie, mX -
                    images.getWidth() / 2, mY, partW, 0,
                    partW + pie.getWidth() / 8, pie.getHeight());	// calculate a part of the pie image to be shown
            return;
        } else if (!departed && arrived) {
            if (stage < 7) // no bubble once treatment is finished
            {
                g.drawImage(images, mX, mY, Graphics.HCENTER |
                        Graphics.TOP);
            }
            // The icon shows the stage the patient needs next; stage 7 and other values draw no
            // icon.
            switch (stage) {
                case 1:
                    g.drawImage(recep, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
                case 2:
                    g.drawImage(doc, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
                case 3:
                    g.drawImage(docBed, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
                case 4:
                    g.drawImage(xray, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
                case 5:
                    g.drawImage(ward, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
                case 6:
                    g.drawImage(cash, mX, mY + offset, Graphics.HCENTER |
                            Graphics.VCENTER);
                    break;
            }
        }
    }

    /**
     * Sends the patient to the given station and reserves it.
     */
    final void assignStation(int j) {
        // The destination also becomes the reservation, so later code treats it as a held slot;
        // m_patientSlots is not written here.
        reservedStation
                = station = j;
        targetX = hospital.nodeCoords[station].x;
        targetY = hospital.nodeCoords[station].y;
        // Sets transit directly and skips the occupancy checks in moveToTarget.
        transit = true;
        if (route != null) {
            if (route.size() > 0) {
                focusStation = ((Integer) route.elementAt(0)).intValue();
                route
                        = null;
            }
        }
        // Same route handling as moveToTarget: lastStation is cleared unless a treatment is
        // running, and the route starts from the next pending node.
        if (!inTreatment) {
            lastStation
                    = -1;
        }
        planRoute(station);
    }
    /**
      * Highlights the patient on the game screen.
      */
    public final void setHighlighted(boolean on) {
        m_highlight = on;
    };

    //widthOffset
    public static int getWidthOffset() {
        // Width of the patient's bounding box, paired with getBoundsX.
        return 35;
    }
    //heightOffset
    public static int getHeightOffset() {
        // Height of the bounding box, matching the 63 subtracted in getBoundsY.
        return 63;
    }

    //getBoundsX
    public final int getBoundsX() {
        // With width 35, the box covers posX-17 to posX+18. Example: posX 100 gives 83 to 118.
        return posX - 17;
    }
    //getBoundsY
    public final int getBoundsY() {
        // The box ends at the feet: posY minus 63 up to posY.
        return posY - 63;
    }

    static {
        // Ten rows, one for each kind (matching the ten entries of useAltSprites), and eight
        // columns for stages 0 to 7.
        validStages = (new boolean[][]{{true, true, true, false, true, false, true, true},
            {true, true, true, false, true, true, true, true},
            {true, true, true, false, true, false, true, true},
            {true, true, true, false, true, false, true, true},
            {true, true, true, false, true, true, true, true},
            {true, true, true, false, true, false, true, true},
            {true, true, true, true, true, true, true, true},
            {true, true, true, false, true, true, true, true},
            {true, true, true, true, true, true, true, true},
            {true, true, true, true, true, false, true, true}});
    }
}

// class Patient
;
