/*
 * Runs the title menu: it loads images and two skeleton animations, slides four button slots
 * between fixed endpoints each update, and turns touches into pending flags that update() acts on
 * once a slide completes. The same four slot positions and touch polygons serve all three menu
 * states, so what a slot does depends on menuState. onTouchDown and pause() only set flags and
 * clear the static interactive field. update() does nothing until 750 ms after construction, then
 * handles exit and back requests, moves the slots and runs the pending action. After unload()
 * nulls the assets, drawOverlay draws only the black fill.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Analytics;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameCanvas;
import com.taltavik.game.Point;

public final class MenuScreen extends GameCanvas {
    /**
     * Assigned the most recently constructed menu by the constructor.
     */
    public static MenuScreen instance = null;

    /**
     * Static, so it outlives any one menu: a touch on a slot sets it false, and update() sets it
     * back to true when it runs the pending action. The help action clears it again before
     * switching view, and unload() resets it to true.
     */
    public static boolean interactive = true;
    /**
     * Pending-action flags are set by touches or by requestBack and consumed by update() when a
     * slide completes; per completion only the first set flag in update's if/else order runs.
     */
    private boolean openPlayMenuPending;
    private boolean openMoreMenuPending;
    private boolean returnToMainPending;
    private boolean openScoresPending;
    private boolean openHelpPending;
    private boolean startSurvivalPending;
    private boolean startStoryPending;
    private boolean openCreditsPending;
    private boolean rateAppPending;
    private boolean moreAppsPending;
    /**
     * Set by a touch in the top-right exit area; the next update past the 750 ms gate turns it
     * into showExitPrompt.
     */
    private boolean exitRequested;
    private long currentTime;
    /**
     * Set by the dialog's Yes or by resumeFromAd after the end event; the next gated update
     * disposes the menu music, unloads and exits.
     */
    private boolean exitPending;
    /**
     * Copied from moveSpeed on every update and not scaled by elapsed time, so each update call
     * moves a slot by the same amount.
     */
    float step;
    /**
     * Set by pause(); update() treats it as the exit prompt on the main menu and as Back in the
     * two sub-menus.
     */
    private boolean backPressed;
    private float moveSpeed;
    // 501 main menu, 502 play menu, 503 more menu
    private int menuState;
    private SpriteFrame[] backgroundFrames;
    private Bitmap2 feedbackImage;
    private Bitmap2 survivalImage;
    private Bitmap2 storyImage;
    private Bitmap2 soundOnImage;
    private Bitmap2 soundOffImage;
    private Bitmap2 scoresImage;
    private Bitmap2 playImage;
    private Bitmap2 moreGamesImage;
    private Bitmap2 moreImage;
    private Bitmap2 helpImage;
    private Bitmap2 removeAdsImage;
    private Bitmap2 creditsImage;
    private Bitmap2 backImage;
    SpineSkeleton bikerAnim, bikerShadowAnim;

    /**
     * Each slot has three vectors: a shown and a hidden endpoint, and the current position that
     * Vector22.moveToward advances and drawOverlay draws at.
     */
    private Vector22 playShownPos;
    private Vector22 playHiddenPos;
    private Vector22 playPos;
    private Vector22 scoresShownPos;
    private Vector22 scoresHiddenPos;
    private Vector22 scoresPos;
    private Vector22 helpShownPos;
    private Vector22 helpHiddenPos;
    private Vector22 helpPos;
    private Vector22 moreShownPos;
    private Vector22 moreHiddenPos;
    private Vector22 morePos;
    private Vector22 feedbackShownPos;
    private Vector22 feedbackHiddenPos;
    private Vector22 feedbackPos;
    private Vector22 survivalSlotShownPos;
    private Vector22 survivalSlotHiddenPos;
    private Vector22 survivalPos;
    private Vector22 storyShownPos;
    private Vector22 storyHiddenPos;
    private Vector22 storyPos;
    private Vector22 soundShownPos;
    private Vector22 soundHiddenPos;
    private Vector22 soundPos;
    private Vector22 moreGamesShownPos;
    private Vector22 moreGamesHiddenPos;
    private Vector22 moreGamesPos;
    private Vector22 creditsShownPos;
    private Vector22 creditsHiddenPos;
    private Vector22 creditsPos;
    private Vector22 backShownPos;
    private Vector22 backHiddenPos;
    private Vector22 backPos;
    /**
     * Its x and y are the right and bottom bounds of a top-left region, 10% of width and 10% of
     * height, whose touch opens a web page.
     */
    private Point facebookArea;
    /**
     * A touch with x greater than 680 and y less than 55 requests the exit prompt.
     */
    private Point exitArea;
    private Point removeAdsPos;
    Point[] playAreas;
    Point[] scoresAreas;
    Point[] helpAreas;
    Point[] moreAreas;
    /**
     * Time of construction; update() skips all of its work, including the biker animation updates,
     * until 750 ms after it.
     */
    private long animStartTime;

    /**
     * Starts in menu state 501 with every slot at its shown position and with each sub-menu slot
     * built from a main-menu slot's endpoints.
     */
    public MenuScreen() {
        instance = this;
        state = 201;
        Game.startMenuMusic();
        // Slot slide distance per update, taken as 4% of the screen width.
        moveSpeed = Game.percentOfWidth(4.0f);
        menuState = 501;

        backgroundFrames = SpriteFrame.parseSprites("/Images/GUI/MenuView/menu_screen");
        feedbackImage = new Bitmap2("/Images/GUI/MenuView/feedback.png");
        survivalImage = new Bitmap2("/Images/GUI/MenuView/survival.png");
        storyImage = new Bitmap2("/Images/GUI/MenuView/story.png");
        soundOnImage = new Bitmap2("/Images/GUI/MenuView/sound_on.png");
        soundOffImage = new Bitmap2("/Images/GUI/MenuView/sound_off.png");
        scoresImage = new Bitmap2("/Images/GUI/MenuView/scores.png");
        playImage = new Bitmap2("/Images/GUI/MenuView/play.png");
        moreGamesImage = new Bitmap2("/Images/GUI/MenuView/more_games.png");
        moreImage = new Bitmap2("/Images/GUI/MenuView/more.png");
        helpImage = new Bitmap2("/Images/GUI/MenuView/help.png");
        removeAdsImage = new Bitmap2("Images/GUI/MenuView/remove_ads.png");
        creditsImage = new Bitmap2("/Images/GUI/MenuView/credits.png");
        backImage = new Bitmap2("/Images/GUI/MenuView/back.png");

        bikerAnim = new SpineSkeleton("menu_biker", 0.3f);
        bikerShadowAnim = new SpineSkeleton("menu_biker_black", 0.3f);
        // Both skeletons are placed at 20% of screen width and at the full screen height, and
        // their world transforms are updated before the animation is set.
        bikerAnim.skeleton.setX(GameManager.screenWidth * 20 / 100);
        bikerAnim.skeleton.setY(GameManager.screenHeight * 100 / 100);

        bikerAnim.skeleton.updateWorldTransform();
        bikerAnim.setAnimation("final");

        bikerShadowAnim.skeleton.setX(GameManager.screenWidth * 20 / 100);
        bikerShadowAnim.skeleton.setY(GameManager.screenHeight * 100 / 100);
        bikerShadowAnim.skeleton.updateWorldTransform();
        bikerShadowAnim.setAnimation("final");

        playShownPos = new Vector22(844, 277);
        playHiddenPos = new Vector22(515, 210);
        playPos = new Vector22(playShownPos);

        scoresShownPos = new Vector22(833, 328);
        scoresHiddenPos = new Vector22(504, 261);
        scoresPos = new Vector22(scoresShownPos);

        helpShownPos = new Vector22(822, 380);
        helpHiddenPos = new Vector22(494, 313);
        helpPos = new Vector22(helpShownPos);

        moreShownPos = new Vector22(811, 433);
        moreHiddenPos = new Vector22(485, 366);
        morePos = new Vector22(moreShownPos);

        // Sub-menu endpoints are built from the main menu's four slots: slot 1 is play, story or
        // credits; slot 2 is scores, survival or feedback; slot 3 is help, sound or more games;
        // slot 4 is more or back. The touch polygons follow the same slot order.
        feedbackShownPos = new Vector22(scoresShownPos);
        feedbackHiddenPos = new Vector22(scoresHiddenPos);
        feedbackPos = new Vector22(feedbackShownPos);

        survivalSlotShownPos = new Vector22(scoresShownPos);
        survivalSlotHiddenPos = new Vector22(scoresHiddenPos);
        survivalPos = new Vector22(survivalSlotShownPos);

        storyShownPos = new Vector22(playShownPos);
        storyHiddenPos = new Vector22(playHiddenPos);
        storyPos = new Vector22(storyShownPos);

        soundShownPos = new Vector22(helpShownPos);
        soundHiddenPos = new Vector22(helpHiddenPos);
        soundPos = new Vector22(soundShownPos);

        moreGamesShownPos = new Vector22(helpShownPos);
        moreGamesHiddenPos = new Vector22(helpHiddenPos);
        moreGamesPos = new Vector22(moreGamesShownPos);

        creditsShownPos = new Vector22(playShownPos);
        creditsHiddenPos = new Vector22(playHiddenPos);
        creditsPos = new Vector22(creditsShownPos);

        backShownPos = new Vector22(moreShownPos);
        backHiddenPos = new Vector22(moreHiddenPos);
        backPos = new Vector22(backShownPos);
        facebookArea = new Point();
        // Top-left web-link region bounds, from percentages of the screen size.
        facebookArea.x = Game.percentOfWidth(10.0f);
        facebookArea.y = Game.percentOfHeight(10.0f);
        exitArea = new Point(680, 55);
        // The image is centred horizontally and then shifted 100 to the left. With a 1280-wide
        // screen and a 200-wide image, x = 640 - 100 - 100 = 440; y sits at 83% of the height.
        removeAdsPos = new Point((GameManager.screenWidth / 2 - removeAdsImage.getWidth() / 2) - 100,
                GameManager.screenHeight * 0.83f);

        // touch polygons of the four menu slots
        playAreas = new Point[]{new Point(524, 210), new Point(800, 267), new Point(800, 316), new Point(514, 259)};
        scoresAreas = new Point[]{new Point(515, 263), new Point(800, 321), new Point(800, 371), new Point(505, 308)};
        helpAreas = new Point[]{new Point(504, 314), new Point(800, 374), new Point(800, 424), new Point(495, 361)};
        moreAreas = new Point[]{new Point(495, 367), new Point(800, 429), new Point(800, 480), new Point(485, 416)};
        // Start of the 750 ms gate checked at the top of update().
        animStartTime = PlatformService.getTimeMillis();
        // Runs 16 updates (i from 0 to 15) on both skeletons, so they start advanced by the same
        // amount and stay in step.
        for (int i = 0; i <= 15; i++) {
            bikerAnim.update();
            bikerShadowAnim.update();
        }
        // Places the shared overlay at 2% of width and 85% of height; unload() releases it.
        com.taltavik.engine.Game.game.overlay.setPosition((int) (GameManager.screenWidth * 0.02f), (int) (GameManager.screenHeight * 0.85f));
    }

    @Override
    public final void update() {
        // Recomputed each update from moveSpeed.
        step = moveSpeed * 1.0f;

        currentTime = PlatformService.getTimeMillis();

        // Before 750 ms nothing below runs. Flags set by touches or pause() in that time stay set
        // and are handled once the gate opens.
        if (currentTime - animStartTime >= 750L) {
            // Back, the exit request and the pending exit are handled one per update, in this
            // order. An exit chosen in the dialog therefore takes effect on a later update.
            if (backPressed) {
                if (menuState == 501) {
                    showExitPrompt();
                } else {
                    requestBack();
                }
                backPressed = false;
            } else if (exitRequested) {
                showExitPrompt();
                exitRequested = false;
            } else if (exitPending) {
                exitPending = false;
                Game.disposeMenuMusic();
                // unload() nulls the slot vectors, so the return is needed to keep the slide code
                // below from reaching them.
                this.unload();
                PlatformService.exitGame();
                return;
            }
            // Each menu state has two branches. When interactive is true, slots go from the shown
            // endpoint to the hidden one. When it is false, the endpoints are swapped, and the
            // pending action fires at the end.
            if (menuState == 501) {
                if (MenuScreen.interactive) {
                    // Each moveToward call is reached only after the previous one returns true, so
                    // the four slots move one after another, first slot first.
                    if (Vector22.moveToward(playPos, playShownPos, playHiddenPos, step)) {
                        if (Vector22.moveToward(scoresPos, scoresShownPos, scoresHiddenPos, step)) {
                            if (Vector22.moveToward(helpPos, helpShownPos, helpHiddenPos, step)) {
                                Vector22.moveToward(morePos, moreShownPos, moreHiddenPos, step);
                            }
                        }
                    }
                } else if (!interactive) {
                    // Once all four calls return true and the last slot's x is at least its shown
                    // x (811), the first set pending flag decides the next state or view.
                    if (Vector22.moveToward(playPos, playHiddenPos, playShownPos, step)) {
                        if (Vector22.moveToward(scoresPos, scoresHiddenPos, scoresShownPos, step)) {
                            if (Vector22.moveToward(helpPos, helpHiddenPos, helpShownPos, step)) {
                                if (Vector22.moveToward(morePos, moreHiddenPos, moreShownPos, step)) {
                                    if (morePos.x >= moreShownPos.x) {
                                        // Set before the action, so a new menu state starts with
                                        // the interactive slide.
                                        interactive = true;
                                        if (openPlayMenuPending) {
                                            menuState = 502;
                                            openPlayMenuPending = false;
                                        } else if (openScoresPending) {
                                            openScoresPending = false;
                                            // Leaves the menu for view 207.
                                            Game.switchView(207);
                                        } else if (openHelpPending) {
                                            openHelpPending = false;
                                            // Help clears interactive again before switching to
                                            // view 203, so the main menu stays in this branch.
                                            MenuScreen.interactive = false;
                                            Game.switchView(203);
                                        } else if (openMoreMenuPending) {
                                            menuState = 503;
                                            openMoreMenuPending = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (menuState == 502) {
                if (MenuScreen.interactive) {
                    if (Vector22.moveToward(storyPos, storyShownPos, storyHiddenPos, step)) {
                        if (Vector22.moveToward(survivalPos, survivalSlotShownPos, survivalSlotHiddenPos, step)) {
                            if (Vector22.moveToward(soundPos, soundShownPos, soundHiddenPos, step)) {
                                Vector22.moveToward(backPos, backShownPos, backHiddenPos, step);
                            }
                        }
                    }
                } else if (!interactive) {
                    if (Vector22.moveToward(storyPos, storyHiddenPos, storyShownPos, step)) {
                        if (Vector22.moveToward(survivalPos, survivalSlotHiddenPos, survivalSlotShownPos, step)) {
                            if (Vector22.moveToward(soundPos, soundHiddenPos, soundShownPos, step)) {
                                if (Vector22.moveToward(backPos, backHiddenPos, backShownPos, step)) {
                                    // The sub-menus gate on the back slot, which uses the fourth
                                    // slot's endpoints.
                                    if (backPos.x >= backShownPos.x) {
                                        if (startStoryPending) {
                                            // Story was chosen; world 601 was already stored by
                                            // the touch.
                                            Game.switchView(204);
                                            startStoryPending = false;
                                        } else if (startSurvivalPending) {
                                            Game.playClickSound();
                                            // Survival: selects world 602, loads level settings 0
                                            // and switches to view 200.
                                            GameScreen.worldId = 602;
                                            LevelConfig.loadLevelSettings(0);
                                            Game.switchView(200);
                                            startSurvivalPending = false;
                                        } else if (returnToMainPending) {
                                            returnToMainPending = false;
                                            // Back returns to the main menu, which then takes its
                                            // interactive slide.
                                            menuState = 501;
                                        }
                                        // Reset after every completion, even one with no flag set.
                                        interactive = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (menuState == 503) {
                if (MenuScreen.interactive) {
                    if (Vector22.moveToward(creditsPos, creditsShownPos, creditsHiddenPos, step)) {
                        if (Vector22.moveToward(feedbackPos, feedbackShownPos, feedbackHiddenPos, step)) {
                            if (Vector22.moveToward(moreGamesPos, moreGamesShownPos, moreGamesHiddenPos, step)) {
                                Vector22.moveToward(backPos, backShownPos, backHiddenPos, step);
                            }
                        }
                    }
                } else if (!interactive) {
                    if (Vector22.moveToward(creditsPos, creditsHiddenPos, creditsShownPos, step)) {
                        if (Vector22.moveToward(feedbackPos, feedbackHiddenPos, feedbackShownPos, step)) {
                            if (Vector22.moveToward(moreGamesPos, moreGamesHiddenPos, moreGamesShownPos, step)) {
                                if (Vector22.moveToward(backPos, backHiddenPos, backShownPos, step)) {
                                    if (backPos.x >= backShownPos.x) {
                                        if (openCreditsPending) {
                                            // Credits switch to view 206, while rate and more-apps
                                            // open external targets and leave the menu in state
                                            // 503.
                                            Game.switchView(206);
                                            openCreditsPending = false;
                                        } else if (rateAppPending) {
                                            PlatformService.rateApp();
                                            rateAppPending = false;
                                        } else if (moreAppsPending) {
                                            PlatformService.openURL("http://www.studio.example/moreapps.php");
                                            moreAppsPending = false;
                                        } else if (returnToMainPending) {
                                            menuState = 501;
                                            returnToMainPending = false;
                                        }
                                        // Reset after every completion, even one with no flag set.
                                        interactive = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Null checks matter because unload() clears both skeletons.
            if (bikerAnim != null) {
                bikerAnim.update();
            }

            if (bikerShadowAnim != null) {
                bikerShadowAnim.update();
            }
        }
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch g) {

        Bitmap2.fillRect(g,0, 0, GameManager.screenWidth, GameManager.screenHeight, 0, 0, 0);

        if (backgroundFrames != null) {
            // Offset by -1, -2 from the top-left corner.
            Bitmap2.drawEntity(g,backgroundFrames[0], -1.0f, -2.0f);
            if (bikerShadowAnim != null) {
                SpineSkeleton.render(g,bikerShadowAnim.skeleton);
            }

            if (bikerAnim != null) {
                SpineSkeleton.render(g,bikerAnim.skeleton);
            }

            if (menuState == 501) {
                Bitmap2.draw(g,playImage, (int) playPos.x, (int) playPos.y);
                Bitmap2.draw(g,scoresImage, (int) scoresPos.x, (int) scoresPos.y);
                Bitmap2.draw(g,helpImage, (int) helpPos.x, (int) helpPos.y);
                Bitmap2.draw(g,moreImage, (int) morePos.x, (int) morePos.y);
                // Shown only when Game.soundActive is false, the same condition that gates the
                // analytics event for a touch on this image.
                if (!Game.soundActive) {
                    Bitmap2.draw(g,removeAdsImage, (int) removeAdsPos.x, (int) removeAdsPos.y);
                }
            } else if (menuState == 502) {
                Bitmap2.draw(g,storyImage, (int) storyPos.x, (int) storyPos.y);
                Bitmap2.draw(g,survivalImage, (int) survivalPos.x, (int) survivalPos.y);
                // The sound slot shows whichever image matches Game.audioEnabled, so a toggle in
                // onTouchDown is visible on the next draw.
                if (Game.audioEnabled) {
                    Bitmap2.draw(g,soundOnImage, (int) soundPos.x, (int) soundPos.y);
                } else {
                    Bitmap2.draw(g,soundOffImage, (int) soundPos.x, (int) soundPos.y);
                }
                Bitmap2.draw(g,backImage, (int) backPos.x, (int) backPos.y);
            } else if (menuState == 503) {
                Bitmap2.draw(g,creditsImage, (int) creditsPos.x, (int) creditsPos.y);
                Bitmap2.draw(g,feedbackImage, (int) feedbackPos.x, (int) feedbackPos.y);
                Bitmap2.draw(g,moreGamesImage, (int) moreGamesPos.x, (int) moreGamesPos.y);
                Bitmap2.draw(g,backImage, (int) backPos.x, (int) backPos.y);
            }
        }
    }

    @Override
    public final void keyPressed(int key) {
    }

    @Override
    public final void keyReleased(int key) {
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y) {
        if (x < facebookArea.x && y < facebookArea.y) {
            Game.playClickSound();
            PlatformService.openURL("https://www.facebook.com/ExampleStudio");
        } else if (x > exitArea.x && y < exitArea.y) {
            exitRequested = true;
        }

        // Slot hit tests use the four polygons; which action a slot means depends on menuState.
        Point touchPoint = new Point(x, y);
        if (menuState == 501) {
            if (Point.isInsidePolygon(touchPoint, playAreas)) {
                Game.playClickSound();
                openPlayMenuPending = true;
                MenuScreen.interactive = false;
            } else if (Point.isInsidePolygon(touchPoint, scoresAreas)) {
                Game.playClickSound();
                openScoresPending = true;
                MenuScreen.interactive = false;
            } else if (Point.isInsidePolygon(touchPoint, helpAreas)) {
                Game.playClickSound();
                openHelpPending = true;
                MenuScreen.interactive = false;
            } else if (Point.isInsidePolygon(touchPoint, moreAreas)) {
                Game.playClickSound();
                MenuScreen.interactive = false;
                openMoreMenuPending = true;
            }
            // Rectangle test using the image size at removeAdsPos, for example x from 440 to 640
            // for a 200-wide image at x 440.
            if (x >= removeAdsPos.x && x <= removeAdsPos.x + removeAdsImage.getWidth() &&
                    y >= removeAdsPos.y && y <= removeAdsPos.y + removeAdsImage.getHeight()) {
                if (!Game.soundActive) {
                    Analytics.logEvent("remove_ads", "");
                }
            }
        } else if (menuState == 502) {
            if (Point.isInsidePolygon(touchPoint, playAreas)) {
                Game.playClickSound();
                // The world is chosen at touch time, before the slide finishes.
                GameScreen.worldId = 601;
                MenuScreen.interactive = false;
                startStoryPending = true;
            } else if (Point.isInsidePolygon(touchPoint, scoresAreas)) {
                Game.playClickSound();
                GameScreen.worldId = 602;
                // Marks that play was chosen; unload() then also disposes the menu music.
                Game.gameplayChosen = true;
                MenuScreen.interactive = false;
                startSurvivalPending = true;
            } else if (Point.isInsidePolygon(touchPoint, helpAreas)) {
                // all sound flags follow the toggled audio state
                boolean soundOn = !Game.audioEnabled;
                Game.audioEnabled = soundOn;
                Game.musicEnabled = soundOn;
                Game.sfxEnabled = soundOn;

                // Played after the flags are updated, then menu music is resumed or paused to
                // match the new state.
                Game.playClickSound();
                if (Game.musicEnabled) {
                    Game.resumeMenuMusic();
                } else {
                    Game.pauseMenuMusic();
                }
            } else if (Point.isInsidePolygon(touchPoint, moreAreas)) {
                // The fourth slot is Back in this sub-menu.
                requestBack();
            }
        } else if (menuState == 503) {
            if (Point.isInsidePolygon(touchPoint, playAreas)) {
                Game.playClickSound();
                MenuScreen.interactive = false;
                openCreditsPending = true;
            } else if (Point.isInsidePolygon(touchPoint, scoresAreas)) {
                Game.playClickSound();
                MenuScreen.interactive = false;
                rateAppPending = true;
            } else if (Point.isInsidePolygon(touchPoint, helpAreas)) {
                Game.playClickSound();
                MenuScreen.interactive = false;
                moreAppsPending = true;
            } else if (Point.isInsidePolygon(touchPoint, moreAreas)) {
                // The fourth slot is Back in this sub-menu.
                requestBack();
            }
        }
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y) {
    }

    @Override
    public final void onTouchDragged(int pointer, int x, int y) {
    }

    @Override
    public final void pause() {
        backPressed = true;
    }

    @Override
    public final void resume() {
        // Stops the menu music on resume.
        Game.stopMenuMusic();
    }

    @Override
    public final void load() {
        // Restarts the menu music when the screen is loaded.
        Game.restartMenuMusic();
    }

    @Override
    public final void unload() {

        GlThreadDisposer.disposeParts(backgroundFrames);
        GlThreadDisposer.disposeBitmap(feedbackImage);
        GlThreadDisposer.disposeBitmap(survivalImage);
        GlThreadDisposer.disposeBitmap(storyImage);
        GlThreadDisposer.disposeBitmap(soundOnImage);
        GlThreadDisposer.disposeBitmap(soundOffImage);
        GlThreadDisposer.disposeBitmap(scoresImage);
        GlThreadDisposer.disposeBitmap(playImage);
        GlThreadDisposer.disposeBitmap(moreGamesImage);
        GlThreadDisposer.disposeBitmap(moreImage);
        GlThreadDisposer.disposeBitmap(backImage);
        GlThreadDisposer.disposeBitmap(creditsImage);
        GlThreadDisposer.disposeBitmap(helpImage);
        GlThreadDisposer.disposeBitmap(removeAdsImage);
        GlThreadDisposer.disposeNode(bikerAnim);
        GlThreadDisposer.disposeNode(bikerShadowAnim);
        // interactive is static, so it is reset here; otherwise the next menu would start with a
        // pending-action slide.
        MenuScreen.interactive = true;
        backgroundFrames = null;
        feedbackImage = null;
        survivalImage = null;
        storyImage = null;
        soundOnImage = null;
        soundOffImage = null;
        scoresImage = null;
        playImage = null;
        moreGamesImage = null;
        moreImage = null;
        backImage = null;
        creditsImage = null;
        helpImage = null;
        removeAdsImage = null;
        playShownPos = null;
        feedbackShownPos = null;
        survivalPos = null;
        storyHiddenPos = null;
        playHiddenPos = null;
        scoresHiddenPos = null;
        moreShownPos = null;
        helpHiddenPos = null;
        playPos = null;
        moreHiddenPos = null;
        scoresShownPos = null;
        helpShownPos = null;
        scoresPos = null;
        helpPos = null;
        morePos = null;
        creditsShownPos = null;
        creditsHiddenPos = null;
        feedbackHiddenPos = null;
        survivalSlotShownPos = null;
        survivalSlotHiddenPos = null;
        feedbackPos = null;
        storyShownPos = null;
        storyPos = null;
        soundShownPos = null;
        soundHiddenPos = null;
        soundPos = null;
        moreGamesShownPos = null;
        moreGamesHiddenPos = null;
        moreGamesPos = null;
        creditsPos = null;
        backShownPos = null;
        backHiddenPos = null;
        backPos = null;
        playAreas = null;
        scoresAreas = null;
        helpAreas = null;
        moreAreas = null;
        facebookArea = null;
        exitArea = null;
        bikerAnim = null;
        bikerShadowAnim = null;
        // Menu music is disposed here only when survival was chosen; the exit path in update()
        // disposes it separately.
        if (Game.gameplayChosen) {
            Game.disposeMenuMusic();
        }
        // Releases the overlay that the constructor positioned.
        com.taltavik.engine.Game.game.overlay.release();
    }

    /**
     * Shared Back action: plays the click and marks a return to state 501, which update() runs
     * after the slide completes.
     */
    private void requestBack() {
        Game.playClickSound();
        MenuScreen.interactive = false;
        returnToMainPending = true;
    }

    public final void showExitPrompt() {
        // If an "end" event is scheduled and Game.resumeMiddle is false, it sets the end and
        // return-to-menu flags and fires the event; resumeFromAd later turns endRequested into
        // exitPending. Otherwise it shows a Yes/No dialog.
        Game.playClickSound();
        if (EventTrigger.isScheduled("end") && !Game.resumeMiddle) {
            com.taltavik.engine.Game.game.endRequested = true;
            com.taltavik.engine.Game.game.resumeToMenu = true;
            EventTrigger.trigger("end");
        } else {
            int option = PlatformService.showDialog("Exit", "Are you sure you want to quit?",  new String[]{"Yes", "No"});
            // Index 0 is "Yes", the first option in the array.
            if (option == 0) {
                exitPending = true;
                // The music is stopped only when audio is enabled and a music object exists.
                if (Game.audioEnabled && Game.menuMusic != null) {
                    Game.menuMusic.stop();
                }
            }
        }
    }

    /**
     * Runs on the return from an ad shown over this menu. After the exit through the "end"
     * placement the app ends as the dialog's Yes does.
     */
    public final void resumeFromAd() {
        if (com.taltavik.engine.Game.game.endRequested) {
            exitPending = true;
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch g) {
    }

    @Override
    public final void handleSwipe(int swipeDir) {
    }

}
