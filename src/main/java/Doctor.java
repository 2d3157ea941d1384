import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * A doctor: the station it sits at, the linked station (its bed) it walks to while treating,
 * the positions it is drawn at, the kind of the last patient it saw and its combo streak.
 */
public final class Doctor {

    HospitalGameController controller;
    int station;
    int linkedStation;
    Point seat;
    Point linkedPos;
    Point idlePos;
    Point busyPos;
    int linkedFrame;
    int lastPatient;
    int streak;
    SpriteSheet sprite;

    /**
     * Every doctor loads the same image and sheet data. The image goes into slot 0 before load
     * reads the frame data from the stream.
     */
    public Doctor(HospitalGameController controller, int index) {
        this.controller = controller;
        Image img = Game.loadImage("/doctorNew0.png");
        DataInputStream dis = Game.openResource("/doctorNew.dat");
        sprite = new SpriteSheet();
        sprite.setImage(0, img);
        sprite.load(dis);
    }
}
