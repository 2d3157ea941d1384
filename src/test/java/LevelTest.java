/*
 * Plays level 1-1 by key presses while the game's own loop runs, so each step waits on a condition
 * over the live patients and controller instead of sleeping a fixed time. Patient 0 is walked
 * through every stage with sendOn, patient 1 is emptied of patience, and private fields are read
 * through the reflection helpers of LevelTestSupport.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A career level played by keys to its results: level 1-1, its first patient walked from its chair through the
 * reception, the doctor, the X-ray (stitch game) and the cash desk; its second patient runs out of patience and leaves
 * cursing; the third is kept away to keep the test short. The results give a star, unlock level 1-2 and are saved.
 */
public class LevelTest extends LevelTestSupport {

    /**
     * True once any non-null slot of the level's private effects array is an active Effect, which
     * is how the leaving patient's cloud is detected.
     */
    static boolean cloudShown() {
        Object[] effects = (Object[]) get(level(), "effects");
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] != null && ((Effect) effects[i]).active) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void levelOneOneIsPlayedToItsResultsWhichUnlockAndSaveTheNextLevel() {
        startToMainMenu();
        toLevelSelect();
        assertEquals(0, Game.selectedLevel);
        press(FIRE);
        // State 9 is the intro popup; its star marks are kept here to grade the final score
        // against.
        waitForState(9);
        int[] starScores = (int[]) get(level(), "starScores");
        assertEquals("the intro's star scores", 450, starScores[1]);
        assertEquals(1350, starScores[3]);
        press(FIRE);
        waitForState(0);
        final HospitalGameController level = level();
        final Patient p = level.m_patients[0];
        final Patient angry = level.m_patients[1];
        level.m_patients[2].active = false;

        waitFor("the first patient on a chair", new Condition() {
            public boolean holds() {
                return p.arrived && p.lastStation == 3;
            }
        });
        // Station 3 is a waiting chair; 300 ms there must lower health.
        int patience = p.health;
        sleep(300);
        assertTrue("patience falls while waiting", p.health < patience);
        sendOn(0, RECEPTION);
        waitFor("the reception's treatment", new Condition() {
            public boolean holds() {
                return p.stage == 2;
            }
        });

        // with doctor B hired, three stations are offered: left and right choose, the left soft key cancels
        level.m_stations[DOCTOR_B].currentFrame = 1;
        waitUntilResting(p);
        selectPatient(0);
        press(FIRE);
        assertEquals(DOCTOR_A, p.candidate);
        press(RIGHT);
        assertEquals(DOCTOR_B, p.candidate);
        // Right cycles 7, 9, a chair, and wraps to 7; left runs the same list backwards.
        press(RIGHT);
        assertTrue("then a free chair", p.candidate >= 3 && p.candidate <= 6);
        press(RIGHT);
        assertEquals(DOCTOR_A, p.candidate);
        press(LEFT);
        assertTrue(p.candidate >= 3 && p.candidate <= 6);
        press(LEFT);
        assertEquals(DOCTOR_B, p.candidate);
        press(LEFT_SOFT);
        assertEquals("cancelled", 0, level.m_selectMode);
        assertTrue("the patient stays", resting(p) && p.lastStation == RECEPTION);
        // Doctor B is unhired again, so doctor A is the first station offered from here on.
        level.m_stations[DOCTOR_B].currentFrame = 0;
        sendOn(0, DOCTOR_A);
        // Stage 4 follows stage 2 directly: this patient skips the doctor's bed and is sent on to
        // the X-ray.
        waitFor("the doctor", new Condition() {
            public boolean holds() {
                return p.stage == 4;
            }
        });
        assertEquals("the doctor's first patient starts its combo", 1, level.doctors_[0].streak);
        sendOn(0, XRAY);
        // departed holds while the patient waits at the X-ray for its minigame.
        waitFor("the X-ray", new Condition() {
            public boolean holds() {
                return p.departed;
            }
        });

        // the second patient has come in meanwhile: its patience runs out
        waitFor("the second patient on a chair", new Condition() {
            public boolean holds() {
                return angry.arrived;
            }
        });
        // Health 1 lets the next drain tick empty it at once.
        angry.health = 1;
        waitFor("the angry patient's cloud", new Condition() {
            public boolean holds() {
                return angry.discharged && cloudShown();
            }
        });

        selectPatient(0);
        press(FIRE);
        // The first OK opens the stitch minigame as the level's active activity, the second starts
        // it.
        StitchMiniGame stitch = (StitchMiniGame) get(level, "m_activeActivity");
        press(FIRE);
        assertTrue("the stitch game runs", stitch.active);
        int health = p.health;
        sleep(600);
        assertEquals("patience holds while the minigame runs", health, p.health);
        assertEquals("and the patient stays at the X-ray stage", 4, p.stage);
        // Key code 49 is the 1 key, so this presses the digit the game shows, at most 12 times.
        for (int n = 0; n < 12 && !stitch.started; n++) {
            press(49 + intOf(stitch, "selectedDigit"));
        }
        assertTrue(stitch.started);
        waitFor("the X-ray's treatment", new Condition() {
            public boolean holds() {
                return p.stage == 6;
            }
        });
        sendOn(0, RECEPTION);
        // Stops as soon as the cash-desk treatment begins, so the assert below shows the stage is
        // still 6 until payment.
        waitFor("payment at the cash desk", new Condition() {
            public boolean holds() {
                return p.stage == 7 || (p.inTreatment && p.lastStation == RECEPTION);
            }
        });
        assertEquals("paid at the cash desk, not before", 6, p.stage);
        waitFor("the results", new Condition() {
            public boolean holds() {
                return level.gameState == 1;
            }
        });
        assertFalse(angry.active);
        assertEquals(1, level.curedCount);
        int score = level.m_score;
        int grade = intOf(level, "m_grade");
        assertTrue("a star for " + score, score > starScores[1] && grade >= 1);
        assertEquals(grade, game.levelStars[0]);
        assertEquals("the next level is unlocked", 1, game.unlockedLevel);
        assertEquals(score, game.cash);

        // Clearing these in memory and reloading proves they were written to the record store.
        game.unlockedLevel = 0;
        game.levelStars[0] = 0;
        reloadSave();
        assertEquals("and saved", 1, game.unlockedLevel);
        assertEquals(grade, game.levelStars[0]);

        // The results lead back to level select with level 1-2 picked.
        press(LEFT_SOFT);
        waitForPage(2);
        assertEquals("level select shows level 1-2", 1, Game.selectedLevel);
    }
}
