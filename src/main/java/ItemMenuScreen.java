import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemMenuScreen {
    public short cursorIndex;
    public boolean softKeyPressed;
    public static short selectedOption;

    /**
     * Each goal icon is set from its type: -99 loads a shared icon, -88 leaves it null so paint
     * skips that row, and any other value loads that item's sheet.
     */
    public ItemMenuScreen() {
        this.cursorIndex = 1;
        this.softKeyPressed = false;
        // Any failed load jumps straight to the catch, so icons after the failure keep whatever
        // they held before.
        try {
            Image image;
            if (Game.goalTypeA == -99) {
                image = Image.createImage("/Item/any-recycle.png");
            } else if (Game.goalTypeA == -88) {
                image = null;
            } else {
                // The field holds the full sheet only until it is overwritten with the cropped
                // half.
                Game.iconGoalA = Image.createImage("/Item/Item" + Game.goalTypeA + ".png");
                // Keeps the left half of the sheet, so a 64-pixel-wide sheet gives a 32-pixel
                // icon.
                image = Image.createImage(Game.iconGoalA, 0, 0, Game.iconGoalA.getWidth() / 2, Game.iconGoalA.getHeight(), 0);
            }
            Game.iconGoalA = image;
            Image image2;
            if (Game.goalTypeB == -99) {
                image2 = Image.createImage("/Item/any-reclycle.png");
            } else if (Game.goalTypeB == -88) {
                image2 = null;
            } else {
                Game.iconGoalB = Image.createImage("/Item/Item" + Game.goalTypeB + ".png");
                image2 = Image.createImage(Game.iconGoalB, 0, 0, Game.iconGoalB.getWidth() / 2, Game.iconGoalB.getHeight(), 0);
            }
            Game.iconGoalB = image2;
            if (Game.defeatTarget == -99) {
                Game.iconDefeat = Image.createImage("/NpcFront/any-npc.png");
            } else if (Game.defeatTarget == -88) {
                Game.iconDefeat = null;
            } else if (Game.defeatTarget >= 0 && Game.defeatTarget <= 4) {
                Game.iconDefeat = Image.createImage("/NpcFront/npc" + (Game.defeatTarget + 1) + ".png");
            } else {
                Game.iconDefeat = Image.createImage("/BossFront/Boss" + (Game.defeatTarget - 4) + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every new screen starts with no option confirmed.
        ItemMenuScreen.selectedOption = 0;
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(50, 0, 50);
        graphics.fillRect(0, 0, 240, 320);
        Game.drawColorBands(graphics, 5, 90, 106, 156, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        Game.drawColorBands(graphics, 120, 90, 101, 156, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        graphics.setColor(255, 255, 255);
        TextRenderer.drawString(GameCanvas.texts[44], 28, 80, 2, 0);
        TextRenderer.drawString(GameCanvas.texts[45], 113, 80, 2, 0);
        TextRenderer.drawString(GameCanvas.texts[47] + Stage.number, GameCanvas.screenWidth >> 1, 40, 3, 1);
        Game.drawColorBands(graphics, 5, 250, 235, 36, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        TextRenderer.drawString("start", 5, GameCanvas.screenHeight - 30, 2, 0);
        if (Game.iconGoalA != null) {
            graphics.drawImage(Game.iconGoalA, 140, 110, 20);
            TextRenderer.drawString(" X " + Game.goalCountA, 170, 120, 1, 0);
        }
        if (Game.iconGoalB != null) {
            graphics.drawImage(Game.iconGoalB, 140, 150, 20);
            TextRenderer.drawString(" X " + Game.goalCountB, 170, 160, 1, 0);
        }
        if (Game.iconDefeat != null) {
            // Same split as the constructor. Below 5 is a regular enemy with a remaining count,
            // and from 5 up is a boss drawn higher with a label instead.
            if (Game.defeatTarget < 5) {
                TextRenderer.drawString(" X " + Game.defeatsLeft, 170, 200, 1, 0);
                graphics.drawImage(Game.iconDefeat, 140, 190, 20);
            } else {
                graphics.drawImage(Game.iconDefeat, 135, 110, 20);
                TextRenderer.drawString("Boss", 155, 200, 1, 0);
            }
        }
        // Only the first true flag in this chain is highlighted. keyPressed keeps at most one set,
        // so rows 100, 129, 158, 187 and 216 match items 1 to 5 at a 29-pixel pitch.
        graphics.setColor(255, 255, 255);
        // Highlight the row of the currently selected item
        if (Player.isPaused) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 100, 95, 25);
        } else if (Player.isGameOver) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 129, 95, 25);
        } else if (Player.isVictory) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 158, 95, 25);
        } else if (Player.isBossDefeated) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 187, 95, 25);
        } else if (Player.isIntroSeen) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 216, 95, 25);
        }
        // A description appears only once the item is unlocked. The items unlock at maxStage 2, 3,
        // 4, 5 and 7, matching the icon rules below.
        switch (cursorIndex) {
            case 1: {
                if (Player.maxStage >= 2) {
                    TextRenderer.drawString("hyper bullet", 12, 254, 1, 0);
                    TextRenderer.drawString("increase bullet speed", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 2: {
                if (Player.maxStage >= 3) {
                    TextRenderer.drawString("Rapid Shoe", 12, 254, 1, 0);
                    TextRenderer.drawString("increase movement speed", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 3: {
                if (Player.maxStage >= 4) {
                    TextRenderer.drawString("energy pot", 12, 254, 1, 0);
                    TextRenderer.drawString("Longer Overdrive", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 4: {
                if (Player.maxStage >= 5) {
                    TextRenderer.drawString("Recover Leaf", 12, 254, 1, 0);
                    TextRenderer.drawString("regenarate health over time", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 5: {
                if (Player.maxStage >= 7) {
                    TextRenderer.drawString("shield", 12, 254, 1, 0);
                    TextRenderer.drawString("increase resistance damage", 12, 270, 1, 0);
                    break;
                }
                break;
            }
        }
        TextRenderer.drawString("x " + Player.stageIndex, 70, 105, 1, 0);
        TextRenderer.drawString("x " + Player.checkpoint, 70, 135, 1, 0);
        TextRenderer.drawString("x " + Player.bombs, 70, 165, 1, 0);
        TextRenderer.drawString("x " + Player.arrows, 70, 195, 1, 0);
        TextRenderer.drawString("x " + Player.stars, 70, 225, 1, 0);
        // The y position is 70 + cursorIndex * 30, so item 1 sits at 100. Alternate frames shift
        // the pointer by one pixel.
        graphics.drawImage(Menu.pointerImage, 15 + Game.frameCounter % 2, 70 + cursorIndex * 30, 0);
        // Unlocked items show their icon, locked ones the placeholder icon
        if (Player.maxStage > 6) {
            // powerIcon is a strip of 23-pixel cells. Clipping to one cell and shifting the strip
            // left by i * 23 shows cell i, so i = 2 draws at x = -11.
            for (int i = 0; i < 5; ++i) {
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(Stage.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
        } else if (Player.maxStage == 6) {
            for (int i = 0; i < 4; ++i) {
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(Stage.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
            // The clip is widened again so the placeholder is not cut to the last icon cell.
            graphics.setClip(0, 0, 240, 320);
            for (int i = 4; i < 5; ++i) {
                graphics.drawImage(Stage.unknownIcon, 35, 216, 0);
            }
        } else {
            // Below 6, maxStage - 1 items are unlocked. For example, 3 gives two icons and three
            // placeholders, and 1 gives all placeholders.
            for (int i = 0; i < Player.maxStage - 1; ++i) {
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(Stage.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
            graphics.setClip(0, 0, 240, 320);
            for (int i = Player.maxStage - 1; i < 5; ++i) {
                graphics.drawImage(Stage.unknownIcon, 35, 100 + i * 29, 0);
            }
        }
    }

    public final void keyPressed(final int keyCode) {
        // The soft key starts the stage's music at half the menu volume, then resets the stats.
        // Stages outside 1 to 10 start no track.
        if (keyCode == -6) {
            this.softKeyPressed = true;
            if (Menu.soundEnabled) {
                switch (Stage.number) {
                    case 1: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 2: {
                        GameCanvas.sound.playTrack(2, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 3: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 4: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 5: {
                        GameCanvas.sound.playTrack(2, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 6: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 7: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 8: {
                        GameCanvas.sound.playTrack(2, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 9: {
                        GameCanvas.sound.playTrack(1, Menu.volumeBar / 2, -1);
                        break;
                    }
                    case 10: {
                        GameCanvas.sound.playTrack(2, Menu.volumeBar / 2, -1);
                        break;
                    }
                }
            }
            resetStats();
            return;
        }
        // Up is -1 or the '2' key (50). It wraps from item 1 to item 5.
        if (keyCode == -1 || keyCode == 50) {
            this.cursorIndex = ((this.cursorIndex > 1) ? ((short) (this.cursorIndex - 1)) : 5);
            return;
        }
        // Down is -2 or the '8' key (56). It wraps from item 5 to item 1.
        if (keyCode == -2 || keyCode == 56) {
            this.cursorIndex = ((this.cursorIndex < 5) ? ((short) (this.cursorIndex + 1)) : 1);
            return;
        }
        // Only -5 or the '5' key (53) confirms a choice. Every other key is ignored.
        if (keyCode != -5 && keyCode != 53) {
            return;
        }
        ItemMenuScreen.selectedOption = this.cursorIndex;
        // Toggling an item takes one from its stock; any other selected item is deselected and refunded
        switch (ItemMenuScreen.selectedOption) {
            case 1: {
                // An item can be switched on only with stock above zero, but it can always be
                // switched off. Because at most one flag is ever set, the else-if chain refunds
                // exactly the one that was active.
                if (Player.stageIndex > 0 || Player.isPaused) {
                    Player.isPaused = !Player.isPaused;
                    if (Player.isPaused) {
                        --Player.stageIndex;
                        if (Player.isGameOver) {
                            Player.isGameOver = false;
                            ++Player.checkpoint;
                        } else if (Player.isVictory) {
                            Player.isVictory = false;
                            ++Player.bombs;
                        } else if (Player.isBossDefeated) {
                            Player.isBossDefeated = false;
                            ++Player.arrows;
                        } else if (Player.isIntroSeen) {
                            Player.isIntroSeen = false;
                            ++Player.stars;
                        }
                    } else {
                        ++Player.stageIndex;
                    }
                }
                break;
            }
            case 2: {
                if (Player.checkpoint > 0 || Player.isGameOver) {
                    Player.isGameOver = !Player.isGameOver;
                    if (Player.isGameOver) {
                        --Player.checkpoint;
                        if (Player.isPaused) {
                            Player.isPaused = false;
                            ++Player.stageIndex;
                        } else if (Player.isVictory) {
                            Player.isVictory = false;
                            ++Player.bombs;
                        } else if (Player.isBossDefeated) {
                            Player.isBossDefeated = false;
                            ++Player.arrows;
                        } else if (Player.isIntroSeen) {
                            Player.isIntroSeen = false;
                            ++Player.stars;
                        }
                    } else {
                        ++Player.checkpoint;
                    }
                }
                break;
            }
            case 3: {
                if (Player.bombs > 0 || Player.isVictory) {
                    Player.isVictory = !Player.isVictory;
                    if (Player.isVictory) {
                        --Player.bombs;
                        if (Player.isPaused) {
                            Player.isPaused = false;
                            ++Player.stageIndex;
                        } else if (Player.isGameOver) {
                            Player.isGameOver = false;
                            ++Player.checkpoint;
                        } else if (Player.isBossDefeated) {
                            Player.isBossDefeated = false;
                            ++Player.arrows;
                        } else if (Player.isIntroSeen) {
                            Player.isIntroSeen = false;
                            ++Player.stars;
                        }
                    } else {
                        ++Player.bombs;
                    }
                }
                break;
            }
            case 4: {
                if (Player.arrows > 0 || Player.isBossDefeated) {
                    Player.isBossDefeated = !Player.isBossDefeated;
                    if (Player.isBossDefeated) {
                        --Player.arrows;
                        if (Player.isPaused) {
                            Player.isPaused = false;
                            ++Player.stageIndex;
                        } else if (Player.isGameOver) {
                            Player.isGameOver = false;
                            ++Player.checkpoint;
                        } else if (Player.isVictory) {
                            Player.isVictory = false;
                            ++Player.bombs;
                        } else if (Player.isIntroSeen) {
                            Player.isIntroSeen = false;
                            ++Player.stars;
                        }
                    } else {
                        ++Player.arrows;
                    }
                }
                break;
            }
            case 5: {
                if (Player.stars > 0 || Player.isIntroSeen) {
                    Player.isIntroSeen = !Player.isIntroSeen;
                    if (Player.isIntroSeen) {
                        --Player.stars;
                        if (Player.isPaused) {
                            Player.isPaused = false;
                            ++Player.stageIndex;
                        } else if (Player.isGameOver) {
                            Player.isGameOver = false;
                            ++Player.checkpoint;
                        } else if (Player.isVictory) {
                            Player.isVictory = false;
                            ++Player.bombs;
                        } else if (Player.isBossDefeated) {
                            Player.isBossDefeated = false;
                            ++Player.arrows;
                        }
                    } else {
                        ++Player.stars;
                    }
                }
                break;
            }
        }
    }

    private static void resetStats() {
        // Derived from health, so health 2 gives power 42. combo starts equal to power.
        Player.power = 30 + Player.health * 6;
        Player.combo = Player.power;
        Player.deaths = Player.timer;
        Player.kills = 0;
        // Derived from shield, so shield 3 gives level 12.
        Player.level = 6 + Player.shield * 2;
        Game.damageCooldown = false;
    }
}
