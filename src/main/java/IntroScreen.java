/*
 * Runs the startup sequence as a three-state machine: a sound on/off prompt, an animated logo,
 * then a title card with a blinking prompt. The owner is expected to call update each tick, call
 * paint each frame and pass key presses to handleKey. The three methods share only state and
 * frameTimer. The prompt waits for a soft key, which also sets the menu's sound flags and may
 * start track 0. The logo gives way to the title card on any key or after 51 ticks, and the title
 * card only raises skipRequested.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// intro screen flow.
// shows logo, sound prompt, title.

public final class IntroScreen {

    // state id: sound prompt
    public static final int STATE_SOUND_PROMPT = 0;
    // state id: logo intro
    public static final int STATE_LOGO_INTRO   = 1;
    // state id: title card
    public static final int STATE_TITLE_CARD   = 2;

    // title art
    public Image titleImage;
    // logo art
    public Image logo;
    // logo frame strip
    public Image logoFrame;
    // title text art
    public Image titleText;

    // current state
    public int state = STATE_SOUND_PROMPT;
    // frame timer
    public byte frameTimer = 0;
    // skip requested
    public boolean skipRequested = false;

    // init intro assets
    public IntroScreen() {
        // A failed load is only printed, and the image that failed, along with any after it, stays
        // null.
        try {
            titleImage = Image.createImage("/EcoGuardianTitle.png");
            logo = Image.createImage("/logo.png");
            logoFrame = Image.createImage("/logoFrame.png");
            titleText = Image.createImage("/saiunTitle.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // render current intro state
    public final void paint(Graphics g) {
        switch (state) {
            case STATE_SOUND_PROMPT:
                // sound prompt screen
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                g.setColor(255, 255, 255);

                TextRenderer.drawText("Enable", GameCanvas.screenWidth / 2 - 20, GameCanvas.screenHeight / 3, 3, 1);
                TextRenderer.drawText("Sound ?", GameCanvas.screenWidth / 2 + 20, GameCanvas.screenHeight / 2 - 20, 3, 1);

                // texts[1] and texts[2] sit at the bottom left and bottom right, over the keys
                // that handleKey reads as -6 and -7.
                TextRenderer.drawText(GameCanvas.texts[1], 5, GameCanvas.screenHeight - 30, 3, 0);
                TextRenderer.drawText(GameCanvas.texts[2], GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 3, 2);
                break;

            case STATE_LOGO_INTRO:
                // logo intro animation
                int yPos;
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);

                yPos = 100;
                // logoFrame is a strip of six equal frames side by side. Since width/12 is half a
                // frame, xPos centres one frame, and the clip hides all but that slot.
                int xPos = GameCanvas.screenWidth / 2 - logoFrame.getWidth() / 12;

                g.setClip(xPos, yPos, logoFrame.getWidth() / 6, logoFrame.getHeight());

                if (frameTimer < 10) {
                    // Before tick 10 the strip is drawn unshifted, so frame 0 shows. Anchor 20 is
                    // TOP|LEFT.
                    g.drawImage(logoFrame, xPos - 0 * logoFrame.getWidth() / 6, yPos, 20);
                    g.setClip(0, 0, 240, 320);
                } else {
                    // Shifting the strip left by frame sixths slides that frame under the clip.
                    // For example, tick 10 gives frame 2, and tick 25 or later gives frame 5, the
                    // last one.
                    int frame = frameTimer / 5;
                    if (frame > 5) {
                        frame = 5;
                    }
                    g.drawImage(logoFrame, xPos - frame * logoFrame.getWidth() / 6, yPos, 20);
                    g.setClip(0, 0, 240, 320);

                    if (frameTimer / 5 > 5) {
                        xPos = GameCanvas.screenWidth / 2 - titleText.getWidth() / 2;
                        yPos = GameCanvas.screenHeight / 2 - 17;
                        // The title text is revealed left to right, its clip widening 16 pixels a
                        // tick: 0 wide at tick 30, 160 at tick 40, 320 at tick 50.
                        g.setClip(xPos, yPos, (frameTimer - 30) * 16, titleText.getHeight());
                        g.drawImage(titleText, xPos, yPos, 20);
                    }
                }
                break;

            case STATE_TITLE_CARD:
                // title + prompt
                g.drawImage(titleImage, 0, 0, 0);

                // The prompt is hidden only on ticks divisible by 12 (0, 12, 24, 36, 48), which
                // gives a short blink.
                if (frameTimer % 12 != 0) {
                    TextRenderer.drawText(GameCanvas.texts[3], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 1);
                }
                break;
        }
    }

    // update intro timers
    public final void update() {
        switch (state) {
            case STATE_SOUND_PROMPT:
                // wait for player input
                break;

            case STATE_LOGO_INTRO:
            case STATE_TITLE_CARD:
                // auto advance
                frameTimer++;
                // Reaching 51 resets the timer, so the byte never overflows. The title card then
                // keeps cycling 0 to 50, which repeats the blink pattern.
                if (frameTimer > 50) {
                    state = STATE_TITLE_CARD;
                    frameTimer = 0;
                }
                break;
        }
    }

    // input handler
    public final void handleKey(int key) {
        switch (state) {
            case STATE_SOUND_PROMPT:
                // soft left = enable sound
                if (key == -6) {
                    // musicFlag 0 is what the options screen treats as music on. Loop count -1
                    // makes the MIDP player repeat the track indefinitely.
                    TitleMenuScreen.soundEnabled = true;
                    GameCanvas.musicPlayer.playTrack(0, 50, -1);
                    TitleMenuScreen.musicFlag = 0;
                    state = STATE_LOGO_INTRO;
                    return;
                }

                // soft right = disable sound
                if (key == -7) {
                    TitleMenuScreen.soundEnabled = false;
                    TitleMenuScreen.musicFlag = 1;
                    state = STATE_LOGO_INTRO;
                    return;
                }
                break;

            case STATE_LOGO_INTRO:
                // skip to title
                state = STATE_TITLE_CARD;
                // frameTimer is not reset here, so the title card's blink cycle picks up wherever
                // the logo timer stopped.
                return;

            case STATE_TITLE_CARD:
                // start game
                if (key == -5 || key == 53) {
                    // Key -5 or 53 (the 5 key) only sets the flag, and the state stays on the
                    // title card.
                    skipRequested = true;
                }
                break;
        }
    }
}
