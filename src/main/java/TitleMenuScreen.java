/*
 * Draws the title art and a menu over it, and routes key presses through five screens chosen by
 * screen: 0 the main list, 1 continue game, 2 about, 3 options, 4 the exit prompt. paint and
 * handleKey work on the same fields, so a key press changes screen, submenu, selectedItem or
 * optionItem and the next paint shows it. The static musicFlag, volumeBar, difficultyLevel and
 * soundEnabled are shared with other classes: IntroScreen sets the sound pair, and the options
 * screen drives GameCanvas.musicPlayer directly. Start and exit only raise flags, while a
 * confirmed load switches GameEngine.state itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// draws and handles menu screen flow.
// shows main menu, options, about, and exit.

public final class TitleMenuScreen {

    /**
     * This image is static, so one pointer image is shared, and each new menu reloads it in the
     * constructor.
     */
    public static Image pointerImage;

    // current screen id
    public int screen = 0;
    // submenu id
    public byte submenu = 0;
    // selected main item
    public byte selectedItem = 0;
    // about page id
    public byte aboutPage = 1;
    // selected option row
    public byte optionItem = 0;

    // music on/off flag
    public static byte musicFlag = 1;
    // volume bar value
    public static short volumeBar = 100;
    // difficulty level
    public static byte difficultyLevel = 1;

    // menu background art
    public Image backgroundImage;

    // sound enabled flag
    public static boolean soundEnabled = false;
    // start request flag
    public boolean startRequested = false;
    // exit request flag
    public boolean exitRequested = false;

    // init menu assets
    public TitleMenuScreen() {
        // A failed load is printed and leaves that image, and any after it, null.
        try {
            backgroundImage = Image.createImage("/EcoGuardianTitle.png");
            pointerImage = Image.createImage("/menu/Point.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // paint current menu screen
    public final void paint(Graphics g) {
        // The background is drawn first on every screen, and each panel below is painted over the
        // full title art.
        g.drawImage(backgroundImage, 0, 0, 0);
        // Screen values: 0 main list, 1 continue, 2 about, 3 options, 4 exit. Any other value
        // draws only the background.
        switch (screen) {
            case 0:
                // main menu
                for (int i = 0; i < 5; i++) {
                    // The five rows show texts[4] to texts[8] centred at x 120, 30 pixels apart.
                    // With a screenHeight of 320 they sit at y 121, 151, 181, 211 and 241. The
                    // pointer below jitters between x 30 and 32 with GameEngine.frameCounter. It
                    // is bottom-anchored 20 pixels below its row, so selectedItem 2 puts its
                    // bottom edge at y 201.
                    TextRenderer.drawText(
                        GameCanvas.texts[i + 4],
                        120,
                        GameCanvas.screenHeight / 3 + 15 + i * 30,
                        3,
                        1
                    );
                }
                // selection pointer
                g.drawImage(
                    pointerImage,
                    30 + GameEngine.frameCounter % 3,
                    GameCanvas.screenHeight / 3 + 15 + selectedItem * 30 + 20,
                    Graphics.HCENTER | Graphics.BOTTOM
                );
                break;

            case 1:
                // continue game screen
                switch (submenu) {
                    case 0:
                        // continue or new game prompt
                            g.setColor(0);
                            // The prompt is a 60-pixel band centred vertically. Yes sits over the
                            // left soft key and No over the right, matching the confirm keys and
                            // -7 in handleKey.
                            g.fillRect(0, (GameCanvas.screenHeight >> 1) - 30, GameCanvas.screenWidth, 60);
                            g.setColor(255, 255, 255);
                            GameEngine.drawColorBands(
                                    g,
                                    0,
                                    (GameCanvas.screenHeight >> 1) - 30,
                                    GameCanvas.screenWidth,
                                    60,
                                    "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                            );
                            TextRenderer.drawText(
                                    "Continue",
                                    50,
                                    (GameCanvas.screenHeight >> 1) - 20,
                                    2,
                                    0
                            );
                            TextRenderer.drawText(
                                    "Adventure?",
                                    35,
                                    GameCanvas.screenHeight >> 1,
                                    2,
                                    0
                            );
                            TextRenderer.drawText(
                                    "Yes",
                                    5,
                                    GameCanvas.screenHeight - 30,
                                    3,
                                    0
                            );
                            TextRenderer.drawText(
                                    "No",
                                    GameCanvas.screenWidth - 5,
                                    GameCanvas.screenHeight - 30,
                                    3,
                                    2
                            );
                                    break;

                    case 1:
                        // load success message
                            g.setColor(0);
                            // Shown once loadData returned true. OK on the left marks the confirm
                            // that hands control to the game engine.
                            g.fillRect(0, (GameCanvas.screenHeight >> 1) - 20, GameCanvas.screenWidth, 40);
                            GameEngine.drawColorBands(
                                    g,
                                    0,
                                    (GameCanvas.screenHeight >> 1) - 20,
                                    GameCanvas.screenWidth,
                                    40,
                                    "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                            );
                            TextRenderer.drawText(
                                    "Load Game data success",
                                    GameCanvas.screenWidth >> 1,
                                    (GameCanvas.screenHeight >> 1) - 5,
                                    1,
                                    1
                            );
                            TextRenderer.drawText(
                                    "OK",
                                    5,
                                    GameCanvas.screenHeight - 30,
                                    3,
                                    0
                            );
                            break;

                    case 2:
                        // no save data message
                            g.setColor(0);
                            // Shown once loadData returned false. Only -7, under Back, leaves this
                            // message.
                            g.fillRect(0, (GameCanvas.screenHeight >> 1) - 20, GameCanvas.screenWidth, 40);
                            GameEngine.drawColorBands(
                                    g,
                                    0,
                                    (GameCanvas.screenHeight >> 1) - 20,
                                    GameCanvas.screenWidth,
                                    40,
                                    "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                            );
                            TextRenderer.drawText(
                                    "no game data",
                                    GameCanvas.screenWidth >> 1,
                                    (GameCanvas.screenHeight >> 1) - 5,
                                    1,
                                    1
                            );
                            TextRenderer.drawText(
                                    "Back",
                                    GameCanvas.screenWidth - 5,
                                    GameCanvas.screenHeight - 30,
                                    3,
                                    2
                            );
                            break;
                }
                break;

            case 2:
                // about screen
                GameEngine.drawColorBands(g, 10, 30, 225, 250, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                // The about panel is a fixed 225 by 250 area at 10, 30, whatever the screen size.
                // aboutPage 1 is the only page with content.
                switch (aboutPage) {
                    case 1:
                        TextRenderer.drawText("About", GameCanvas.screenWidth >> 1, 5, 3, 1);
                        TextRenderer.drawText("Present by", 15, 80, 1, 0);
                        TextRenderer.drawText("Acme", 15, 90, 2, 0);
                        TextRenderer.drawText("Studios", 60, 110, 2, 0);
                        TextRenderer.drawText("Website", 15, 190, 2, 0);
                        TextRenderer.drawText("www.acme.example", 15, 210, 1, 0);
                        TextRenderer.drawText("www.portal.example", 15, 220, 1, 0);
                        break;
                }
                // texts[9] sits at the bottom right, over key -7, which returns to the main menu.
                TextRenderer.drawText(
                    GameCanvas.texts[9],
                    GameCanvas.screenWidth - 5,
                    GameCanvas.screenHeight - 30,
                    3,
                    2
                );
                break;

            case 3:
                // options screen
                GameEngine.drawColorBands(g, 10, 30, 225, 250, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                g.setColor(255, 255, 255);
                // optionItem picks which row gets a highlight band: 0 sound, 1 volume, 2
                // difficulty, 3 the texts[8] row that confirms back to the main menu.
                switch (optionItem) {
                    case 0:
                        {
                                // The sound row gets two bands. One is fixed over the row label at
                                // x 23. The other moves to whichever choice label matches
                                // soundEnabled: texts[15] at x 110 or texts[16] at x 173.
                                int boxX = soundEnabled ? 108 : 170;
                                int boxWidth = soundEnabled ? 25 : 40;
                                GameEngine.drawColorBands(
                                    g,
                                    boxX,
                                    53,
                                    boxWidth,
                                    15,
                                    "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                                );
                                GameEngine.drawColorBands(
                                    g,
                                    23,
                                    53,
                                    45,
                                    15,
                                    "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                                );
                        }
                        break;
                    case 1:
                        // Each other row's band sits 2 pixels above its label: y 88 over the text
                        // at 90, y 143 over 145, and y 248 over 250.
                        GameEngine.drawColorBands(
                                g,
                                20,
                                88,
                                65,
                                15,
                                "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                        );
                        break;
                    case 2:
                        GameEngine.drawColorBands(
                                g,
                                20,
                                143,
                                130,
                                15,
                                "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                        );
                        break;
                    case 3:
                        GameEngine.drawColorBands(
                                g,
                                20,
                                248,
                                45,
                                15,
                                "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                        );
                        break;
                }
                // These two labels are the sound choices that the row 0 highlight moves between.
                TextRenderer.drawText(GameCanvas.texts[15], 110, 55, 1, 0);
                TextRenderer.drawText(GameCanvas.texts[16], 173, 55, 1, 0);
                // Each level draws three description lines from texts[19] to texts[25], and some
                // lines are shared. For example, texts[19] serves levels 1 and 2, and texts[20]
                // serves levels 1 and 3.
                switch (difficultyLevel) {
                    case 1:
                        TextRenderer.drawText(GameCanvas.texts[19], 75, 180, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[20], 75, 200, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[21], 75, 220, 1, 0);
                        break;
                    case 2:
                        TextRenderer.drawText(GameCanvas.texts[19], 75, 180, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[22], 75, 200, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[23], 75, 220, 1, 0);
                        break;
                    case 3:
                        TextRenderer.drawText(GameCanvas.texts[24], 75, 180, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[20], 75, 200, 1, 0);
                        TextRenderer.drawText(GameCanvas.texts[25], 75, 220, 1, 0);
                        break;
                }
                GameEngine.drawColorBands(g, 18, 113, 205, 15, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                g.setColor(0, 200, 0);
                // The frame spans x 18 to 223. The green fill starts 3 pixels in and is volumeBar
                // pixels wide, so the maximum of 200 ends at x 221, inside the frame.
                g.fillRect(21, 116, volumeBar, 9);
                TextRenderer.drawText(GameCanvas.texts[14], 25, 55, 1, 0);
                TextRenderer.drawText(GameCanvas.texts[17], 25, 90, 1, 0);
                // The current level number, 1 to 3, is appended to the difficulty label.
                TextRenderer.drawText(GameCanvas.texts[18] + difficultyLevel, 25, 145, 1, 0);
                TextRenderer.drawText(GameCanvas.texts[8], 25, 250, 1, 0);
                TextRenderer.drawText(GameCanvas.texts[7], GameCanvas.screenWidth >> 1, 5, 3, 1);
                TextRenderer.drawText(
                    GameCanvas.texts[9],
                    GameCanvas.screenWidth - 5,
                    GameCanvas.screenHeight - 30,
                    3,
                    2
                );
                break;

            case 4:
                // exit confirmation
                g.setColor(0);
                // The exit panel is 40 pixels high, starting 30 above the vertical centre. Yes and
                // No sit over the confirm keys and -7.
                g.fillRect(0, (GameCanvas.screenHeight >> 1) - 30, GameCanvas.screenWidth, 40);
                g.setColor(255, 255, 255);
                GameEngine.drawColorBands(
                        g,
                        0,
                        (GameCanvas.screenHeight >> 1) - 30,
                        GameCanvas.screenWidth,
                        40,
                        "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&"
                );
                TextRenderer.drawText("Exit Game ?", 30, (GameCanvas.screenHeight >> 1) - 20, 2, 0);
                TextRenderer.drawText("Yes", 5, GameCanvas.screenHeight - 30, 3, 0);
                TextRenderer.drawText("No", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 3, 2);
                break;
        }
    }

    // handle input per screen
    public final void handleKey(int key) {
        // Every case returns except about (2) and options (3), which fall through to the shared -7
        // check at the end.
        switch (screen) {
            case 0:
                // main menu navigation
                if (key == -1 || key == 50) {
                    // up
                    selectedItem = (byte) (selectedItem - 1);
                    // Key -1 or 50 (the 2 key) moves up. The byte subtraction lets 0 drop to -1,
                    // which wraps to 4, and down wraps 4 to 0 the same way.
                    if (selectedItem < 0) {
                        selectedItem = 4;
                    }
                    return;
                }
                if (key == -2 || key == 56) {
                    // down
                    selectedItem = (byte) (selectedItem + 1);
                    if (selectedItem > 4) {
                        selectedItem = 0;
                    }
                    return;
                }
                // Key -5, -6 or 53 (the 5 key) confirms. Item 0 only sets startRequested, and
                // nothing in this class clears it. Items 1 to 4 open the screen with the same
                // number.
                if (key == -5 || key == -6 || key == 53) {
                    switch (selectedItem) {
                        case 0:
                            // start game
                            startRequested = true;
                            return;
                        case 1:
                            // continue game
                            screen = 1;
                            return;
                        case 2:
                            // about
                            screen = 2;
                            return;
                        case 3:
                            // options
                            screen = 3;
                            return;
                        case 4:
                            // exit screen
                            screen = 4;
                            return;
                    }
                    return;
                }
                return;
            case 1:
                // Here confirm is -6, -5 or 52. Of the other keys only -7 acts, and only in
                // submenus 0 and 2, so submenu 1 is left only by confirming. Because screen 1 is
                // left only from submenu 0, coming back finds the prompt again.
                if (key != -6 && key != -5 && key != 52) {
                    if (key == -7) {
                        if (submenu == 0) {
                            // back to main menu
                            screen = 0;
                            return;
                        }
                        if (submenu == 2) {
                            // back to prompt
                            submenu = 0;
                            return;
                        }
                    }
                    return;
                }
                switch (submenu) {
                    case 0:
                        // A successful load overwrites SaveData's fields before the success
                        // message shows, and GameEngine.storySlide is reset to 0.
                        if (SaveData.loadData()) {
                            // saved data found: show success message
                            GameEngine.storySlide = 0;
                            submenu = 1;
                        } else {
                            System.out.println("Load Game");
                            submenu = 2;
                        }
                        return;
                    case 1:
                        // switch engine state and drop the menu
                        GameEngine.state = 3;
                        // Clearing GameEngine.titleMenu drops the engine's static reference to
                        // this menu once state 3 takes over.
                        GameEngine.titleMenu = null;
                        return;
                    case 2:
                        // Confirm does nothing on the no-data message, and -7 is the only way back
                        // from it.
                        return;
                    default:
                        return;
                }
            case 2:
                // about screen
                break;
            case 3:
                // options navigation
                if (key == -1 || key == 50) {
                    // Up and down run first and may change optionItem. The switch below then
                    // applies the same key to the row now selected. Edit keys are left and right,
                    // which never overlap with up and down, so one press cannot both move and
                    // edit.
                    optionItem = (byte) (optionItem - 1);
                    if (optionItem < 0) {
                        optionItem = 3;
                    }
                } else if (key == -2 || key == 56) {
                    optionItem = (byte) (optionItem + 1);
                    if (optionItem > 3) {
                        optionItem = 0;
                    }
                } else if (key == -7) {
                    // back from options
                    screen = 0;
                    optionItem = 0;
                }
                switch (optionItem) {
                    case 0:
                        if (key == -3 || key == 52) {
                            // Music can only be turned on from musicFlag 1 (off). It becomes 0,
                            // and track 0 restarts looping at volumeBar / 2, e.g. 100 gives 50.
                            // Right does the reverse, only from 0, and stops track 0, so the flag
                            // only ever moves between 0 and 1.
                            if (musicFlag != 0) {
                                musicFlag = (byte) (musicFlag - 1);
                                soundEnabled = true;
                                GameCanvas.musicPlayer.playTrack(0, volumeBar / 2, -1);
                            }
                        } else if ((key == -4 || key == 54) && musicFlag != 1) {
                            musicFlag = (byte) (musicFlag + 1);
                            soundEnabled = false;
                            GameCanvas.musicPlayer.stopTrack(0);
                        }
                            break;
                    case 1:
                        if (key == -3 || key == 52) {
                                // Each step is 20, clamped to 0–200, and only track 0's volume
                                // follows. For example, 180 + 20 gives 200 and sends 100, while 0
                                // − 20 is clamped to 0.
                                volumeBar = (short) (volumeBar - 20);
                                if (volumeBar < 0) {
                                    volumeBar = 0;
                                }
                                GameCanvas.musicPlayer.setVolume(0, volumeBar / 2);
                        }
                        if (key == -4 || key == 54) {
                                volumeBar = (short) (volumeBar + 20);
                                if (volumeBar > 200) {
                                    volumeBar = 200;
                                }
                                GameCanvas.musicPlayer.setVolume(0, volumeBar / 2);
                        }
                        break;
                    case 2:
                        if (key == -3 || key == 52) {
                                // Difficulty wraps both ways: 1 − 1 gives 3, and 3 + 1 gives 1.
                                difficultyLevel = (byte) (difficultyLevel - 1);
                                if (difficultyLevel < 1) {
                                    difficultyLevel = 3;
                                }
                        }
                        if (key == -4 || key == 54) {
                                difficultyLevel = (byte) (difficultyLevel + 1);
                                if (difficultyLevel > 3) {
                                    difficultyLevel = 1;
                                }
                        }
                        break;
                    case 3:
                        // Confirm on the last row leaves options the same way -7 does, resetting
                        // optionItem to 0.
                        if (key == -5 || key == -6 || key == 53) {
                            screen = 0;
                            optionItem = 0;
                        }
                        break;
                }
                break;
            case 4:
                // Confirm here is -6, -5 or 52, and it only sets exitRequested, which nothing in
                // this class clears. -7 cancels, and any other key is ignored.
                if (key != -6 && key != -5 && key != 52) {
                    if (key == -7) {
                        // cancel exit
                        screen = 0;
                        return;
                    }
                    return;
                }
                exitRequested = true;
                return;
            default:
                return;
        }
        // back from about/options
        if (key == -7) {
            // Reached only from the about and options screens. -7 from either returns to the main
            // list, and aboutPage is reset so the about screen always reopens on page 1.
            screen = 0;
            aboutPage = 1;
        }
    }
}
