/*
 * Plays looping MIDI tracks through one shared static Player. playSound either restarts the
 * existing player, when the requested sound equals currentSound, or stops and closes it and builds
 * a new one from the resource Game.musicFiles[sound]. It then starts the new player and applies
 * the volume through setVolume. stopSound halts and deallocates the player but keeps it for reuse,
 * and drops it only when stopping fails. Media errors are caught here rather than passed on to
 * callers.
 */
import javax.microedition.media.Control;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
    private static boolean enabled = true;
    private static int currentSound = -1;
    private static VolumeControl volumeControl;
    private static Player player = null;

    /**
     * Acts only while enabled is true. It clamps vol to 0..100, so 130 becomes 100 and -5 becomes
     * 0, then sets that level on every VolumeControl the player exposes. With no player yet,
     * getControls fails and the exception is logged instead.
     */
    public static void setVolume(int vol) {
        if (enabled) {
            try {
                if (vol < 0) {
                    vol = 0;
                }
                if (vol > 100) {
                    vol = 100;
                }
                Control[] controls = ((Controllable) player).getControls();
                for (int i = 0; i < controls.length; i++) {
                    if (controls[i] instanceof VolumeControl) {
                        volumeControl = (VolumeControl) controls[i];
                        volumeControl.setLevel(vol);
                    }
                }
            } catch (Exception e) {
                Tables.logMessage(1, new StringBuffer("exception setting volume to ").append(vol).append(": ").append(e).toString());
            }
        }
    }

    /**
     * The volume argument is passed to setVolume once the player has started.
     */
    protected final synchronized void playSound(int sound, int mode, int volume) {
        new StringBuffer("PLAY SOUND ").append(sound).append("CALLED").toString();
        HospitalGameController.emptyHook();
        if (Game.musicPlaying) {
            Tables.logMessage(1, new StringBuffer("trying to play sound ").append(sound).toString());
            try {
                // The old player is rebuilt unless one exists and the requested sound matches
                // currentSound.
                if (player != null && sound == currentSound) {
                    player.start();
                } else {
                    if (player != null) {
                        // Stop and close failures are ignored so a broken old player never
                        // blocks creating the new one.
                        try {
                            player.stop();
                        } catch (Exception e) {
                        }
                        ;
                        try {
                            player.close();
                        } catch (Exception e) {
                        }
                        ;
                    }
                    player = javax.microedition.media.Manager.createPlayer(getClass().getResourceAsStream(Game.musicFiles[sound]), "audio/midi");
                    if (player != null) {
                        player.realize();
                        // The track is set to play 1000 times in a row instead of once.
                        player.setLoopCount(1000);
                        player.start();
                        // Runs after the static player field is reassigned, because setVolume
                        // reads that field to find its VolumeControl.
                        setVolume(volume);
                    }
                }
            } catch (Throwable e) {
                Tables.logMessage(1, new StringBuffer("error playing sound ").append(sound).append(": ").append(e).toString());
            }
        }
        // Recorded even when music is off or playback failed.
        Game.lastSoundTime = System.currentTimeMillis();
    }

    public static synchronized void stopSound() {
        if (player != null) {
            try {
                player.stop();
                player.deallocate();
            } catch (Exception e) {
                Tables.logMessage(1, "Error stopping sound");
                // The player is dropped only on failure, so the next playSound builds a fresh one
                // instead of restarting it.
                player = null;
            }
        }
    }
}
