/*
 * Drives one level by taps and checks the controller's selection fields after each tap: the intro
 * is closed, the nurse is picked and sent to a doctor, then a seated patient is picked and sent to
 * reception. All steps share one controller and depend on their order. The nurse stays selected
 * through the empty-floor tap, and the patient is tapped only after it has sat down at station 3.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Taps in a level: a tap dismisses the intro popup, selects the nurse and sends her to a doctor, selects a patient
 * and sends it to a station; a tap on empty floor is dropped.
 */
public class LevelTestTapTest extends LevelTestSupport {

    @Test
    public void tapsSelectTheNurseAndPatientsAndSendThemOn() {
        startToMainMenu();
        toLevelSelect();
        press(FIRE);
        waitForState(9);
        final HospitalGameController level = level();
        tap(120, 160);
        assertEquals("a tap closes the intro", 0, level.gameState);

        level.nurseStation.currentFrame = 1;
        Point nurse = level.getTargetPosition();
        // Taps 30 px above the point that getTargetPosition returns once the nurse station's frame
        // has been set.
        tapWorld(nurse.x, nurse.y - 30);
        assertEquals("the nurse is selected", 2, level.m_selectMode);
        assertEquals(-1, level.m_selectedPatient);

        Point chair = level.m_stations[3].target;
        // While the nurse is selected, this taps 50 px above the chair's target, a spot no patient
        // holds yet.
        tapWorld(chair.x, chair.y - 50);
        final Patient p = level.m_patients[0];
        waitFor("the first patient on a chair", new Condition() {
            public boolean holds() {
                return p.arrived && p.lastStation == 3;
            }
        });
        // A few frames pass so the patient who has since sat there is drawn, yet select mode must
        // still be the nurse's 2.
        waitForFrames(3);
        assertEquals("a tap on empty floor selects no patient who comes there later", 2, level.m_selectMode);
        tapWorld(level.m_stations[DOCTOR_A].target.x, level.m_stations[DOCTOR_A].target.y - 20);
        assertEquals("and goes to the doctor tapped", 0, level.nurseDoctor);
        // Compares references: the nurse's target must be the very idlePos object of doctor 0, not
        // an equal point.
        assertTrue(level.getTargetPosition() == level.doctors_[0].idlePos);

        tapWorld(p.posX, p.posY - 30);
        assertEquals("the patient is selected", 0, level.m_selectedPatient);
        assertEquals(0, level.m_selectMode);
        tapWorld(level.m_stations[RECEPTION].target.x, level.m_stations[RECEPTION].target.y - 10);
        assertEquals("and sent to the reception tapped", RECEPTION, p.getStation());
        // transit shows the patient is on its way, not already at the reception.
        assertTrue(p.transit);
    }
}
