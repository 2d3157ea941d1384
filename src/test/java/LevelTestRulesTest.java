/*
 * Builds one paused level in @BeforeClass and shares it among the tests, which run in name order a
 * to e. The level fields a test changes, such as doctor B's frame or the nurse's doctor, are set
 * back before it ends. Patients are staged directly by patientAt and driven through Patient
 * methods, private ones by reflection, so no key press or game tick moves them. The last test
 * leaves the level through the congratulations screen, so it has to run last.
 */
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules a level rests on, checked on the controller, patients and doctors the game builds for level 1-1, with
 * the level paused (its pause menu open) so that the game's own loop leaves them alone: route search, candidate
 * stations, patience, scoring (payment, doctor's combo, the nurse's speed-up), stars and unlocking.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelTestRulesTest extends LevelTestSupport {
    static HospitalGameController level;

    @BeforeClass
    public static void levelOneOnePaused() {
        startToMainMenu();
        toLevelSelect();
        level = startSelectedLevel();
        press(RIGHT_SOFT);
        assertTrue(HospitalGameController.m_menuActive);
    }

    /** A patient the level has not let in yet, placed at a station with the given stage. */
    static Patient patientAt(int i, int kind, int stage, int station) {
        // reset() clears what earlier use of the slot left; lastStation equal to the private
        // station makes the patient count as resting there.
        Patient p = level.m_patients[i];
        p.reset();
        p.kind = kind;
        p.stage = stage;
        set(p, "station", new Integer(station));
        p.lastStation = station;
        p.arrived = true;
        p.idle = false;
        return p;
    }

    /**
     * getCandidates marks the end of its list with -1; only the entries before it are copied, so
     * an empty list gives a zero-length array and an empty string from str.
     */
    static int[] candidates(Patient p) {
        int[] c = p.getCandidates();
        int n = 0;
        while (c[n] != -1) {
            n++;
        }
        int[] out = new int[n];
        System.arraycopy(c, 0, out, 0, n);
        return out;
    }

    /**
     * Numbers are space-separated with a trailing space, as in '7 4 '.
     */
    static String str(int[] a) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < a.length; i++) {
            b.append(a[i]).append(' ');
        }
        return b.toString();
    }

    /**
     * planRoute starts from focusStation, so the start node is set there first; the route is read
     * back from the private field and is null for a route to the node itself.
     */
    static Vector route(Patient p, int from, int to) {
        p.focusStation = from;
        call(p, "planRoute", new Class[] {Integer.TYPE}, new Object[] {new Integer(to)});
        return (Vector) get(p, "route");
    }

    static int node(Vector route, int i) {
        return ((Integer) route.elementAt(i)).intValue();
    }

    static boolean linked(int a, int b) {
        int[] links = level.nodeLinks[a];
        for (int i = 0; i < links.length; i++) {
            if (links[i] == b) {
                return true;
            }
        }
        return false;
    }

    /** Fewest steps between two nodes, by breadth-first search over the map's links. */
    static int distance(int from, int to) {
        // Unreachable nodes keep -1, which is returned. A queue of n slots suffices because a node
        // is queued only when its distance is first set.
        int n = level.nodeLinks.length;
        int[] d = new int[n];
        for (int i = 0; i < n; i++) {
            d[i] = -1;
        }
        int[] queue = new int[n];
        int head = 0, tail = 0;
        queue[tail++] = from;
        d[from] = 0;
        while (head < tail) {
            int a = queue[head++];
            for (int i = 0; i < level.nodeLinks[a].length; i++) {
                int b = level.nodeLinks[a][i];
                if (d[b] < 0) {
                    d[b] = d[a] + 1;
                    queue[tail++] = b;
                }
            }
        }
        return d[to];
    }

    @Test
    public void a_routesWalkLinkedNodesByTheFewestSteps() {
        // Every ordered pair of nodes is checked; comparing step counts with the breadth-first
        // distance lets any shortest path pass.
        Patient p = level.m_patients[2];
        int n = level.nodeLinks.length;
        for (int from = 0; from < n; from++) {
            for (int to = 0; to < n; to++) {
                Vector r = route(p, from, to);
                if (from == to) {
                    assertNull("no route to where it stands", r);
                    continue;
                }
                String what = "route " + from + " -> " + to + ": " + r;
                assertTrue(what, r != null && node(r, 0) == from && node(r, r.size() - 1) == to);
                for (int i = 1; i < r.size(); i++) {
                    assertTrue(what, linked(node(r, i - 1), node(r, i)));
                }
                assertEquals(what, distance(from, to), r.size() - 1);
            }
        }
    }

    @Test
    public void b_candidatesAreTheNextStagesOpenStationsAndAFreeChair() {
        // freeChair_ fixes the chair offered, so the expected lists end in 4.
        level.freeChair_ = 4;
        Patient p = patientAt(2, 0, 1, 3);
        assertEquals("on a chair: the reception, no other chair", "0 ", str(candidates(p)));
        p = patientAt(2, 0, 2, RECEPTION);
        assertEquals("doctor B is not hired yet", "7 4 ", str(candidates(p)));
        // currentFrame 1 on doctor B's station marks doctor B as hired; it is set back to 0 at the
        // end for the later tests.
        level.m_stations[DOCTOR_B].currentFrame = 1;
        assertEquals("7 9 4 ", str(candidates(p)));
        Patient treated = patientAt(2, 0, 2, DOCTOR_A);
        treated.inTreatment = true;
        assertEquals("in treatment: the stage after (kind 0 needs no bed)", "11 4 ", str(candidates(treated)));
        // Kind 6 at stage 3 needs the bed, and only doctorStation 10's bed is offered, with no
        // chair.
        Patient bed = patientAt(2, 6, 3, DOCTOR_A);
        set(bed, "doctorStation", new Integer(10));
        assertEquals("the bed of the patient's own doctor only", "10 ", str(candidates(bed)));
        Patient waiting = patientAt(2, 0, 4, XRAY);
        waiting.departed = true;
        assertEquals("waiting for its minigame: nowhere", "", str(candidates(waiting)));

        // A fresh patient's cursor starts before the list: next gives 7, 9, 4, 7; prev from 7
        // wraps to 4, then 9.
        p = patientAt(2, 0, 2, RECEPTION);
        assertEquals("right goes forward", DOCTOR_A, p.nextCandidate());
        assertEquals(DOCTOR_B, p.nextCandidate());
        assertEquals(4, p.nextCandidate());
        assertEquals("and wraps", DOCTOR_A, p.nextCandidate());
        assertEquals("left goes back and wraps", 4, p.prevCandidate());
        assertEquals(DOCTOR_B, p.prevCandidate());
        level.m_stations[DOCTOR_B].currentFrame = 0;
    }

    @Test
    public void c_patienceFallsOnlyWhileWaitingAndRunsOutIntoAnAngryWalkHome() {
        Patient p = patientAt(2, 0, 2, RECEPTION);
        // 1000000 - 1000 = 999000; adding 5000 would reach 1004000 and is capped at 1000000.
        p.adjustHealth(-1000);
        assertEquals(999000, p.health);
        p.adjustHealth(5000);
        assertEquals("full patience is the most", 1000000, p.health);
        p.inTreatment = true;
        p.adjustHealth(-1000);
        p.inTreatment = false;
        p.paused = true;
        p.adjustHealth(-1000);
        p.paused = false;
        p.stage = 7;
        p.adjustHealth(-1000);
        assertEquals("not in treatment, a minigame or on the way out", 1000000, p.health);

        p.stage = 2;
        // A loss of 1000001 from full drives health below zero, which discharges the patient and
        // starts its walk to the exit node at once.
        p.adjustHealth(-1000001);
        assertTrue("run out: angry", p.discharged);
        assertTrue("walking home", p.transit);
        assertEquals(level.nodeCoords[level.exitNode].x, intOf(p, "targetX"));
        Vector r = (Vector) get(p, "route");
        assertEquals(level.exitNode, node(r, r.size() - 1));
        assertEquals("off the stations", -1, p.getStation());
        p.adjustHealth(1000000);
        assertTrue("for good", p.discharged);
    }

    /** The patient at the cash desk finishes its last treatment (update() runs it, as the game loop does). */
    static int pay(int health, int bonus) {
        // Stage 6 at the reception is the cash desk. With endTime 1 ms behind gameTime the single
        // update() ends the treatment and pays; waitPenalty carries the bonus, and the return
        // value is the rise in m_score.
        Patient p = patientAt(2, 0, 6, RECEPTION);
        set(p, "reservedStation", new Integer(-1));
        p.health = health;
        p.waitPenalty = bonus;
        p.inTreatment = true;
        set(p, "endTime", new Long(Game.gameTime - 1));
        int score = level.m_score;
        int cured = level.curedCount;
        p.update();
        assertEquals("done", 7, p.stage);
        assertEquals(cured + 1, level.curedCount);
        assertEquals("and on the way out", level.exitNode, p.getStation());
        return level.m_score - score;
    }

    static Patient arriveAtDoctor(int i, int kind) {
        Patient p = patientAt(i, kind, 2, DOCTOR_A);
        set(p, "reservedStation", new Integer(-1));
        // The private arrive() starts treatment at the doctor and stores the doctor's combo bonus
        // in waitPenalty.
        call(p, "arrive", new Class[0], new Object[0]);
        assertTrue(p.inTreatment);
        return p;
    }

    static long treatmentTime(int stage, int station, int doctor) {
        Patient p = patientAt(2, 0, stage, station);
        set(p, "doctorIndex", new Integer(doctor));
        p.startTreatment();
        // The treatment's length in game ms, as startTreatment planned it for this stage, station
        // and doctor.
        return ((Long) get(p, "endTime")).longValue() - ((Long) get(p, "startTime")).longValue();
    }

    @Test
    public void d_scoringPaysByMoodAddsTheComboAndTheNurseSpeedsHerDoctor() {
        // 750 = 500 for full patience plus the 250 bonus; at 450000 patience the payment falls to
        // 200.
        assertEquals("a happy patient pays 500 and its bonus", 750, pay(1000000, 250));
        assertEquals("a grumpy one pays less", 200, pay(450000, 0));

        Doctor doctor = level.doctors_[0];
        // Clearing the doctor's last patient and streak starts a fresh combo: kind 5 again and
        // again adds 250 per step until the fifth arrival reaches the 1000 cap with streak held at
        // 4; kind 6 restarts the streak at 1.
        doctor.lastPatient = -1;
        doctor.streak = 0;
        assertEquals("a first patient: no combo", 0, arriveAtDoctor(0, 5).waitPenalty);
        assertEquals(1, doctor.streak);
        assertEquals("the same kind again: 250", 250, arriveAtDoctor(1, 5).waitPenalty);
        assertEquals("and again: 500", 500, arriveAtDoctor(2, 5).waitPenalty);
        arriveAtDoctor(2, 5);
        assertEquals("at most 1000", 1000, arriveAtDoctor(2, 5).waitPenalty);
        assertEquals(4, doctor.streak);
        assertEquals("another kind breaks it", 0, arriveAtDoctor(1, 6).waitPenalty);
        assertEquals(1, doctor.streak);

        level.nurseDoctor = -1;
        // From Timings, stage 2 takes 4000 ms at 100 percent station time; the nurse's 50 percent
        // gives 2000, and the bed's 3000 ms give 1500. The X-ray's 2000 ms are unchanged because
        // it is not her doctor's station.
        assertEquals("no nurse: the doctor's full time", 4000, treatmentTime(2, DOCTOR_A, 0));
        level.nurseDoctor = 0;
        assertEquals("the nurse halves her doctor's time", 2000, treatmentTime(2, DOCTOR_A, 0));
        assertEquals("and at its bed", 1500, treatmentTime(3, 8, 0));
        assertEquals("not the X-ray's", 2000, treatmentTime(4, XRAY, 0));
        level.nurseDoctor = 1;
        assertEquals("nor another doctor's", 4000, treatmentTime(2, DOCTOR_A, 0));
        level.nurseDoctor = -1;
    }

    static int finish(int level0, int score) {
        Game.selectedLevel = level0;
        level.m_score = score;
        // finishLevel grades the score for the level in selectedLevel; the stars come back from
        // the private m_grade.
        level.finishLevel();
        assertEquals("the results", 1, level.gameState);
        return intOf(level, "m_grade");
    }

    @Test
    public void e_starsNeedScoresAboveTheMarksAndOneUnlocksTheNextLevel() {
        int[] marks = (int[]) get(level, "starScores");
        game.unlockedLevel = 0;
        game.cash = 0;

        assertEquals("at the first mark: no star", 0, finish(0, marks[1]));
        assertEquals("nothing unlocked", 0, game.unlockedLevel);
        assertEquals(0, Game.selectedLevel);
        assertEquals("the score still pays", marks[1], game.cash);

        assertEquals("above it: a star", 1, finish(0, marks[1] + 1));
        assertEquals(1, game.levelStars[0]);
        assertEquals("the next level is unlocked", 1, game.unlockedLevel);
        assertEquals("and picked", 1, Game.selectedLevel);
        // Cash went from marks[1] to marks[1] + 1: only the 1 point over the previous best is
        // paid.
        assertEquals("only the gain over the best is paid", marks[1] + 1, game.cash);

        assertEquals(3, finish(0, marks[3] + 1));
        // A later 2-star result keeps the 3 stars and the best score, and selectedLevel stays 0:
        // the next level is picked only when first unlocked.
        assertEquals(2, finish(0, marks[2] + 1));
        assertEquals("stars are kept", 3, game.levelStars[0]);
        assertEquals(marks[3] + 1, game.levelScores[0]);
        assertEquals("a replay unlocks nothing more", 1, game.unlockedLevel);
        assertEquals(0, Game.selectedLevel);

        game.unlockedLevel = 0;
        game.levelStars[0] = 0;
        reloadSave();
        assertEquals("saved", 1, game.unlockedLevel);
        assertEquals(3, game.levelStars[0]);
        assertFalse(level.m_finalBonus);

        // Index 24 is the last of the 25 levels; its first star sets the final bonus and nothing
        // further unlocks.
        game.unlockedLevel = 24;
        game.levelStars[24] = 0;
        assertEquals(1, finish(24, marks[1] + 1));
        assertTrue("the last level's first star: the final bonus", level.m_finalBonus);
        assertEquals(24, game.unlockedLevel);
        // The right soft key closes the pause menu opened in setup; the left soft key then goes
        // from results to congratulations (state 12), and again to page 0, leaving the level.
        press(RIGHT_SOFT);
        assertFalse(HospitalGameController.m_menuActive);
        press(LEFT_SOFT);
        assertEquals("congratulations", 12, level.gameState);
        press(LEFT_SOFT);
        waitForPage(0);
    }
}
