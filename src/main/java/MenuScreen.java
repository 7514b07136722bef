/*
 * Draws and drives the stage-select map and its shop. paint renders the map with animated icons
 * for every stage up to SaveData.maxStage and a marker on the current stage; when inShop is set,
 * it also draws one of five shop screens chosen by shopState. handleKey moves cursors, switches
 * screens, and spends or awards SaveData.chests. The two methods share state through this object's
 * fields and SaveData, and the quiz depends on paint running between key presses, because paint
 * turns answerCorrect and answerWrong into the panels that the next key press acts on. loadImages
 * must run before paint, which draws the images it loads.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field is public or public static. stage and the four icons are static, so they are shared
 * by every MenuScreen and kept when a new instance is made.
 */
public final class MenuScreen {
    public Random random = new Random();
    /**
     * Replaced on every loadImages call by the image at the given path; paint draws it at (0, 65)
     * over the gradient.
     */
    public Image background;
    /**
     * A strip of 18 by 19 cells. paint shows one cell at a time through setClip, shifting the
     * whole strip left to choose the cell. It is loaded once per instance.
     */
    public Image iconSheet;
    /**
     * These four icons are loaded by the first loadImages call that finds each of them null.
     * powerIcon is a strip of 23 pixel cells, one per shop item, and unknownIcon marks locked shop
     * rows.
     */
    public static Image unknownIcon;
    public static Image powerIcon;
    public static Image potionIcon;
    public static Image heartIcon;
    /**
     * Selected stage, counted from 1. handleKey cycles it between 1 and SaveData.maxStage, and
     * confirming the exit prompt sets it back to 1. Being static, it survives a new MenuScreen.
     */
    public static short stage = 1;
    /**
     * Row of the shop root menu: 0 Buy, 1 Upgrade, 2 Quiz. Row 2 is reachable only when
     * SaveData.maxStage exceeds 5.
     */
    public short menuIndex = 0;
    /**
     * While set, paint draws only the exit prompt and handleKey reacts only to -6 and -7.
     */
    public boolean showExitPrompt = false;
    /**
     * Set by handleKey when a stage is picked with -5 or 53, just before
     * GameCanvas.game.onKeyPressed(0) is called.
     */
    public boolean exitRequested = false;
    public boolean active = false;
    /**
     * Switches paint and handleKey from the map to the shop screens. It is set by -6 on the map
     * and cleared by -7 on the shop root.
     */
    public boolean inShop = false;
    /**
     * Top-left corner of the bobbing marker. paint rewrites stageX and stageY from stage after it
     * has drawn the marker, so these starting values only serve the first frame, and a stage
     * change moves the marker one frame later.
     */
    public int stageX = 135;
    public int stageY = 170;
    /**
     * Selects the shop screen: 0 root menu, 1 buy list, 2 upgrades, 3 quiz question, 4 quiz
     * confirmation that costs one IQ potion.
     */
    public int shopState;
    /**
     * Buy list cursor, counted from 1, up to 6. Its upper bound shrinks with SaveData.maxStage,
     * the same way paintShop unlocks rows.
     */
    public byte itemIndex = 1;
    /**
     * Upgrade cursor: 1 health, 2 spirit, 3 attack.
     */
    public byte upgradeIndex = 1;
    /**
     * Quiz cursor: 1 a, 2 b, 3 c, 4 d. It is compared with correctAnswers after subtracting 1.
     */
    public byte quizIndex = 1;
    /**
     * Prices cached for the next upgrade level. paintShop overwrites them from the current level
     * (1 to 15), and handleKey charges whatever was last painted. A level outside 1 to 15 keeps
     * the earlier value, starting with these initial values.
     */
    public short healthPrice = 395;
    public short spiritPrice = 328;
    public short attackPrice = 472;
    /**
     * Index of the current question into GameCanvas.questions, correctAnswers and answerTexts. It
     * advances after a correct answer, wraps from 30 to 0, and is copied into
     * SaveData.questionIndex when the exit prompt is confirmed.
     */
    public int questionIndex = 28;
    /**
     * Question whose explanation the correct panel shows. paint copies questionIndex into it when
     * it opens that panel.
     */
    public int answeredIndex = 0;
    /**
     * Answer per question, counted from 0: 0 a, 1 b, 2 c, 3 d, matching quizIndex - 1.
     */
    public static int[] correctAnswers;
    /**
     * Explanation strings indexed by question. They may contain "<br />" breaks, which
     * drawWrappedText turns into separate lines.
     */
    public static String[] answerTexts;
    /**
     * answerCorrect and answerWrong hold the verdict set by handleKey. correctPanel and wrongPanel
     * are set from them by paint on a later frame, and decide both which overlay is drawn and what
     * the next confirm key does.
     */
    public boolean answerCorrect = false;
    public boolean answerWrong = false;
    public boolean correctPanel = false;
    public boolean wrongPanel = false;

    /**
     * Loads the background from path and, on the first call, the shared icons. Any exception is
     * printed and skips the loads after it. The result is true in every case, so it does not
     * report failure.
     */
    public final boolean loadImages(String path) {
        try {
            background = Image.createImage(path);
            // Because of the null checks, repeat calls reload only the background.
            if (iconSheet == null) iconSheet = Image.createImage("/menu/Icons.png");
            if (powerIcon == null) powerIcon = Image.createImage("/power.png");
            if (heartIcon == null) heartIcon = Image.createImage("/ExtraItem/heart.png");
            if (potionIcon == null) potionIcon = Image.createImage("/ExtraItem/IQ_Potion.png");
            if (unknownIcon == null) unknownIcon = Image.createImage("/menu/Unknow.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Draws one frame of the map: gradient, background, then either the exit prompt alone or the
     * stage icons, current-stage marker, stage label, shop or map soft-key labels and a bonus
     * banner. It also updates stageX and stageY from stage, so marker placement depends on paint
     * being called.
     */
    public final void paint(Graphics g) {
        int i;
        // Seventeen bands, each screenHeight / 16 tall, cover any rows lost to integer division.
        // With a height of 320 the bands are 20 pixels and the last one starts at 320, off screen.
        // Colours darken from (221, 230, 255) in band 0 to (13, 22, 143) in band 16.
        for (i = 0; i < 17; i++) {
            g.setColor(221 - i * 13, 230 - i * 13, 255 - i * 7);
            g.fillRect(0, i * (GameCanvas.screenHeight / 16), GameCanvas.screenWidth, GameCanvas.screenHeight / 16);
        }
        g.drawImage(background, 0, 65, 0);
        // The prompt covers a fixed 240 by 320 area, not the screenWidth and screenHeight values
        // used elsewhere.
        if (showExitPrompt) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 255, 255);
            TextRenderer.drawText("back menu ?", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 3, 1);
            TextRenderer.drawText(GameCanvas.texts[1], 5, GameCanvas.screenHeight - 30, 3, 0);
            TextRenderer.drawText(GameCanvas.texts[2], GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 3, 2);
        } else {
            // Each case falls through to the ones below it, so every stage from SaveData.maxStage
            // down to 1 gets an icon. A maxStage above 10 or below 1 reaches default and draws
            // none.
            switch (SaveData.maxStage) {
                case 10:
                    // Each icon shows an 18 by 19 clip of iconSheet. When frameCounter % 6 is 4 or
                    // 5 the strip sits 18 pixels left of the clip and shows its second cell;
                    // otherwise it sits 36 pixels left and shows the third. For stage 10 the clip
                    // is at x 113 and the strip at 95 or 77.
                    g.setClip(113, 70, 18, 19);
                    g.drawImage(iconSheet, 95 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 70, 0);
                case 9:
                    g.setClip(205, 84, 18, 19);
                    g.drawImage(iconSheet, 187 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 84, 0);
                case 8:
                    g.setClip(162, 100, 18, 19);
                    g.drawImage(iconSheet, 144 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 100, 0);
                case 7:
                    g.setClip(106, 137, 18, 19);
                    g.drawImage(iconSheet, 88 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 137, 0);
                case 6:
                    g.setClip(28, 120, 18, 19);
                    g.drawImage(iconSheet, 10 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 120, 0);
                case 5:
                    g.setClip(63, 174, 18, 19);
                    g.drawImage(iconSheet, 45 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 174, 0);
                case 4:
                    g.setClip(77, 210, 18, 19);
                    g.drawImage(iconSheet, 59 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 210, 0);
                case 3:
                    g.setClip(136, 189, 18, 19);
                    g.drawImage(iconSheet, 118 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 189, 0);
                case 2:
                    g.setClip(206, 228, 18, 19);
                    g.drawImage(iconSheet, 188 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 228, 0);
                case 1:
                    g.setClip(146, 238, 18, 19);
                    g.drawImage(iconSheet, 128 - (GameEngine.frameCounter % 6 > 3 ? 0 : 18), 238, 0);
                default:
            }

            // The marker draws the strip's first cell at stageX and drops one pixel on odd frames.
            // The clip is then reset to the whole screen so that the later text and shop drawing
            // are not cut off.
            g.setClip(stageX, stageY + GameEngine.frameCounter % 2, 18, 19);
            g.drawImage(iconSheet, stageX, stageY + GameEngine.frameCounter % 2, 0);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

            // Sets the label and marker position for the selected stage. A stage outside 1 to 10
            // draws no label and leaves stageX and stageY as they were.
            switch (stage) {
                case 1:
                    TextRenderer.drawText("stage 1", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 147;
                    stageY = 226;
                    break;
                case 2:
                    TextRenderer.drawText("stage 2", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 208;
                    stageY = 217;
                    break;
                case 3:
                    TextRenderer.drawText("Stage 3", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 138;
                    stageY = 178;
                    break;
                case 4:
                    TextRenderer.drawText("Stage 4", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 80;
                    stageY = 200;
                    break;
                case 5:
                    TextRenderer.drawText("Stage 5", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 66;
                    stageY = 163;
                    break;
                case 6:
                    TextRenderer.drawText("Stage 6", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 30;
                    stageY = 110;
                    break;
                case 7:
                    TextRenderer.drawText("Stage 7", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 109;
                    stageY = 120;
                    break;
                case 8:
                    TextRenderer.drawText("Stage 8", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 165;
                    stageY = 90;
                    break;
                case 9:
                    TextRenderer.drawText("Stage 9", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 208;
                    stageY = 73;
                    break;
                case 10:
                    TextRenderer.drawText("Stage 10", GameCanvas.screenWidth - 3, 20, 2, 2);
                    stageX = 115;
                    stageY = 60;
                    break;
            }

            // paintShop draws over the map, and its screens other than the root fill the screen
            // first. Outside the shop, the shop label appears only when SaveData.maxStage exceeds
            // 1, the same test handleKey uses before opening the shop.
            if (inShop) {
                paintShop(g);
            } else {
                if (SaveData.maxStage > 1) TextRenderer.drawText("shop", 0, GameCanvas.screenHeight - 30, 2, 0);
                TextRenderer.drawText("Menu", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 2, 2);
            }

            // Banner across the middle 40 rows while GameEngine.waitingForClose is set. Its text
            // depends on GameEngine.bonusType, and any value other than 0, 1 or 2 leaves the
            // banner empty.
            if (GameEngine.waitingForClose) {
                g.setColor(0);
                g.fillRect(0, (GameCanvas.screenHeight >> 1) - 20, GameCanvas.screenWidth, 40);
                GameEngine.drawColorBands(g, 0, (GameCanvas.screenHeight >> 1) - 20, GameCanvas.screenWidth, 40, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");

                switch (GameEngine.bonusType) {
                    case 0:
                        TextRenderer.drawText("New Item has Arrived", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, 1, 1);
                        break;
                    case 1:
                        TextRenderer.drawText("Shop is Now Avaiable", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, 1, 1);
                        break;
                    case 2:
                        TextRenderer.drawText("Quiz is Now Avaiable", GameCanvas.screenWidth >> 1, (GameCanvas.screenHeight >> 1) - 5, 1, 1);
                    default:
                }
            }
        }
    }

    /**
     * Draws the shop screen chosen by shopState. Besides drawing, the quiz screen turns the answer
     * flags into panels and the confirmation screen clears answerWrong, so these screens change
     * state that handleKey reads.
     */
    private void paintShop(Graphics g) {
        switch (shopState) {
            case 0:
                GameEngine.drawColorBands(g, 50, 50, 165, 160, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                TextRenderer.drawText("Buy", 80, 90, 2, 0);
                TextRenderer.drawText("Upgrade", 80, 120, 2, 0);
                if (SaveData.maxStage > 5) TextRenderer.drawText("Quiz", 80, 150, 2, 0);
                // Pointer rows are 30 pixels apart starting at y 90, matching the three labels at
                // 90, 120 and 150.
                g.drawImage(TitleMenuScreen.pointerImage, 65 + GameEngine.frameCounter % 2, 90 + menuIndex * 30, 0);
                TextRenderer.drawText("Select", 0, GameCanvas.screenHeight - 30, 2, 0);
                TextRenderer.drawText("Back", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 30, 2, 2);
                break;

            case 1:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 30, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, 150, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, GameCanvas.screenHeight - 80, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");

                // The held count shown for each item is the SaveData field that handleKey
                // increments when that item is bought; for example, item 1 shows
                // SaveData.stageIndex.
                switch (itemIndex) {
                    case 1:
                        TextRenderer.drawText("now have : " + SaveData.stageIndex, 15, 20, 1, 0);
                        TextRenderer.drawText("hyper bullet", 12, 254, 1, 0);
                        TextRenderer.drawText("increase bullet speed", 12, 270, 1, 0);
                        break;
                    case 2:
                        TextRenderer.drawText("now have : " + SaveData.checkpoint, 15, 20, 1, 0);
                        TextRenderer.drawText("Rapid Shoe", 12, 254, 1, 0);
                        TextRenderer.drawText("increase movement speed", 12, 270, 1, 0);
                        break;
                    case 3:
                        TextRenderer.drawText("now have : " + SaveData.bombs, 15, 20, 1, 0);
                        TextRenderer.drawText("energy pot", 12, 254, 1, 0);
                        TextRenderer.drawText("Longer Overdrive", 12, 270, 1, 0);
                        break;
                    case 4:
                        TextRenderer.drawText("now have : " + SaveData.arrows, 15, 20, 1, 0);
                        TextRenderer.drawText("Recover Leaf", 12, 254, 1, 0);
                        TextRenderer.drawText("regenarate health over time", 12, 270, 1, 0);
                        break;
                    case 5:
                        TextRenderer.drawText("now have : " + SaveData.stars, 15, 20, 1, 0);
                        TextRenderer.drawText("shield", 12, 254, 1, 0);
                        TextRenderer.drawText("increase resistance damage", 12, 270, 1, 0);
                        break;
                    case 6:
                        TextRenderer.drawText("now have : " + SaveData.extraLives, 15, 20, 1, 0);
                        TextRenderer.drawText("life", 12, 254, 1, 0);
                        TextRenderer.drawText("add life in game ", 12, 270, 1, 0);
                        break;
                }

                TextRenderer.drawText("Buy", 5, GameCanvas.screenHeight - 25, 1, 0);
                TextRenderer.drawText("back", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 25, 1, 2);
                TextRenderer.drawText(SaveData.chests + " Pts", 235, 20, 1, 2);
                g.setColor(255, 255, 255);
                // Pointer y is 33 + itemIndex * 30: 63 for item 1 and 213 for item 6, three pixels
                // below each row's top at 60 + (itemIndex - 1) * 30.
                g.drawImage(TitleMenuScreen.pointerImage, 10 + GameEngine.frameCounter % 2, 33 + itemIndex * 30, 0);

                // An unlocked row shows the 23 by 23 cell i of powerIcon, selected by moving the
                // strip 23 * i pixels left. A locked row shows unknownIcon and a dashed
                // placeholder. Unlocked counts are 6 above stage 6, 4 at stage 6, and maxStage - 1
                // otherwise; for example, maxStage 3 unlocks rows 0 and 1 and locks rows 2 to 5.
                if (SaveData.maxStage > 6) {
                    for (int i = 0; i < 6; i++) {
                        g.setClip(30, 60 + i * 30, 23, 23);
                        g.drawImage(powerIcon, 30 - 23 * i, 60 + i * 30, 0);
                    }
                    g.setClip(0, 0, 240, 320);
                } else if (SaveData.maxStage == 6) {
                    for (int i = 0; i < 4; i++) {
                        g.setClip(30, 60 + i * 30, 23, 23);
                        g.drawImage(powerIcon, 30 - 23 * i, 60 + i * 30, 0);
                    }
                    g.setClip(0, 0, 240, 320);
                    for (int j = 4; j < 6; j++) {
                        g.drawImage(unknownIcon, 30, 60 + j * 30, 0);
                        TextRenderer.drawText("------------  --------", 60, 60 + j * 30, 1, 0);
                    }
                } else {
                    for (int k = 0; k < SaveData.maxStage - 1; k++) {
                        g.setClip(30, 60 + k * 30, 23, 23);
                        g.drawImage(powerIcon, 30 - 23 * k, 60 + k * 30, 0);
                    }
                    g.setClip(0, 0, 240, 320);
                    for (int k = SaveData.maxStage - 1; k < 6; k++) {
                        g.drawImage(unknownIcon, 30, 60 + k * 30, 0);
                        TextRenderer.drawText("------------  --------", 60, 60 + k * 30, 1, 0);
                    }
                }

                // The sixth row at y 210 gets the heart icon only above stage 7; otherwise it is
                // drawn as locked.
                if (SaveData.maxStage > 7) {
                    g.drawImage(heartIcon, 30, 210, 0);
                } else {
                    g.drawImage(unknownIcon, 30, 210, 0);
                    TextRenderer.drawText("------------  --------", 60, 210, 1, 0);
                }

                // Labels and prices fall through from the highest unlocked item down to hyper
                // bullet. Stages 5 and 6 share a case, as do stages 8 to 10, and maxStage 1 shows
                // no labels. The prices shown match the amounts handleKey charges.
                switch (SaveData.maxStage) {
                    case 10:
                    case 9:
                    case 8:
                        TextRenderer.drawText("life", 60, 215, 1, 0);
                        TextRenderer.drawText("1000 pts", 170, 215, 1, 0);
                    case 7:
                        TextRenderer.drawText("shield", 60, 185, 1, 0);
                        TextRenderer.drawText("800 pts", 175, 185, 1, 0);
                    case 6:
                    case 5:
                        TextRenderer.drawText("recover leaf", 60, 155, 1, 0);
                        TextRenderer.drawText("700 pts", 175, 155, 1, 0);
                    case 4:
                        TextRenderer.drawText("energy pot", 60, 125, 1, 0);
                        TextRenderer.drawText("500 pts", 175, 125, 1, 0);
                    case 3:
                        TextRenderer.drawText("300 pts", 175, 95, 1, 0);
                        TextRenderer.drawText("rapid shoe", 60, 95, 1, 0);
                    case 2:
                        TextRenderer.drawText("200 pts", 175, 65, 1, 0);
                        TextRenderer.drawText("hyper bullet", 60, 65, 1, 0);
                    default:
                }
                break;

            case 2:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 30, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, 150, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                TextRenderer.drawText("upgrade", 15, 20, 1, 0);
                GameEngine.drawColorBands(g, 0, GameCanvas.screenHeight - 80, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                TextRenderer.drawText(SaveData.chests + " Pts", 235, 20, 1, 2);
                // Pointer y is 30 + upgradeIndex * 50, which gives 80, 130 and 180, the tops of
                // the three level bars.
                g.drawImage(TitleMenuScreen.pointerImage, 15 + GameEngine.frameCounter % 2, 30 + upgradeIndex * 50, 0);

                // Takes the price of the next level from the current SaveData.health. A level
                // outside 1 to 15 keeps the previous price.
                switch (SaveData.health) {
                    case 1: healthPrice = 500; break;
                    case 2: healthPrice = 620; break;
                    case 3: healthPrice = 755; break;
                    case 4: healthPrice = 905; break;
                    case 5: healthPrice = 1070; break;
                    case 6: healthPrice = 1250; break;
                    case 7: healthPrice = 1445; break;
                    case 8: healthPrice = 1655; break;
                    case 9: healthPrice = 1880; break;
                    case 10: healthPrice = 2120; break;
                    case 11: healthPrice = 2375; break;
                    case 12: healthPrice = 2645; break;
                    case 13: healthPrice = 2930; break;
                    case 14: healthPrice = 3230; break;
                    case 15: healthPrice = 3545; break;
                }

                // SaveData.gold serves as the health cap: when the two are equal the row reads
                // max, and handleKey buys only while health is below gold.
                if (SaveData.gold == SaveData.health) {
                    TextRenderer.drawText("health lv.max", 40, 65, 1, 0);
                    TextRenderer.drawText("---- pts", 170, 65, 1, 0);
                } else {
                    TextRenderer.drawText("health lv." + SaveData.health, 40, 65, 1, 0);
                    TextRenderer.drawText(healthPrice + " pts", 170, 65, 1, 0);
                }

                g.setColor(255, 0, 0);
                // The filled bar is 10 pixels per level, and one outline box is drawn for each
                // level up to the cap. For health 3 and gold 5, the red bar spans x 36 to 66
                // inside boxes from x 35 to 85.
                g.fillRect(36, 81, SaveData.health * 10, 19);
                for (int i = 0; i < SaveData.gold; i++) {
                    g.setColor(255, 255, 255);
                    g.drawRect(35 + i * 10, 80, 10, 20);
                }

                // Spirit uses SaveData.ammo as its level and SaveData.lives as its cap, in the
                // same layout 50 pixels lower.
                g.setColor(255, 255, 0);
                g.fillRect(36, 131, SaveData.ammo * 10, 19);

                switch (SaveData.ammo) {
                    case 1: spiritPrice = 432; break;
                    case 2: spiritPrice = 550; break;
                    case 3: spiritPrice = 682; break;
                    case 4: spiritPrice = 828; break;
                    case 5: spiritPrice = 988; break;
                    case 6: spiritPrice = 1162; break;
                    case 7: spiritPrice = 1350; break;
                    case 8: spiritPrice = 1552; break;
                    case 9: spiritPrice = 1768; break;
                    case 10: spiritPrice = 1998; break;
                    case 11: spiritPrice = 2242; break;
                    case 12: spiritPrice = 2500; break;
                    case 13: spiritPrice = 2772; break;
                    case 14: spiritPrice = 3058; break;
                    case 15: spiritPrice = 3358; break;
                }

                if (SaveData.lives == SaveData.ammo) {
                    TextRenderer.drawText("spirit lv.max", 40, 115, 1, 0);
                    TextRenderer.drawText("---- pts", 170, 115, 1, 0);
                } else {
                    TextRenderer.drawText("spirit lv." + SaveData.ammo, 40, 115, 1, 0);
                    TextRenderer.drawText(spiritPrice + " pts", 170, 115, 1, 0);
                }

                for (int i = 0; i < SaveData.lives; i++) {
                    g.setColor(255, 255, 255);
                    g.drawRect(35 + i * 10, 130, 10, 20);
                }

                // Attack uses SaveData.shield as its level and SaveData.keys as its cap, another
                // 50 pixels lower.
                switch (SaveData.shield) {
                    case 1: attackPrice = 578; break;
                    case 2: attackPrice = 700; break;
                    case 3: attackPrice = 838; break;
                    case 4: attackPrice = 992; break;
                    case 5: attackPrice = 1162; break;
                    case 6: attackPrice = 1348; break;
                    case 7: attackPrice = 1550; break;
                    case 8: attackPrice = 1768; break;
                    case 9: attackPrice = 2002; break;
                    case 10: attackPrice = 2252; break;
                    case 11: attackPrice = 2518; break;
                    case 12: attackPrice = 2800; break;
                    case 13: attackPrice = 3098; break;
                    case 14: attackPrice = 3412; break;
                    case 15: attackPrice = 3742; break;
                }

                if (SaveData.keys == SaveData.shield) {
                    TextRenderer.drawText("attack lv.max", 40, 165, 1, 0);
                    TextRenderer.drawText("---- pts", 170, 165, 1, 0);
                } else {
                    TextRenderer.drawText("attack lv." + SaveData.shield, 40, 165, 1, 0);
                    TextRenderer.drawText(attackPrice + " pts", 170, 165, 1, 0);
                }

                g.setColor(0, 255, 255);
                g.fillRect(36, 181, SaveData.shield * 10, 19);
                for (int i = 0; i < SaveData.keys; i++) {
                    g.setColor(255, 255, 255);
                    g.drawRect(35 + i * 10, 180, 10, 20);
                }

                switch (upgradeIndex) {
                    case 1:
                        TextRenderer.drawText("Increase Health", 12, 260, 1, 0);
                        break;
                    case 2:
                        TextRenderer.drawText("Increase Spirit", 12, 260, 1, 0);
                        break;
                    case 3:
                        TextRenderer.drawText("Increase Attack", 12, 260, 1, 0);
                        break;
                }

                TextRenderer.drawText("upgrade", 5, GameCanvas.screenHeight - 25, 1, 0);
                TextRenderer.drawText("back", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 25, 1, 2);
                break;

            case 3:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 30, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, 150, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, GameCanvas.screenHeight - 100, GameCanvas.screenWidth, 70, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                TextRenderer.drawText(SaveData.chests + " Pts", 235, 20, 1, 2);
                g.drawImage(potionIcon, 10, 15, 0);
                TextRenderer.drawText("x " + SaveData.iqPotions, 35, 25, 1, 0);
                TextRenderer.drawText("Question " + (questionIndex + 1), 5, 50, 1, 0);

                // The question text is skipped when questionIndex equals the number of questions.
                // maxLines leaves two line heights of margin: a 320 high screen with 16 pixel
                // lines gives (320 - 32) / 16 = 18 lines.
                if (questionIndex != GameCanvas.questions.length) {
                    drawWrappedText(GameCanvas.questions[questionIndex], "<br />", 20, 80, 0, (GameCanvas.screenHeight - (TextRenderer.lineHeight << 1)) / TextRenderer.lineHeight, TextRenderer.charWidth, TextRenderer.lineHeight, 1, 0);
                }

                TextRenderer.drawText("answer", 5, GameCanvas.screenHeight - 30, 1, 0);
                TextRenderer.drawText("a", 40, 230, 2, 0);
                TextRenderer.drawText("b", 40, 260, 2, 0);
                TextRenderer.drawText("c", 140, 230, 2, 0);
                TextRenderer.drawText("d", 140, 260, 2, 0);

                // The pointer sits beside the selected letter: a and b in the left column at y 230
                // and 260, c and d in the right column.
                switch (quizIndex) {
                    case 1:
                        g.drawImage(TitleMenuScreen.pointerImage, 20 + GameEngine.frameCounter % 2, 230, 0);
                        break;
                    case 2:
                        g.drawImage(TitleMenuScreen.pointerImage, 20 + GameEngine.frameCounter % 2, 260, 0);
                        break;
                    case 3:
                        g.drawImage(TitleMenuScreen.pointerImage, 120 + GameEngine.frameCounter % 2, 230, 0);
                        break;
                    case 4:
                        g.drawImage(TitleMenuScreen.pointerImage, 120 + GameEngine.frameCounter % 2, 260, 0);
                        break;
                }

                // The panels drawn here come from flags set at the end of earlier paints.
                // correctPanel is only set below, so the correct panel first appears on the paint
                // after the one that first sees answerCorrect.
                if (correctPanel) {
                    GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                    TextRenderer.drawText("done", GameCanvas.screenWidth >> 1, 5, 2, 1);
                    GameEngine.drawColorBands(g, 0, GameCanvas.screenHeight - 40, GameCanvas.screenWidth, 40, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                    TextRenderer.drawText("Got 100 pts", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 25, 1, 1);
                    // The explanation uses answeredIndex, which is copied from questionIndex when
                    // the panel opens. It is skipped when answeredIndex equals the length of
                    // answerTexts.
                    if (answeredIndex != answerTexts.length) {
                        drawWrappedText(answerTexts[answeredIndex], "<br />", GameCanvas.screenWidth >> 1, 25, 0, (GameCanvas.screenHeight - (TextRenderer.lineHeight << 1)) / TextRenderer.lineHeight, TextRenderer.charWidth, TextRenderer.lineHeight, 1, 1);
                        System.out.println("drawing answerS!!!!!!");
                    }
                } else if (wrongPanel) {
                    GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                    TextRenderer.drawText("Wrong", GameCanvas.screenWidth >> 1, 5, 2, 1);
                    if (questionIndex != answerTexts.length) {
                        drawWrappedText(
                            answerTexts[questionIndex],
                            "<br />", GameCanvas.screenWidth >> 1, 25, 0,
                            (GameCanvas.screenHeight - (TextRenderer.lineHeight << 1)) / TextRenderer.lineHeight,
                            TextRenderer.charWidth, TextRenderer.lineHeight, 1, 1
                        );
                    }
                }

                // When questionIndex is above 30 it is reset to 0, and this frame is covered by a
                // finish screen.
                if (questionIndex > 30) {
                    questionIndex = 0;
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    TextRenderer.drawText("finish", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, 2, 1);
                    TextRenderer.drawText("back", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 30, 1, 2);
                }

                // This runs after the drawing above. handleKey advances to the next question only
                // once correctPanel is set here, so a confirm pressed before the next paint leaves
                // answerCorrect set and changes nothing.
                if (answerCorrect) {
                    answeredIndex = questionIndex;
                    correctPanel = true;
                } else if (answerWrong) {
                    wrongPanel = true;
                }
                break;

            case 4:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - 30, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, GameCanvas.screenWidth, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                GameEngine.drawColorBands(g, 0, 0, 150, 50, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
                g.drawImage(potionIcon, 10, 15, 0);
                TextRenderer.drawText("x " + SaveData.iqPotions, 35, 25, 1, 0);
                TextRenderer.drawText(SaveData.chests + " Pts", 235, 20, 1, 2);
                TextRenderer.drawText("Begin Question?", 0, GameCanvas.screenHeight >> 1, 2, 0);
                TextRenderer.drawText("It must cost 1", 20, (GameCanvas.screenHeight >> 1) + 40, 1, 0);
                g.drawImage(potionIcon, 150, (GameCanvas.screenHeight >> 1) + 30, 0);
                TextRenderer.drawText("Yes", 5, GameCanvas.screenHeight - 30, 1, 0);
                TextRenderer.drawText("No", GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 30, 1, 2);
                // answerWrong is cleared every time this screen is painted, so a question started
                // from here begins without a stale wrong verdict.
                answerWrong = false;
                break;
        }
    }

    /**
     * Routes a key code to the exit prompt, the shop or the map, in that order of precedence.
     * Codes are compared as raw numbers, and each action accepts a pair: -2 or 56 moves a cursor
     * forward, -1 or 50 moves it back. Upgrade prices come from the fields paintShop last set.
     */
    public final void handleKey(int keyCode) {
        System.out.println("in key");
        if (!showExitPrompt) {
            if (inShop) {
                if (keyCode == -2 || keyCode == 56) {
                    switch (shopState) {
                        case 0:
                            // The root cursor wraps over three rows when Quiz is shown and over
                            // two otherwise: from 2 it returns to 0, or from 1 to 0.
                            if (SaveData.maxStage > 5) {
                                menuIndex = (short)(menuIndex < 2 ? menuIndex + 1 : 0);
                            } else {
                                menuIndex = (short)(menuIndex < 1 ? menuIndex + 1 : 0);
                            }
                            break;
                        case 1:
                            // The item cursor wraps within the same unlocked count paintShop uses:
                            // 6, 5, 4 or maxStage - 1. At maxStage 2 the bound is 1, so the cursor
                            // stays on item 1.
                            if (SaveData.maxStage > 7) {
                                itemIndex = (byte)(itemIndex < 6 ? itemIndex + 1 : 1);
                            } else if (SaveData.maxStage > 6) {
                                itemIndex = (byte)(itemIndex < 5 ? itemIndex + 1 : 1);
                            } else if (SaveData.maxStage == 6) {
                                itemIndex = (byte)(itemIndex < 4 ? itemIndex + 1 : 1);
                            } else {
                                itemIndex = (byte)(itemIndex < (byte)(SaveData.maxStage - 1) ? itemIndex + 1 : 1);
                            }
                            break;
                        case 2:
                            upgradeIndex = (byte)(upgradeIndex < 3 ? upgradeIndex + 1 : 1);
                            break;
                        case 3:
                            quizIndex = (byte)(quizIndex < 4 ? quizIndex + 1 : 1);
                            break;
                    }
                    return;
                }

                if (keyCode == -1 || keyCode == 50) {
                    switch (shopState) {
                        case 0:
                            if (SaveData.maxStage > 5) {
                                menuIndex = menuIndex > 0 ? (short)(menuIndex - 1) : 2;
                            } else {
                                menuIndex = menuIndex > 0 ? (short)(menuIndex - 1) : 1;
                            }
                            break;
                        case 1:
                            if (SaveData.maxStage > 7) {
                                itemIndex = (byte)(itemIndex > 1 ? itemIndex - 1 : 6);
                            } else if (SaveData.maxStage > 6) {
                                itemIndex = (byte)(itemIndex > 1 ? itemIndex - 1 : 5);
                            } else if (SaveData.maxStage == 6) {
                                itemIndex = (byte)(itemIndex > 1 ? itemIndex - 1 : 4);
                            } else {
                                itemIndex = (byte)(itemIndex > 1 ? itemIndex - 1 : SaveData.maxStage - 1);
                            }
                            break;
                        case 2:
                            upgradeIndex = (byte)(upgradeIndex > 1 ? upgradeIndex - 1 : 3);
                            break;
                        case 3:
                            quizIndex = (byte)(quizIndex > 1 ? quizIndex - 1 : 4);
                            break;
                    }
                    return;
                }

                // The confirm keys are -5, -6 and 53. On the confirmation screen only -6 and 53
                // have an effect.
                if (keyCode == -5 || keyCode == -6 || keyCode == 53) {
                    switch (shopState) {
                        case 0:
                            switch (menuIndex) {
                                case 0: shopState = 1; break;
                                case 1: shopState = 2; break;
                                // The Quiz row opens the confirmation screen (4), not the question
                                // (3), so a potion is spent before any question is shown.
                                case 2: shopState = 4; break;
                            }
                            break;
                        case 1:
                            switch (itemIndex) {
                                case 1:
                                    // Each purchase needs enough chests and a count below 9; it
                                    // then deducts the listed price and adds one. When either
                                    // check fails, nothing changes.
                                    if (SaveData.chests >= 200 && SaveData.stageIndex < 9) {
                                        SaveData.chests -= 200;
                                        SaveData.stageIndex++;
                                    }
                                    break;
                                case 2:
                                    if (SaveData.chests >= 300 && SaveData.checkpoint < 9) {
                                        SaveData.chests -= 300;
                                        SaveData.checkpoint++;
                                    }
                                    break;
                                case 3:
                                    if (SaveData.chests >= 500 && SaveData.bombs < 9) {
                                        SaveData.chests -= 500;
                                        SaveData.bombs++;
                                    }
                                    break;
                                case 4:
                                    if (SaveData.chests >= 700 && SaveData.arrows < 9) {
                                        SaveData.chests -= 700;
                                        SaveData.arrows++;
                                    }
                                    break;
                                case 5:
                                    if (SaveData.chests >= 800 && SaveData.stars < 9) {
                                        SaveData.chests -= 800;
                                        SaveData.stars++;
                                    }
                                    break;
                                case 6:
                                    if (SaveData.chests >= 1000 && SaveData.extraLives < 9) {
                                        SaveData.chests -= 1000;
                                        SaveData.extraLives++;
                                    }
                                    break;
                            }
                            break;
                        case 2:
                            switch (upgradeIndex) {
                                case 1:
                                    // The level is first clamped to its cap, then raised by one if
                                    // chests cover healthPrice, the value paintShop computed for
                                    // the current level. Spirit and attack follow the same steps
                                    // with their own fields.
                                    if (SaveData.health >= SaveData.gold) SaveData.health = SaveData.gold;
                                    if (SaveData.chests >= healthPrice && SaveData.health < SaveData.gold) {
                                        SaveData.chests -= healthPrice;
                                        SaveData.health++;
                                    }
                                    break;
                                case 2:
                                    if (SaveData.ammo >= SaveData.lives) SaveData.ammo = SaveData.lives;
                                    if (SaveData.chests >= spiritPrice && SaveData.ammo < SaveData.lives) {
                                        SaveData.chests -= spiritPrice;
                                        SaveData.ammo++;
                                    }
                                    break;
                                case 3:
                                    if (SaveData.shield >= SaveData.keys) SaveData.shield = SaveData.keys;
                                    if (SaveData.chests >= attackPrice && SaveData.shield < SaveData.keys) {
                                        SaveData.chests -= attackPrice;
                                        SaveData.shield++;
                                    }
                                    break;
                            }
                            break;
                        case 3:
                            System.out.println("in key qa");
                            // The quiz works in three phases. With a correct verdict and its panel
                            // open, confirm moves to the next question, wrapping 30 to 0, and
                            // resets the flags and cursor. With a wrong verdict it returns to the
                            // confirmation screen, so another potion is needed. With no verdict
                            // yet, the selected letter is judged.
                            if (answerCorrect) {
                                if (correctPanel) {
                                    questionIndex++;
                                    if (questionIndex >= 30) questionIndex = 0;
                                    correctPanel = false;
                                    answerCorrect = false;
                                    quizIndex = 1;
                                    System.out.println("in key was true, is now=" + correctPanel);
                                }
                            } else if (answerWrong) {
                                shopState = 4;
                                wrongPanel = false;
                                quizIndex = 1;
                                answerWrong = false;
                            } else {
                                // quizIndex counts from 1 and correctAnswers from 0, so choosing c
                                // (3) matches a stored 2. A correct answer adds 100 chests, and a
                                // total above 1000000 is set to 999999.
                                if (correctAnswers[questionIndex] == quizIndex - 1) {
                                    answerCorrect = true;
                                    if (answerCorrect) {
                                        SaveData.chests += 100;
                                        if (SaveData.chests > 1000000) SaveData.chests = 999999;
                                    }
                                    answerWrong = false;
                                } else {
                                    answerWrong = true;
                                    answerCorrect = false;
                                }
                            }
                            break;
                        case 4:
                            random.nextInt();
                            // A question starts only with at least one IQ potion, and that potion
                            // is spent here.
                            if ((keyCode == -6 || keyCode == 53) && SaveData.iqPotions >= 1) {
                                SaveData.iqPotions--;
                                shopState = 3;
                            }
                            break;
                    }
                } else if (keyCode == -7) {
                    switch (shopState) {
                        case 0:
                            inShop = false;
                            break;
                        case 3:
                            break;
                        default:
                            shopState = 0;
                            itemIndex = 1;
                            upgradeIndex = 1;
                            quizIndex = 1;
                            break;
                    }
                }
            } else {
                // -3 or 52 steps back and -4 or 54 steps forward, both wrapping between 1 and
                // SaveData.maxStage; for example, stepping back from stage 1 goes to maxStage.
                if (keyCode == -3 || keyCode == 52) {
                    stage = stage > 1 ? --stage : (short)SaveData.maxStage;
                } else if (keyCode == -4 || keyCode == 54) {
                    stage = stage < (short)SaveData.maxStage ? ++stage : (short)1;
                } else if (keyCode == -5 || keyCode == 53) {
                    exitRequested = true;
                    GameCanvas.game.onKeyPressed(0);
                } else if (keyCode == -6) {
                    // The shop opens only past stage 1, on the root screen with the cursor on Buy.
                    if (SaveData.maxStage > 1) {
                        inShop = true;
                        menuIndex = 0;
                        shopState = 0;
                    }
                } else if (keyCode == -7) {
                    showExitPrompt = true;
                }
            }
        } else {
            // Confirming the exit prompt resets the stage to 1, sets GameEngine.state to 1 and
            // drops worldMap. questionIndex is copied into SaveData.questionIndex before
            // SaveData.saveData() runs, so the saved data carries it.
            if (keyCode == -6) {
                stage = 1;
                showExitPrompt = false;
                GameEngine.state = 1;
                SaveData.questionIndex = questionIndex;
                GameEngine.worldMap = null;
                SaveData.saveData();
            } else if (keyCode == -7) {
                // -7 dismisses the prompt; any other key is ignored while it is shown.
                showExitPrompt = false;
            }
        }
    }

    // Splits text at lineBreak, wraps each part to the screen width and draws up to maxLines lines from startLine.
    private void drawWrappedText(String text, String lineBreak, int x, int y, int startLine, int maxLines, int charWidth, int lineHeight, int align, int anchor) {
        // Line length in characters is the screen width divided by charWidth; for example, 240 / 6
        // gives 40. charWidth must not be 0.
        int maxLineLength = GameCanvas.screenWidth / charWidth;
        Vector lines = new Vector();
        String[] lineArray;
        int i;
        int j;
        int splitIndex;

        // The first pass splits at each lineBreak. Text after a break is trimmed but text before
        // the first break is not, and an empty piece at the end is dropped: "Q<br /> a<br />"
        // gives "Q" and "a". A piece between two adjacent breaks stays as an empty line.
        if (text.indexOf(lineBreak) != -1) {
            j = text.substring(0).indexOf(lineBreak);
            int breakLength = lineBreak.length();
            while (true) {
                lines.addElement(text.substring(0, j));
                text = text.substring(j + breakLength).trim();
                j = text.substring(0).indexOf(lineBreak);
                if (j == -1) {
                    if (text.length() != 0) {
                        lines.addElement(text.substring(0));
                    }
                    break;
                }
            }
        } else {
            lines.addElement(text.substring(0));
        }

        // The pieces are copied out so that the same Vector can collect the wrapped lines.
        lineArray = new String[lines.size()];
        lines.copyInto(lineArray);
        lines.removeAllElements();

        int textLength = 0;
        String remainingText = null;

        // The second pass wraps each piece. A piece longer than maxLineLength is cut at the last
        // space within its first maxLineLength characters, or hard-cut there if there is none, and
        // the rest is trimmed and wrapped again. With 40 characters, a 50 character piece with a
        // space at index 35 yields 35 characters and then the remaining 14.
        for (i = 0; i < lineArray.length; i++) {
            remainingText = lineArray[i];
            while (true) {
                textLength = remainingText.length();
                if (textLength > maxLineLength) {
                    if ((splitIndex = remainingText.substring(0, maxLineLength).lastIndexOf(32)) == -1) {
                        lines.addElement(remainingText.substring(0, maxLineLength));
                        remainingText = remainingText.substring(maxLineLength).trim();
                    } else {
                        lines.addElement(remainingText.substring(0, splitIndex));
                        remainingText = remainingText.substring(splitIndex).trim();
                    }
                } else {
                    lines.addElement(remainingText.substring(0));
                }
                // The loop ends on the length measured before cutting, so the final short
                // remainder is added once and then the loop stops.
                if (textLength <= maxLineLength) {
                    break;
                }
            }
        }

        // Only lines startLine through startLine + maxLines - 1 are drawn, stopping early at the
        // end of the list, and any lines beyond are not drawn. Each line is placed lineHeight
        // pixels below the one before it.
        int linesToDraw = startLine + maxLines < lines.size() ? startLine + maxLines : lines.size();
        for (j = startLine; j < linesToDraw; j++) {
            TextRenderer.drawText((String) lines.elementAt(j), x, y + (j - startLine) * lineHeight, align, anchor);
        }
    }
}
