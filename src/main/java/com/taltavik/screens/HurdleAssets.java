/*
 * Holds, as static fields, the images, sprite frames, Spine data and layout points that the hurdle
 * gameplay screens share, and loads or releases them in groups. The game-over, result and pause
 * groups each have a load method that fills their fields and a dispose method that hands the same
 * bitmaps to GlThreadDisposer and then nulls the fields, so a group must be loaded again before it
 * is drawn. loadObjectTiles picks level assets by tile id and reads Spine atlases through
 * loadAtlas, which passes texture creation to the main thread when called from any other thread.
 * The centring helpers write into shared Point fields that must already be assigned.
 */
package com.taltavik.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.ResourceLoader;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.game.Point;
import com.taltavik.game.TextRenderer;

public final class HurdleAssets {
    public static int hudState;
    public static int hudTimer;
    public static Bitmap2 hudPanelImage;
    public static Point hudPanelPos;
    public static Point hudPanelOffset;
    public static Bitmap2 hudLabelImage;
    public static Point hudLabelPos;
    public static Point hudLabelOffset;
    public static Bitmap2 hudIconImage;
    public static Point hudIconPos;
    public static Bitmap2 hudBadgeImage;
    public static Point hudBadgePos;
    public static Bitmap2 hudMarkerImage;
    public static Point hudMarkerPos;
    public static Bitmap2 pauseSlotImage;
    public static Bitmap2 pauseButtonImage;
    public static Point pauseSlotPos;
    public static Point pauseButtonPos;
    public static Point pauseSlotOffset;
    public static Bitmap2 restartSlotImage;
    public static Bitmap2 restartButtonImage;
    public static Point restartSlotPos;
    public static Point restartButtonPos;
    public static Point restartSlotOffset;
    public static Bitmap2 hudOverlayImage;
    public static Point hudOverlayPos;

    public static SpriteFrame[] pauseAnimFrames;
    public static Bitmap2 pauseRestartImage;
    public static Point pauseRestartPos;
    public static Point pauseRestartOffset;
    public static Bitmap2 pauseResumeImage;
    public static Point pauseResumePos;
    public static Point pauseResumeOffset;
    public static Bitmap2 pauseQuitImage;
    public static Point pauseQuitPos;
    public static Point pauseQuitOffset;
    public static Bitmap2 pauseBoyImage;
    public static Point pauseBoyPos;
    public static Point pauseBoyOffset;
    public static Bitmap2 pauseMusicOffImage;
    public static Bitmap2 pauseMusicOnImage;
    public static Point pauseMusicPos;
    public static Point pauseMusicOffset;
    public static Bitmap2 pauseSfxOffImage;
    public static Bitmap2 pauseSfxOnImage;
    public static Point pauseSfxPos;
    public static Point pauseSfxOffset;
    public static Bitmap2 backButtonImage;
    public static Point backButtonPos;
    public static Bitmap2 resetImage;
    public static Point resetPos;
    public static Bitmap2 controlButtonImage;
    public static Point controlButtonPos;
    public static Point controlButtonOffset;
    public static Bitmap2 pauseOverlayImage;
    public static Point pauseOverlayPos;
    public static Point pauseOverlayOffset;
    public static Point pauseTitlePos;
    static int pauseMenuState = 0;
    static int pauseMenuIndex = 0;
    static int pauseMenuTimer = 0;
    static int pauseMenuOffsetX = 0;
    static int pauseMenuOffsetY = 0;

    public static Point controlsLeftPos;
    public static Point controlsRightPos;
    public static Point controlsJumpPos;
    public static Point controlsTitlePos;
    public static Point controlsBackPos;
    public static Point[] controlsPositions;


    public static Point resultBgPos;
    public static Point resultPanelPos;
    public static Point resultTitlePos;
    public static Point resultScorePos;

    public static Bitmap2 failBoyImage;
    public static Point failBoyPos;
    public static Point failBoyOffset;
    public static Bitmap2 resultPauseBgImage;
    public static Point resultPauseBgPos;
    public static Point resultPauseBgOffset;
    public static Bitmap2 resultMsgImage;
    public static Point resultMsgPos;
    public static Point resultMsgOffset;
    public static Bitmap2 trophyLostImage;
    public static Bitmap2 trophyImage;

    public static Bitmap2 resultRestartImage;
    public static Bitmap2 resultQuitImage;
    public static Bitmap2 resultNextImage;
    public static Bitmap2 headLostImage;
    public static Bitmap2 headImage;

    public static Bitmap2 smallStarImage;

    public static Bitmap2 bigStarImage;

    public static Bitmap2 bigStarLostImage;
    public static Point resultRestartPos;
    public static Point resultQuitPos;
    public static Point resultNextPos;
    public static Point resultTrophyPos;
    public static Point resultHeadPos;
    public static Point resultBigStarPos;
    public static Point[] resultSmallStarPositions;
    public static Point resultStarsPos;
    public static Point resultScoreTextPos;
    public static Point resultBestTextPos;
    public static Bitmap2 smallStarLostImage;

    public static Bitmap2 hurdleStopImage;

    public static SpriteFrame[] springFrames1;
    public static SpriteFrame[] springFrames2;

    public static Bitmap2[] endpointImages;

    public static Bitmap2[] startpointImages;

    public static Bitmap2[] checkpointImages;
    public static SpriteFrame[] starFrames;
    public static SpriteFrame[] starBlowFrames;

    public static Bitmap2[] trophyImages;

    public static SpriteFrame[] trophyBlowFrames;
    public static SpriteFrame[] followerFrames;
    public static Bitmap2[] busImages;

    public static SpineSkeleton carSpine;
    public static SpineSkeleton crowSpine;
    public static SpriteFrame[] skaterFrames;
    public static SpriteFrame[] fireHydrantFrames;
    public static SpriteFrame[] barrelFrames;
    public static SpriteFrame[] barrierFrames;
    public static SpriteFrame[] stoneFrames;
    public static SpriteFrame[] cactusPotFrames;
    public static SpriteFrame[] cactusSmallFrames;
    public static SpriteFrame[] cartFrames;
    public static SpriteFrame[] dustbinFrames;
    public static SpriteFrame[] turtleFrames1;
    public static SpriteFrame[] turtleFrames2;
    public static SpriteFrame[] fenceFrames;
    public static SpriteFrame[] garbageCanFrames;
    public static SpriteFrame[] hayBaleFrames;
    public static SpriteFrame[] logsHorizontalFrames;
    public static SpriteFrame[] logsVerticalFrames;
    public static SpriteFrame[] signFrames;
    public static SpriteFrame[] signConstFrames;
    public static SpriteFrame[] signHornFrames;
    public static SpriteFrame[] trafficConeFrames;
    public static SpriteFrame[] treeFrames;
    public static SpriteFrame[] trollyFrames;
    public static SpriteFrame[] snowmanFrames;
    public static SpriteFrame[] spikesFrames;
    public static SpriteFrame[] skullFrames;
    public static SpineSkeleton dogSpine;
    public static TextureAtlas birdFrontAtlas;
    public static SkeletonData birdFrontSkeleton;
    public static TextureAtlas birdBackAtlas;
    public static SkeletonData birdBackSkeleton;
    public static TextureAtlas bullAtlas;

    public static SkeletonData bullSkeleton;

    public static SpineSkeleton boulderSpine;

    public static SpriteFrame[] gameOverFrames;
    public static Bitmap2 gameOverBgImage;
    public static Point gameOverBgPos;
    public static Bitmap2 gameOverTitleImage;
    public static Point gameOverTitlePos;
    public static Bitmap2 pauseBgImage;
    public static Point pauseBgPos;
    public static Point pauseBgOffset;
    public static Bitmap2 clearQuitImage;
    public static Bitmap2 clearRestartImage;
    public static Bitmap2 showRankImage;
    public static Bitmap2 postOnFbImage;
    public static Bitmap2 gameOverNameTextImage;
    public static Bitmap2 gameOverScoreTextImage;
    public static Bitmap2 scoreboardImage;
    public static Point clearQuitPos;
    public static Point clearRestartPos;
    public static Point showRankPos;
    public static Point postOnFbPos;
    public static Point gameOverNameTextPos;
    public static Point gameOverScoreTextPos;
    public static Point scoreboardPos;
    public static Point scoreboardRowPos;
    public static Point scoreboardNamePos;
    public static Point scoreboardScorePos;
    public static Point scoreboardRankPos;
    public static Point playerNamePos;
    public static Point playerScorePos;
    public static Point playerRankPos;
    public static Point titleTextPos;
    public static Point subtitleTextPos;
    public static Point messageTextPos;
    public static Point hintTextPos;
    /**
     * Written by the runnable posted from loadAtlas and polled by the loading thread; volatile
     * makes that cross-thread write visible to the polling loop.
     */
    static volatile boolean atlasLoaded = false;

    /**
     * This load has no guard, so each call builds new bitmaps and replaces the references the
     * fields held before.
     */
    public static void loadGameOverImages() {
        // The same pause background file is also loaded by the result and pause groups into their
        // own fields, so each group owns and disposes its own copy.
        pauseBgImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");

        clearRestartImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_restart.png");
        clearQuitImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_quit.png");

        showRankImage = new Bitmap2("/Images/GUI/GamePlayView/GameOverScreen/show_rank.png");
        postOnFbImage = new Bitmap2("/Images/GUI/GamePlayView/GameOverScreen/post_on_fb.png");

        gameOverNameTextImage = new Bitmap2("/Images/GUI/GamePlayView/GameOverScreen/gameOver_nameText.png");
        gameOverScoreTextImage = new Bitmap2("/Images/GUI/GamePlayView/GameOverScreen/gameOver_scoreText.png");
        scoreboardImage = new Bitmap2("/Images/GUI/GamePlayView/GameOverScreen/scoreboard.png");
    }

    /**
     * Disposes every bitmap that loadGameOverImages creates and then nulls each field, so drawing
     * this group afterwards needs another load first.
     */
    public static void disposeGameOverImages() {
        GlThreadDisposer.disposeBitmap(pauseBgImage);

        GlThreadDisposer.disposeBitmap(clearRestartImage);
        GlThreadDisposer.disposeBitmap(clearQuitImage);

        GlThreadDisposer.disposeBitmap(showRankImage);
        GlThreadDisposer.disposeBitmap(postOnFbImage);

        GlThreadDisposer.disposeBitmap(gameOverNameTextImage);
        GlThreadDisposer.disposeBitmap(gameOverScoreTextImage);
        GlThreadDisposer.disposeBitmap(scoreboardImage);

        pauseBgImage = null;

        clearRestartImage = null;
        clearQuitImage = null;

        showRankImage = null;
        postOnFbImage = null;

        gameOverNameTextImage = null;
        gameOverScoreTextImage = null;
        scoreboardImage = null;
    }


    /**
     * Loads the result-screen images once, and picks the failure or clear message from the flag.
     */
    public static void loadResultImages(boolean failed) {
        // resultPauseBgImage acts as the loaded marker: while it is non-null, further calls do
        // nothing, so the failed flag only takes effect on a load after disposeResultImages.
        if (resultPauseBgImage == null) {
            resultPauseBgImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");

            // failBoyImage is set only on a failed result; after a clear it keeps its previous
            // value, which is null once the group has been disposed.
            if (failed) {
                resultMsgImage = new Bitmap2("/Images/GUI/GamePlayView/FailedScreen/fail_msg.png");
                failBoyImage = new Bitmap2("/Images/GUI/GamePlayView/FailedScreen/fail_boy.png");
            } else {
                resultMsgImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_msg.png");
            }

            resultRestartImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_restart.png");
            resultQuitImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_quit.png");
            resultNextImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_next.png");

            bigStarLostImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar_lost.png");
            bigStarImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_bigstar.png");
            trophyLostImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_trophy_lost.png");
            trophyImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_trophy.png");
            headLostImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_head_lost.png");
            headImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_head.png");
            smallStarImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar.png");
            smallStarLostImage = new Bitmap2("/Images/GUI/GamePlayView/ClearScreen/clear_smallstar_lose.png");
        }
    }

    /**
     * Releases every image that loadResultImages can create, including failBoyImage, which may be
     * null when the last load was a clear.
     */
    public static void disposeResultImages() {
        GlThreadDisposer.disposeBitmap(resultPauseBgImage);
        GlThreadDisposer.disposeBitmap(resultMsgImage);
        GlThreadDisposer.disposeBitmap(failBoyImage);
        GlThreadDisposer.disposeBitmap(resultRestartImage);
        GlThreadDisposer.disposeBitmap(resultQuitImage);
        GlThreadDisposer.disposeBitmap(resultNextImage);

        GlThreadDisposer.disposeBitmap(trophyLostImage);
        GlThreadDisposer.disposeBitmap(trophyImage);
        GlThreadDisposer.disposeBitmap(headLostImage);
        GlThreadDisposer.disposeBitmap(headImage);
        GlThreadDisposer.disposeBitmap(smallStarImage);
        GlThreadDisposer.disposeBitmap(smallStarLostImage);
        GlThreadDisposer.disposeBitmap(bigStarImage);
        GlThreadDisposer.disposeBitmap(bigStarLostImage);


        // Nulling resultPauseBgImage clears the marker that loadResultImages checks, so the next
        // call loads the group again.
        resultPauseBgImage = null;
        resultMsgImage = null;
        failBoyImage = null;
        resultRestartImage = null;
        resultQuitImage = null;
        resultNextImage = null;

        trophyLostImage = null;
        trophyImage = null;
        // These assignments copy fields that were nulled just above, so every result field ends up
        // null.
        headLostImage = trophyLostImage;
        headImage = trophyImage;
        smallStarImage = null;
        smallStarLostImage = null;
        bigStarImage = trophyImage;
        bigStarLostImage = trophyLostImage;

    }

    /**
     * pauseResumeImage is the loaded marker for this group: the whole block runs only while it is
     * null, so repeated calls cost nothing until disposePauseImages runs.
     */
    public static void loadPauseImages() {
        if (pauseResumeImage == null) {
            pauseResumeImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_resume.png");
            pauseBoyImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_boy.png");

            pauseMusicOffImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pauseMusic_Off.png");
            pauseMusicOnImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pauseMusic_On.png");
            pauseSfxOffImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pauseSFX_Off.png");
            pauseSfxOnImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pauseSFX_On.png");

            pauseRestartImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_restart.png");
            pauseQuitImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_quit.png");

            controlButtonImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/control_button.png");
            // The back button is read from the general GUI folder rather than the pause folder,
            // but it is still owned and disposed by this group.
            backButtonImage = new Bitmap2("/Images/GUI/back_button.png");
            resetImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/reset.png");

            // pauseOverlayImage gets its own bitmap from the pause background file, separate from
            // pauseBgImage and resultPauseBgImage.
            pauseOverlayImage = new Bitmap2("/Images/GUI/GamePlayView/PauseScreen/pause_bg.png");
        }
    }

    /**
     * Disposes all twelve pause bitmaps and then nulls them; nulling pauseResumeImage lets
     * loadPauseImages build the group again.
     */
    public static void disposePauseImages() {
        GlThreadDisposer.disposeBitmap(pauseResumeImage);
        GlThreadDisposer.disposeBitmap(pauseBoyImage);
        GlThreadDisposer.disposeBitmap(pauseMusicOffImage);
        GlThreadDisposer.disposeBitmap(pauseMusicOnImage);
        GlThreadDisposer.disposeBitmap(pauseSfxOffImage);
        GlThreadDisposer.disposeBitmap(pauseSfxOnImage);
        GlThreadDisposer.disposeBitmap(pauseRestartImage);
        GlThreadDisposer.disposeBitmap(pauseQuitImage);
        GlThreadDisposer.disposeBitmap(controlButtonImage);
        GlThreadDisposer.disposeBitmap(backButtonImage);
        GlThreadDisposer.disposeBitmap(resetImage);
        GlThreadDisposer.disposeBitmap(pauseOverlayImage);

        pauseResumeImage = null;
        pauseBoyImage = null;
        pauseMusicOffImage = null;
        pauseMusicOnImage = null;
        pauseSfxOffImage = null;
        pauseSfxOnImage = null;
        pauseRestartImage = null;
        pauseQuitImage = null;

        controlButtonImage = null;
        backButtonImage = null;
        resetImage = null;
        pauseOverlayImage = null;
    }

    /**
     * Loads the assets named by a level's tile ids, one switch case per id, and stores them in the
     * matching static fields.
     */
    public static void loadObjectTiles(int[] tileIds) {
        // The stop image is reloaded on every call, whatever ids are passed.
        hurdleStopImage = new Bitmap2("/Images/GameObjects/Hurdle/stop.png");
        // Ids that no case names fall to the default and load nothing; a repeated id runs its case
        // again and replaces the earlier asset, except for the bull, which keeps its first load.
        for (int tileId : tileIds) {
            Logger.logObject("Loading object tileID: " + tileId);
            switch (tileId) {
                case 420:
                    endpointImages = new Bitmap2[1];
                    endpointImages[0] = new Bitmap2("/Images/GameObjects/EndOfLevel/endpoint.png");
                    break;
                case 433:
                    startpointImages = new Bitmap2[1];
                    startpointImages[0] = new Bitmap2("/Images/GameObjects/Spawn/startpoint.png");
                    break;
                case 434:
                    checkpointImages = new Bitmap2[1];
                    checkpointImages[0] = new Bitmap2("/Images/GameObjects/Checkpoint/checkpoint.png");
                    break;
                case 435:
                    cartFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/cart");
                    break;
                case 436:
                    stoneFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/stone");
                    break;
                case 437:
                    logsVerticalFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/logs_vertical");
                    break;
                case 438:
                    cactusSmallFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/cactus_small");
                    break;
                case 439:
                    signFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/sign");
                    break;
                case 440:
                    trafficConeFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/traffic_cone");
                    break;
                case 441:
                    skullFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/skull");
                    break;
                case 442:
                    // The turtle sheet must parse to at least two frames: frame 0 goes to
                    // turtleFrames1 and frame 1 to turtleFrames2, each as a one-element array.
                    SpriteFrame[] parseSprites = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/turtle");
                    turtleFrames1 = new SpriteFrame[1];
                    turtleFrames2 = new SpriteFrame[1];
                    turtleFrames1[0] = parseSprites[0];
                    turtleFrames2[0] = parseSprites[1];
                    break;
                case 443:
                    fireHydrantFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/fireHydrant");
                    break;
                case 444:
                    hayBaleFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/hay_bale");
                    break;
                case 445:
                    fenceFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/fence");
                    break;
                case 446:
                    barrelFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/barrel_steel");
                    break;
                case 447:
                    busImages = new Bitmap2[1];
                    busImages[0] = new Bitmap2("/Images/GameObjects/Hurdle/bus.png");
                    break;
                case 448:
                    starFrames = SpriteFrame.parseSprites("/Images/GameObjects/Star/star");
                    starBlowFrames = SpriteFrame.parseSprites("/Images/GameObjects/Star/blow");
                    break;
                case 449:
                    treeFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/tree");
                    break;
                case 450:
                    signHornFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/sign_horn");
                    break;
                case 451:
                    signConstFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/sign_const");
                    break;
                case 452:
                    dustbinFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/dustbin");
                    break;
                case 453:
                    barrierFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/barrier");
                    break;
                case 454:
                // Both bull ids share one atlas and skeleton, and the null check on bullAtlas
                // makes the second id, or a later call, skip reloading; nothing in this class
                // resets bullAtlas.
                case 482:
                    if (bullAtlas == null) {
                        bullAtlas = loadAtlas("Spine/Bull/Bull.atlas");
                        SkeletonJson bullJson = new SkeletonJson(bullAtlas);
                        // Spine's SkeletonJson applies this scale while reading, so bones and
                        // attachments come in at one tenth of their stored size.
                        bullJson.setScale(0.1f);
                        bullSkeleton = bullJson.readSkeletonData(Gdx.files.internal("Spine/Bull/Bull.json"));
                        break;
                    }
                    break;
                case 455:
                    cactusPotFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/cactus_pot");
                    break;
                case 456:
                    dogSpine = new SpineSkeleton("Spine/Dog", 0.15f);
                    break;
                case 457:
                    garbageCanFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/garbage_can");
                    break;
                case 459:
                    logsHorizontalFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/logs_horizontal");
                    break;
                case 460:
                    spikesFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/spikes");
                    break;
                case 461:
                    springFrames1 = SpriteFrame.parseSprites("/Images/GameObjects/Spring/frame_1");
                    springFrames2 = SpriteFrame.parseSprites("/Images/GameObjects/Spring/frame_2");
                    break;
                case 462:
                    trophyImages = new Bitmap2[1];
                    trophyImages[0] = new Bitmap2("/Images/GameObjects/Trophy/trophy.png");
                    trophyBlowFrames = SpriteFrame.parseSprites("/Images/GameObjects/Trophy/trophyblow");
                    break;
                // The car case sets Car.heightMapSize before loading the height map, then logs the
                // length of the loaded array.
                case 478:
                    carSpine = new SpineSkeleton("Spine/Car", 0.18f);
                    Car.heightMapSize = 229;
                    Car.heightMap = ResourceLoader.loadHeightMap("Images/GameObjects/Hurdle/Car/carHeightmap.map");
                    Logger.logObject("heightMap.length: " + Car.heightMap.length);
                    break;
                case 479:
                    skaterFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/skater");
                    break;
                case 480:
                    trollyFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/trolly");
                    break;
                case 481:
                    boulderSpine = new SpineSkeleton("Spine/Boulder", 0.2f);
                    break;
                case 483:
                    crowSpine = new SpineSkeleton("Spine/Crow", 0.07f);
                    break;
                case 484:
                    snowmanFrames = SpriteFrame.parseSprites("/Images/GameObjects/Hurdle/snowman");
                    break;
                case 485:
                    // The bird needs two atlases and two skeletons; each loadAtlas call may block
                    // the caller until the main thread has built that atlas.
                    birdFrontAtlas = loadAtlas("Spine/BirdFront/BirdFront.atlas");
                    SkeletonJson frontJson = new SkeletonJson(birdFrontAtlas);
                    frontJson.setScale(0.08f);
                    birdFrontSkeleton = frontJson.readSkeletonData(Gdx.files.internal("Spine/BirdFront/BirdFront.json"));
                    birdBackAtlas = loadAtlas("Spine/BirdBack/BirdBack.atlas");
                    SkeletonJson backJson = new SkeletonJson(birdBackAtlas);
                    backJson.setScale(0.08f);
                    birdBackSkeleton = backJson.readSkeletonData(Gdx.files.internal("Spine/BirdBack/BirdBack.json"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared between loadAtlas and the runnable it posts, which writes the new atlas here for the
     * waiting caller to return.
     */
    static TextureAtlas loadedAtlas;

    // Atlas textures have to be created on the main thread; other threads post the work and wait for it.
    private static TextureAtlas loadAtlas(final String str) {
        // Cleared first so that a result from an earlier call is never returned.
        loadedAtlas = null;
        // Compares the current thread with the main thread id recorded in the engine's Game class.
        if (Thread.currentThread().getId() != com.taltavik.engine.Game.mainThreadId) {
            // The flag is cleared before the runnable is posted, so the loop below waits for this
            // request and not an earlier one.
            atlasLoaded = false;
            // Gdx.app.postRunnable queues the work to run on the application's render thread
            // before a later frame.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    loadedAtlas = new TextureAtlas(Gdx.files.internal(str));
                    atlasLoaded = true;
                }
            });
            // Polls the volatile flag, sleeping through PlatformService.sleepThread(5) between
            // checks, until the posted runnable has stored the atlas.
            while (!atlasLoaded) {
                PlatformService.sleepThread(5);
            }
        } else {
            // On the main thread the atlas is built directly, without posting or waiting.
            loadedAtlas = new TextureAtlas(Gdx.files.internal(str));
        }
        return loadedAtlas;
    }

    /**
     * Sets only titleTextPos.x, subtracting half the measured width from
     * Game.percentOfWidth(50.0f): if that returns 400 and the text measures 120, x becomes 340.
     */
    public static void centerText(String str, TextRenderer textRenderer) {
        titleTextPos.x = Game.percentOfWidth(50.0f) - textRenderer.measureWidth(str) / 2;
    }

    /**
     * Centres the pause button inside the pause slot drawn at point: a slot at (10, 20) sized 100
     * by 60 has its centre at (60, 50), so a 40 by 30 button goes to (40, 35).
     */
    public static void centerPauseButton(Point point) {
        float width = point.x + pauseSlotImage.getWidth() / 2;
        float height = point.y + pauseSlotImage.getHeight() / 2;
        pauseButtonPos.setXY(width - pauseButtonImage.getWidth() / 2, height - pauseButtonImage.getHeight() / 2);
    }

    /**
     * Same centring as the pause helper, using the restart slot and button images and writing into
     * restartButtonPos, which must already be assigned.
     */
    public static void centerRestartButton(Point point) {
        float width = point.x + restartSlotImage.getWidth() / 2;
        float height = point.y + restartSlotImage.getHeight() / 2;
        restartButtonPos.setXY(width - restartButtonImage.getWidth() / 2, height - restartButtonImage.getHeight() / 2);
    }
}
