/*
 * Shows the item selection screen before a stage and applies its choices to shared static state.
 * The constructor loads the goal and defeat icons into GameEngine statics, so it has to run before
 * paint draws them. paint draws the stage goals, the five item rows with their stock counts, a red
 * bar on the equipped item and a description of the row under the cursor once it is unlocked.
 * keyPressed moves the cursor with wrap-around, equips or unequips items in SaveData so that at
 * most one stays equipped, and on key -6 starts stage music and resets the player's stats.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemMenuScreen {
    /**
     * Row under the pointer, kept between 1 and 5 by keyPressed; it also sets the pointer's y in
     * paint.
     */
    public short cursorIndex;
    /**
     * Set to true only by key -6 in keyPressed and not cleared anywhere in this class.
     */
    public boolean softKeyPressed;
    /**
     * Static, so it outlives the screen; it is 0 after construction and afterwards holds the last
     * row confirmed with -5 or '5'.
     */
    public static short selectedOption;

    public ItemMenuScreen() {
        this.cursorIndex = 1;
        this.softKeyPressed = false;
        // Any failed load jumps straight to the catch; the icons are cleared first, so those after
        // the failure stay empty rather than keep another stage's.
        GameEngine.iconGoalA = GameEngine.iconGoalB = GameEngine.iconDefeat = null;
        try {
            Image image;
            // A goal type of -99 loads the shared image, -88 leaves no icon, and any other value
            // picks an item sheet by number.
            if (GameEngine.goalTypeA == -99) {
                image = Image.createImage("/Item/any-recycle.png");
            } else if (GameEngine.goalTypeA == -88) {
                image = null;
            } else {
                GameEngine.iconGoalA = Image.createImage("/Item/Item" + GameEngine.goalTypeA + ".png");
                // Only the left half of the item sheet is kept: a sheet 40 pixels wide gives a
                // 20-pixel-wide icon at full height, untransformed.
                image = Image.createImage(GameEngine.iconGoalA, 0, 0, GameEngine.iconGoalA.getWidth() / 2, GameEngine.iconGoalA.getHeight(), 0);
            }
            // The cropped image replaces the full sheet that was held in the field, and in the -88
            // case the field ends up null, so paint skips that goal.
            GameEngine.iconGoalA = image;
            Image image2;
            if (GameEngine.goalTypeB == -99) {
                image2 = Image.createImage("/Item/any-recycle.png");
            } else if (GameEngine.goalTypeB == -88) {
                image2 = null;
            } else {
                GameEngine.iconGoalB = Image.createImage("/Item/Item" + GameEngine.goalTypeB + ".png");
                image2 = Image.createImage(GameEngine.iconGoalB, 0, 0, GameEngine.iconGoalB.getWidth() / 2, GameEngine.iconGoalB.getHeight(), 0);
            }
            GameEngine.iconGoalB = image2;
            if (GameEngine.defeatTarget == -99) {
                GameEngine.iconDefeat = Image.createImage("/NpcFront/any-npc.png");
            } else if (GameEngine.defeatTarget == -88) {
                GameEngine.iconDefeat = null;
            } else if (GameEngine.defeatTarget >= 0 && GameEngine.defeatTarget <= 4) {
                GameEngine.iconDefeat = Image.createImage("/NpcFront/npc" + (GameEngine.defeatTarget + 1) + ".png");
            } else {
                GameEngine.iconDefeat = Image.createImage("/BossFront/Boss" + (GameEngine.defeatTarget - 4) + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset on each new screen, so no row counts as confirmed until the select key is pressed.
        ItemMenuScreen.selectedOption = 0;
    }

    public final void paint(final Graphics graphics) {
        graphics.setColor(50, 0, 50);
        // The background covers a fixed 240 by 320 area instead of using the canvas size.
        graphics.fillRect(0, 0, 240, 320);
        GameEngine.drawColorBands(graphics, 5, 90, 106, 156, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        GameEngine.drawColorBands(graphics, 120, 90, 101, 156, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        graphics.setColor(255, 255, 255);
        TextRenderer.drawText(GameCanvas.texts[44], 28, 80, 2, 0);
        TextRenderer.drawText(GameCanvas.texts[45], 113, 80, 2, 0);
        TextRenderer.drawText(GameCanvas.texts[47] + MenuScreen.stage, GameCanvas.screenWidth >> 1, 40, 3, 1);
        GameEngine.drawColorBands(graphics, 5, 250, 235, 36, "128|0|0|255|80|80|193|0|0|128|0|0|0|0|0|&");
        TextRenderer.drawText("start", 5, GameCanvas.screenHeight - 30, 2, 0);
        if (GameEngine.iconGoalA != null) {
            graphics.drawImage(GameEngine.iconGoalA, 140, 110, 20);
            TextRenderer.drawText(" X " + GameEngine.goalCountA, 170, 120, 1, 0);
        }
        if (GameEngine.iconGoalB != null) {
            graphics.drawImage(GameEngine.iconGoalB, 140, 150, 20);
            TextRenderer.drawText(" X " + GameEngine.goalCountB, 170, 160, 1, 0);
        }
        if (GameEngine.iconDefeat != null) {
            // Targets below 5, including -99, show the remaining defeat count next to the icon; a
            // boss gets a larger placement and a "Boss" label instead of a count.
            if (GameEngine.defeatTarget < 5) {
                TextRenderer.drawText(" X " + GameEngine.defeatsLeft, 170, 200, 1, 0);
                graphics.drawImage(GameEngine.iconDefeat, 140, 190, 20);
            } else {
                graphics.drawImage(GameEngine.iconDefeat, 135, 110, 20);
                TextRenderer.drawText("Boss", 155, 200, 1, 0);
            }
        }
        graphics.setColor(255, 255, 255);
        // Highlight the row of the currently selected item
        if (SaveData.hyperBulletEquipped) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 100, 95, 25);
        } else if (SaveData.rapidShoeEquipped) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 129, 95, 25);
        } else if (SaveData.energyPotEquipped) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 158, 95, 25);
        } else if (SaveData.recoverLeafEquipped) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 187, 95, 25);
        } else if (SaveData.shieldEquipped) {
            graphics.setColor(255, 0, 0);
            graphics.fillRect(10, 216, 95, 25);
        }
        // A description shows only once the row is unlocked. The maxStage thresholds are 2, 3, 4,
        // 5 and 7 for rows 1 to 5, the same rule the icon drawing below uses.
        switch (cursorIndex) {
            case 1: {
                if (SaveData.maxStage >= 2) {
                    TextRenderer.drawText("hyper bullet", 12, 254, 1, 0);
                    TextRenderer.drawText("increase bullet speed", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 2: {
                if (SaveData.maxStage >= 3) {
                    TextRenderer.drawText("Rapid Shoe", 12, 254, 1, 0);
                    TextRenderer.drawText("increase movement speed", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 3: {
                if (SaveData.maxStage >= 4) {
                    TextRenderer.drawText("energy pot", 12, 254, 1, 0);
                    TextRenderer.drawText("Longer Overdrive", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 4: {
                if (SaveData.maxStage >= 5) {
                    TextRenderer.drawText("Recover Leaf", 12, 254, 1, 0);
                    TextRenderer.drawText("regenarate health over time", 12, 270, 1, 0);
                    break;
                }
                break;
            }
            case 5: {
                if (SaveData.maxStage >= 7) {
                    TextRenderer.drawText("shield", 12, 254, 1, 0);
                    TextRenderer.drawText("increase resistance damage", 12, 270, 1, 0);
                    break;
                }
                break;
            }
        }
        // Stock counts in row order: stageIndex for row 1, then checkpoint, bombs, arrows and
        // stars, the same fields keyPressed spends and refunds.
        TextRenderer.drawText("x " + SaveData.stageIndex, 70, 105, 1, 0);
        TextRenderer.drawText("x " + SaveData.checkpoint, 70, 135, 1, 0);
        TextRenderer.drawText("x " + SaveData.bombs, 70, 165, 1, 0);
        TextRenderer.drawText("x " + SaveData.arrows, 70, 195, 1, 0);
        TextRenderer.drawText("x " + SaveData.stars, 70, 225, 1, 0);
        // The pointer's x alternates between 15 and 16 with the frame counter's parity, which
        // makes it jitter. Its y is 70 + cursorIndex * 30, so row 1 puts it at y 100.
        graphics.drawImage(TitleMenuScreen.pointerImage, 15 + GameEngine.frameCounter % 2, 70 + cursorIndex * 30, 0);
        // Unlocked items show their icon, locked ones the placeholder icon
        if (SaveData.maxStage > 6) {
            for (int i = 0; i < 5; ++i) {
                // powerIcon is a horizontal strip of 23-pixel frames. Clipping to one 23x23 cell
                // and shifting the strip left by i * 23 shows frame i; for i = 2 the strip is
                // drawn at x -11 and its columns 46 to 68 appear.
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(MenuScreen.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
        } else if (SaveData.maxStage == 6) {
            for (int i = 0; i < 4; ++i) {
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(MenuScreen.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
            // The clip must be reset to the full screen first, or the last 23x23 cell would cut
            // off the placeholder drawn next.
            graphics.setClip(0, 0, 240, 320);
            for (int i = 4; i < 5; ++i) {
                // This loop runs once and draws the fifth row's placeholder at y 216, which is 100
                // + 4 * 29.
                graphics.drawImage(MenuScreen.unknownIcon, 35, 216, 0);
            }
        } else {
            // Below stage 6, maxStage - 1 rows are unlocked; with maxStage 3, rows 1 and 2 get
            // power icons and rows 3 to 5 get placeholders. A maxStage of 1 shows only
            // placeholders.
            for (int i = 0; i < SaveData.maxStage - 1; ++i) {
                graphics.setClip(35, 100 + i * 29, 23, 23);
                graphics.drawImage(MenuScreen.powerIcon, 35 - i * 23, 100 + i * 29, 0);
            }
            graphics.setClip(0, 0, 240, 320);
            for (int i = SaveData.maxStage - 1; i < 5; ++i) {
                graphics.drawImage(MenuScreen.unknownIcon, 35, 100 + i * 29, 0);
            }
        }
    }

    public final void keyPressed(final int keyCode) {
        if (keyCode == -6) {
            this.softKeyPressed = true;
            if (TitleMenuScreen.soundEnabled) {
                // Stages 2, 5, 8 and 10 play track 2, and stages 1 to 10 otherwise play track 1,
                // both at half the volume bar. Any other stage starts no track.
                switch (MenuScreen.stage) {
                    case 1: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 2: {
                        GameCanvas.musicPlayer.playTrack(2, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 3: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 4: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 5: {
                        GameCanvas.musicPlayer.playTrack(2, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 6: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 7: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 8: {
                        GameCanvas.musicPlayer.playTrack(2, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 9: {
                        GameCanvas.musicPlayer.playTrack(1, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                    case 10: {
                        GameCanvas.musicPlayer.playTrack(2, TitleMenuScreen.volumeBar / 2, -1);
                        break;
                    }
                }
            }
            // Stats are reset whether or not sound is on, after any music has started.
            resetStats();
            return;
        }
        if (keyCode == -1 || keyCode == 50) {
            // Moving up from row 1 wraps to row 5. Key -1 and the '2' key both do this.
            this.cursorIndex = ((this.cursorIndex > 1) ? ((short) (this.cursorIndex - 1)) : 5);
            return;
        }
        if (keyCode == -2 || keyCode == 56) {
            // Moving down from row 5 wraps to row 1. Key -2 and the '8' key both do this.
            this.cursorIndex = ((this.cursorIndex < 5) ? ((short) (this.cursorIndex + 1)) : 1);
            return;
        }
        // Keys other than -5 and '5' are ignored; only those two confirm the cursor row.
        if (keyCode != -5 && keyCode != 53) {
            return;
        }
        ItemMenuScreen.selectedOption = this.cursorIndex;
        // Toggling an item takes one from its stock; any other selected item is deselected and refunded
        switch (ItemMenuScreen.selectedOption) {
            case 1: {
                // The equipped flag is part of the condition, so the item can be removed even when
                // its stock is 0.
                if (SaveData.stageIndex > 0 || SaveData.hyperBulletEquipped) {
                    SaveData.hyperBulletEquipped = !SaveData.hyperBulletEquipped;
                    if (SaveData.hyperBulletEquipped) {
                        --SaveData.stageIndex;
                        if (SaveData.rapidShoeEquipped) {
                            SaveData.rapidShoeEquipped = false;
                            ++SaveData.checkpoint;
                        } else if (SaveData.energyPotEquipped) {
                            SaveData.energyPotEquipped = false;
                            ++SaveData.bombs;
                        } else if (SaveData.recoverLeafEquipped) {
                            SaveData.recoverLeafEquipped = false;
                            ++SaveData.arrows;
                        } else if (SaveData.shieldEquipped) {
                            SaveData.shieldEquipped = false;
                            ++SaveData.stars;
                        }
                    } else {
                        // Unequipping restores the unit that equipping took, so toggling twice
                        // leaves the count unchanged.
                        ++SaveData.stageIndex;
                    }
                }
                break;
            }
            case 2: {
                if (SaveData.checkpoint > 0 || SaveData.rapidShoeEquipped) {
                    SaveData.rapidShoeEquipped = !SaveData.rapidShoeEquipped;
                    if (SaveData.rapidShoeEquipped) {
                        --SaveData.checkpoint;
                        if (SaveData.hyperBulletEquipped) {
                            SaveData.hyperBulletEquipped = false;
                            ++SaveData.stageIndex;
                        } else if (SaveData.energyPotEquipped) {
                            SaveData.energyPotEquipped = false;
                            ++SaveData.bombs;
                        } else if (SaveData.recoverLeafEquipped) {
                            SaveData.recoverLeafEquipped = false;
                            ++SaveData.arrows;
                        } else if (SaveData.shieldEquipped) {
                            SaveData.shieldEquipped = false;
                            ++SaveData.stars;
                        }
                    } else {
                        ++SaveData.checkpoint;
                    }
                }
                break;
            }
            case 3: {
                if (SaveData.bombs > 0 || SaveData.energyPotEquipped) {
                    SaveData.energyPotEquipped = !SaveData.energyPotEquipped;
                    if (SaveData.energyPotEquipped) {
                        --SaveData.bombs;
                        if (SaveData.hyperBulletEquipped) {
                            SaveData.hyperBulletEquipped = false;
                            ++SaveData.stageIndex;
                        } else if (SaveData.rapidShoeEquipped) {
                            SaveData.rapidShoeEquipped = false;
                            ++SaveData.checkpoint;
                        } else if (SaveData.recoverLeafEquipped) {
                            SaveData.recoverLeafEquipped = false;
                            ++SaveData.arrows;
                        } else if (SaveData.shieldEquipped) {
                            SaveData.shieldEquipped = false;
                            ++SaveData.stars;
                        }
                    } else {
                        ++SaveData.bombs;
                    }
                }
                break;
            }
            case 4: {
                if (SaveData.arrows > 0 || SaveData.recoverLeafEquipped) {
                    SaveData.recoverLeafEquipped = !SaveData.recoverLeafEquipped;
                    if (SaveData.recoverLeafEquipped) {
                        --SaveData.arrows;
                        if (SaveData.hyperBulletEquipped) {
                            SaveData.hyperBulletEquipped = false;
                            ++SaveData.stageIndex;
                        } else if (SaveData.rapidShoeEquipped) {
                            SaveData.rapidShoeEquipped = false;
                            ++SaveData.checkpoint;
                        } else if (SaveData.energyPotEquipped) {
                            SaveData.energyPotEquipped = false;
                            ++SaveData.bombs;
                        } else if (SaveData.shieldEquipped) {
                            SaveData.shieldEquipped = false;
                            ++SaveData.stars;
                        }
                    } else {
                        ++SaveData.arrows;
                    }
                }
                break;
            }
            case 5: {
                if (SaveData.stars > 0 || SaveData.shieldEquipped) {
                    SaveData.shieldEquipped = !SaveData.shieldEquipped;
                    if (SaveData.shieldEquipped) {
                        --SaveData.stars;
                        if (SaveData.hyperBulletEquipped) {
                            SaveData.hyperBulletEquipped = false;
                            ++SaveData.stageIndex;
                        } else if (SaveData.rapidShoeEquipped) {
                            SaveData.rapidShoeEquipped = false;
                            ++SaveData.checkpoint;
                        } else if (SaveData.energyPotEquipped) {
                            SaveData.energyPotEquipped = false;
                            ++SaveData.bombs;
                        } else if (SaveData.recoverLeafEquipped) {
                            SaveData.recoverLeafEquipped = false;
                            ++SaveData.arrows;
                        }
                    } else {
                        ++SaveData.stars;
                    }
                }
                break;
            }
        }
    }

    /**
     * Reset when the player starts from this screen. life is refilled from the stats and the kill
     * count is cleared.
     */
    private static void resetStats() {
        // Derived from health, so health 2 gives maxLife 42. life starts equal to maxLife.
        SaveData.maxLife = 30 + SaveData.health * 6;
        SaveData.life = SaveData.maxLife;
        // deaths is copied from timer instead of zeroed.
        SaveData.deaths = SaveData.timer;
        SaveData.kills = 0;
        // Derived from shield, so shield 3 gives attackDamage 12.
        SaveData.attackDamage = 6 + SaveData.shield * 2;
        // Clearing the damage cooldown flag means the player does not start the stage inside a
        // leftover cooldown.
        GameEngine.damageCooldown = false;
    }
}
