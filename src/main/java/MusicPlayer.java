/*
 * Builds one MIDI player per name in trackNames and plays one track at a time on request, while
 * listening for device events. The constructor does all setup through loadPlayers. loadPlayers
 * first probes the last track to learn whether a prefetched player can be deallocated and
 * prefetched again, and stopTrack and stopAll skip deallocate when it cannot. playTrack stops the
 * others before starting a different track and records it in currentTrack. playerUpdate clears
 * available and enabled on device loss, which makes playTrack return early until the device
 * returns.
 */
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

// manages background music
// uses javax.microedition.media to control player

public final class MusicPlayer implements PlayerListener {

    // player slots
    private Player[] players;
    // volume controls
    private VolumeControl[] volumeControls;

    // audio availability flag
    public boolean available = false;

    // currently playing track id
    public int currentTrack = 0;

    // audio enabled flag
    private boolean enabled;

    // set when deallocate/prefetch cycle is not supported
    private boolean noDeallocate;

    // test player for feature detection
    private Player probePlayer;

    // midi file names
    public String[] trackNames = {
        "MainMenu&world.mid", "StageAdventure.mid", "bossbattle.mid", "victory.mid"
    };

    // track input stream
    public InputStream trackStream;

    // number of tracks
    public int trackCount = trackNames.length;

    // init music player
    public MusicPlayer() {
        // loadPlayers catches its own exceptions, so both flags become true even when some players
        // could not be built.
        loadPlayers();
        available = true;
        enabled = true;
    }

    // create players for each track
    private void loadPlayers() {
        players = new Player[trackCount];
        volumeControls = new VolumeControl[trackCount];

        try {
            // probe deallocate support
            trackStream = getClass().getResourceAsStream("/" + trackNames[trackCount - 1]);
            probePlayer = Manager.createPlayer(trackStream, "audio/midi");
            probePlayer.realize();
            probePlayer.prefetch();
            probePlayer.deallocate();
            probePlayer.prefetch();
            noDeallocate = false;
        } catch (Exception e) {
            noDeallocate = true;
        }

        try {
            // close test player
            if (probePlayer != null) {
                probePlayer.close();
                probePlayer = null;
            }
        } catch (Exception e) {
            // ignore
        }

        // build players for each midi
        for (int i = 0; i < trackCount; i++) {
            try {
                // open input stream
                trackStream = getClass().getResourceAsStream("/" + trackNames[i]);

                // create player
                players[i] = Manager.createPlayer(trackStream, "audio/midi");
                // Players are only realized here, and playTrack prefetches each one just before
                // starting it.
                if (players[i] != null) {
                    players[i].realize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // attach listener
            if (players[i] != null) {
                // Every player reports to this object, so their events all reach playerUpdate.
                players[i].addPlayerListener(this);
            }

            try {
                // get volume control
                volumeControls[i] = (VolumeControl) ((Controllable) players[i]).getControl("VolumeControl");
            } catch (Exception e) {
                // A missing control only prints here, and a later setVolume on that index goes to
                // its own catch.
                e.printStackTrace();
            }
        }

        try {
            // prefetch first track
            if (players[0] != null) {
                // Only track 0 is prefetched up front. playTrack sets its loop count again before
                // starting it.
                players[0].prefetch();
                players[0].setLoopCount(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // set volume for a track
    public final void setVolume(int trackIndex, int volume) {
        try {
            // MIDP VolumeControl levels run 0 to 100. The menu passes volumeBar / 2, which maps
            // its 0–200 bar onto that range, e.g. 140 becomes 70.
            volumeControls[trackIndex].setLevel(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // stop a track
    public final void stopTrack(int trackIndex) {
        if (players[trackIndex] != null) {
            try {
                players[trackIndex].stop();
                if (!noDeallocate) {
                    players[trackIndex].deallocate();
                }
            } catch (Exception ex) {
                try {
                    players[trackIndex].stop();
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            // Setting -1 means no index matches, so the next playTrack of any track runs stopAll
            // first.
            currentTrack = -1;
        }
    }

    // stop all tracks
    private void stopAll() {
        try {
            for (int i = 0; i < trackCount; i++) {
                // A track that failed to load has no player to stop.
                if (players[i] == null) continue;
                // One exception ends the loop, leaving any later players untouched.
                players[i].stop();
                if (!noDeallocate) {
                    players[i].deallocate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // play a track
    public final void playTrack(int trackIndex, int volume, int loopCount) {
        setVolume(trackIndex, volume);
        try {
            // MIDP does not allow setLoopCount on a started player, so a track already playing
            // keeps its current loop count.
            if (players[trackIndex].getState() != Player.STARTED) {
                players[trackIndex].setLoopCount(loopCount);
            }

            // After device loss reported to playerUpdate, the call ends here, with volume and loop
            // count already applied.
            if (players[trackIndex] == null || !available || !enabled) {
                return;
            }

            try {
                // Replaying the current track skips stopAll and only calls prefetch and start
                // again.
                if (trackIndex != currentTrack) {
                    stopAll();
                }
                currentTrack = trackIndex;
                players[trackIndex].prefetch();
                players[trackIndex].start();
            } catch (Exception e1) {
                e1.printStackTrace();
                // After a failed first attempt, prefetch and start are retried once.
                try {
                    players[trackIndex].prefetch();
                    currentTrack = trackIndex;
                    players[trackIndex].start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handle player events
    public final void playerUpdate(Player p, String event, Object data) {
        // Only the two device events change the flags, and every other event is ignored.
        if (event == PlayerListener.DEVICE_UNAVAILABLE) {
            available = false;
            enabled = false;
        } else if (event == PlayerListener.DEVICE_AVAILABLE) {
            available = true;
            enabled = true;
        }
    }
}
