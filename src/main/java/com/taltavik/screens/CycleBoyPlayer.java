/*
 * Runs a bike-riding player character frame by frame. update moves it across the tile map, applies
 * gravity, and lands it on tiles, platforms and height-mapped slopes. It also kills it on hazard
 * tiles, pins it inside screen bands while scrolling the map and background, eases its speed and
 * tilt, and drives its Spine skeleton, wheel bones and sounds. onCollision records platform
 * contacts through rememberPlatform and two flags that the next update reads and then clears, or
 * calls die and bounce for other colliders. handleKey receives animation ids and chains the next
 * animation; a DEATH id leads to respawn, which restores checkpoint state through reset, fires a
 * scheduled event or opens the fail or score screen.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.events.EventTrigger;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.ScrollingBackground;
import com.taltavik.game.SpineAnimatedEntity;
import com.taltavik.game.TileMap;

public final class CycleBoyPlayer extends GameObject {
    /**
     * Set in every update to how far the map scrolled this frame, and 0 when it did not scroll.
     * Being static, these are shared by every instance and are zeroed again whenever a player is
     * constructed.
     */
    public static float scrollDeltaY;
    public static int scrollDeltaX;

    /**
     * Set once in the constructor to 20 percent of the screen width.
     */
    public static float maxStepHeight;

    /**
     * position.x is pinned to these limits whenever the map scrolls left or right, so the player
     * stays inside them while the map moves instead.
     */
    public static int scrollLeftLimit;
    public static float scrollRightLimit;
    /**
     * Set when the slope check snaps the player onto the ground while not rising; it is cleared
     * again at the start of every slope check.
     */
    public boolean landedOnSlope;
    /**
     * At most one of these four flags is set per frame, chosen by the kind of slope tile under the
     * player; applySlopeOffset, isOnSlope and the bike rotation read them.
     */
    public boolean slopeSteepLeft;
    public boolean slopeSteepRight;
    public boolean slopeShallowLeft;
    public boolean slopeShallowRight;
    /**
     * True for the 61 frames after tryBoost starts a boost; while true, handleKey replays BOOST
     * when that animation comes back.
     */
    boolean isBoosting;
    /**
     * Tile sampled below the player during the fall check, half a vertical step ahead of
     * bounds.top.
     */
    private Tile floorTile;
    /**
     * Tile one pixel above bounds.top, sampled by the slope check to find the surface under the
     * player.
     */
    private Tile groundTile;
    /**
     * Frame counter for the stun timer; die and reset set it back to 0.
     */
    private int stateTimer;
    /**
     * Stun length that is multiplied by 60 and compared with stateTimer.
     */
    private float stunDuration;
    /**
     * Step passed to moveTowards when speedX is eased toward targetSpeed; it depends on idle,
     * airborne and tilt state.
     */
    private float accelerationRate;
    /**
     * Frames spent in IDLE; after 121 of them IDLE_TRANSITION is played and the count restarts.
     */
    private int idleTimer;

    private int boostTimer;

    /**
     * Centre and size of the last platform collider, copied by rememberPlatform and read only
     * while onPlatformTop or onPlatformSide is set.
     */
    private float platformX;
    private float platformY;
    private float platformHeight;
    private float platformWidth;

    /**
     * Set by onCollision, read by the next update and cleared at its end, so a platform counts
     * only while collisions keep reporting it.
     */
    private boolean onPlatformTop;
    private boolean onPlatformSide;

    /**
     * Consecutive frames with level.keyHeld true; it is reset when the key is released or when
     * tryBoost is called.
     */
    private int keyHeldFrames;

    /**
     * Speed along the ground. update derives the horizontal step from it, for example speedX 7 on
     * a 30 degree tilt gives 7 * cos 30 ≈ 6.06 pixels.
     */
    public float speedX;
    /**
     * Speed that speedX is eased toward; update sets it to 7 in normal play and to 5 once the game
     * is over.
     */
    public float targetSpeed;
    /**
     * Bike rotation in degrees; draw passes its negation to rotationAngle and resets it to 0 once
     * it passes ±360.
     */
    public float angle;
    /**
     * Set only to 0, ±30 or ±45 by the slope check; it scales the horizontal step and picks
     * wheel-contact offsets.
     */
    public int tiltAngle;
    /**
     * Wheel spin in degrees; it is decreased by speed each frame and wrapped back to 0 below -360.
     */
    float backWheelAngle;
    float frontWheelAngle;
    public boolean isDead;
    public boolean isGrounded;
    public boolean isControllable;
    boolean isFalling;
    public boolean isJumpingUp;

    /**
     * The three fields below are the in-air spin state: turnState -1 means no spin has started and
     * -2 means a direction has been chosen, and turnDirection is the sign of the 0.3 degree per
     * frame turn.
     */
    private boolean stunned = false;
    int spareCounter = 0;
    private int turnState = -1;
    private int turnDirection = 1;
    /**
     * Owning screen whose input flags, tile map, background and world are read and changed
     * throughout.
     */
    GameScreen level;

    /**
     * Wheel bones looked up by name in the skeleton; rightWheelBone receives backWheelAngle and
     * leftWheelBone receives frontWheelAngle.
     */
    public Bone leftWheelBone;
    public Bone rightWheelBone;

    /**
     * Vertical camera band. The defaults are the constructor values, min/maxCameraY are the
     * targets reset every live frame, and currentMinY/currentMaxY move 1 pixel per frame toward
     * them and bound position.y.
     */
    public int defaultMinY;
    public int defaultMaxY;
    public int minCameraY;
    public int maxCameraY;
    public int currentMinY;
    public int currentMaxY;

    /**
     * Builds the Spine animator and finds the wheel bones, then sizes the scroll limits and camera
     * band as fractions of the screen. It allocates position and velocity and builds the bounds
     * from this object, and zeroes the shared static scroll deltas.
     */
    public CycleBoyPlayer(GameScreen levelScreen) {
        this.zOrder = 300;
        level = levelScreen;
        Logger.logObject("adding player states");
        // The animator is a SpineAnimatedEntity, which is why the rest of the class casts it
        // before using spineSkeleton, play or sequenceIndex.
        animator = new SpineAnimatedEntity(this, new SpineSkeleton("CycleBoy/skeleton.atlas", "CycleBoy/skeleton.json", this));
        leftWheelBone = ((SpineAnimatedEntity) animator).spineSkeleton.skeleton.findBone("bone21");
        rightWheelBone = ((SpineAnimatedEntity) animator).spineSkeleton.skeleton.findBone("bone22");

        maxStepHeight = (GameManager.screenWidth * 20) / 100;

        scrollLeftLimit = Game.percentOfHeight(10);
        scrollRightLimit = Game.percentOfWidth(20);

        scrollDeltaX = 0;
        scrollDeltaY = 0;

        // All three camera-band pairs start at 50 and 60 percent of the screen height.
        defaultMinY = Game.percentOfHeight(50);
        defaultMaxY = Game.percentOfHeight(60);

        minCameraY = Game.percentOfHeight(50);
        maxCameraY = Game.percentOfHeight(60);

        currentMinY = Game.percentOfHeight(50);
        currentMaxY = Game.percentOfHeight(60);

        position = new Point();
        velocity = new Point();

        this.bounds = new BoundsRect(this, originX, originY);

        bounds.setBounds(this, originX, originY);
    }

    /**
     * Restores motion, state flags, input flags, background layout, the idle animation, game scale
     * and camera band; respawn calls it before placing the player. velocity.y starts at 3, so the
     * first frames already move downward.
     */
    public final void reset() {
        velocity.y = 3f;

        targetSpeed = 0f;
        speedX = targetSpeed;
        angle = 0;

        level.isDead = false;

        idleTimer = 0;
        keyHeldFrames = 0;

        // Platform flags from an earlier frame must not carry into the first update after a reset.
        clearPlatformFlags();

        isControllable = true;

        landedOnSlope = false;
        isGrounded = false;
        isFalling = false;
        isJumpingUp = false;

        stunned = false;

        level.inputActive = false;
        SoundManager.stopAll();

        isDead = false;
        level.inputActive = false;
        level.keyHeld = false;
        level.jumpPressed = false;

        ScrollingBackground sb = level.scrollingBackground;
        // Each background layer is placed so that its scrollY plus its height equals screenHeight.
        sb.scrollY = GameManager.screenHeight - sb.height;

        // The second layer is aligned so both bottoms meet: with screenHeight 720 and sb.height
        // 1000, sb.scrollY is -280; a next layer of height 800 gets -280 + 1000 - 800 = -80, and
        // -80 + 800 = 720.
        if (sb.next != null) {
            sb.next.scrollY = sb.scrollY + sb.height - sb.next.height;
        }

        ((SpineAnimatedEntity) animator).play(AnimationIds.IDLE, false, 1);

        // The scroll limit is recomputed after the game scale is reset, at the same 20 percent of
        // width as in the constructor.
        GameScreen.resetGameScale();

        scrollRightLimit = Game.percentOfWidth(20);

        minCameraY = defaultMinY;
        maxCameraY = defaultMaxY;

        currentMaxY = defaultMaxY;
        currentMinY = defaultMinY;

        stateTimer = 0;
    }

    /**
     * Phases run in a fixed order: the horizontal step and hazards, then gravity and landing, then
     * snapping to sloped ground, then scrolling, speed, rotation, timers, sounds and wheels, and
     * finally the animator update. Later phases overwrite the position of earlier ones, so
     * scrolling always pins the final position for the frame.
     */
    @Override
    public final void update() {

        // k is reused as a found flag in the tile scans and later as a width percentage in the
        // rotation code.
        Tile tile;
        float step;

        int k;
        int killsAhead;
        int n;
        float f;
        float g;
        float p;
        float q;
        float slopeAngle;

        // velocity is this object's per-frame step. x is the
        // horizontal step taken this frame. y is the vertical speed in pixels per frame, positive
        // downward; bounce() makes it negative to rise.
        velocity.x = speedX * MathUtil.cosDegrees((float) tiltAngle);

        // targetSpeed stays at 5 after game over because the speed-control step raises it to 7
        // only while the game is not over.
        if (LevelConfig.isGameOver) {
            targetSpeed = 5.0f;
        }

        // Game over has two phases: the player coasts right until its left edge passes 120 percent
        // of the screen width, after which speedX is zeroed and position.x is no longer advanced,
        // so the hazard checks stop too.
        if (LevelConfig.isGameOver && position.x - animator.getWidth() / 2 > Game.percentOfWidth(120)) {
            speedX = 0;

            // Finish handling waits until neither button is pressed; a null button counts as not
            // pressed.
            if (!(level.primaryButton != null && level.primaryButton.isPressed() || level.secondaryButton != null && level.secondaryButton.isPressed())) {
                level.resumeMusic();

                // finishHandled keeps the finish handling to a single run.
                if (!level.finishHandled) {
                    level.finishHandled = true;

                    // A scheduled "start" event fires and schedules "end"; otherwise a scheduled
                    // "middle" fires; with neither, the clear screen is shown.
                    if (EventTrigger.isScheduled("start")) {
                        Game.viewAction = 54;

                        EventTrigger.trigger("start");
                        EventTrigger.schedule("end");

                    } else if (EventTrigger.isScheduled("middle")) {
                        Game.viewAction = 54;

                        EventTrigger.trigger("middle");

                    } else {
                        level.showClearScreen();
                    }
                }
            }
        } else {
            // tile just ahead of the player
            tile = level.tileMap.tileAtPosition(this.bounds.right, this.position.y + this.bounds.height() / 4);

            if (tile != null) {
                k = 0;

                // Rope-edge tiles kill only when the probe point is below the tile's y, since y
                // grows downward.
                for (n = 0; n < Tile.ropeEdgeTileIds.length; n++) {
                    if (tile.tileType == Tile.ropeEdgeTileIds[n]) {
                        k = 1;
                        break;
                    }
                }

                if (k != 0) {
                    if (this.position.y + this.bounds.height() / 4 > tile.position.y) {
                        die();
                    }

                } else {
                    // Half-slope tiles and the specialTileIdsB ids kill only while moving right
                    // (speedX > 0); curve tiles kill, like rope edges, only when the probe point
                    // is below the tile's y.
                    killsAhead = Tile.isHalfSlope(tile) ? 1 : 0;

                    if (killsAhead == 0) {
                        for (n = 0; n < Tile.specialTileIdsB.length; n++) {
                            if (tile.tileType == Tile.specialTileIdsB[n]) {
                                killsAhead = 1;
                                break;
                            }
                        }
                    }

                    if (killsAhead != 0 && this.speedX > 0) {
                        die();
                    } else if (MathUtil.containsShort(Tile.curveSortedIds, tile.tileType) && this.position.y + this.bounds.height() / 4 > tile.position.y) {
                        die();
                    }
                }
            }

            // A second probe at the right edge and bounds.top kills on a half slope regardless of
            // speed.
            tile = level.tileMap.tileAt(this.bounds.right, this.bounds.top);

            if (tile != null && Tile.isHalfSlope(tile)) {
                die();
            }

            // position.x advances only in normal play or while coasting out after game over.
            this.position.x += velocity.x;
        }

        // break fallCheck is used after a platform landing, so it skips the tile landing below and
        // the setBounds call at the end of this block. After game over, gravity stops once
        // bounds.left passes the screen width.
        fallCheck:
        if (!LevelConfig.isGameOver || bounds.left <= GameManager.screenWidth) {
            if (isAirStunt(animator.sequenceIndex) && velocity.y >= 0f) {
                // Gravity is 0.15 per frame while an air stunt plays and the player is not
                // rising, and 0.45 otherwise. The speed is capped at 12 below.
                velocity.y += 0.14999999f;
            } else {
                velocity.y += 0.45f;
            }

            // Example: falling from rest with 0.45 per frame reaches the 12 cap after 27 frames.
            if (velocity.y > 12) {
                velocity.y = 12f;
            }

            // A dead player falls straight down with no tile or platform tests.
            if (isDead) {
                this.position.y += velocity.y;
            } else {
                floorTile = level.tileMap.tileAtPosition(this.position.x, this.bounds.top + velocity.y / 2f);

                if (isGrounded) {
                    isJumpingUp = false;
                }

                // The player lands on a platform top only when position.y plus half its height is
                // above the line one third of the platform height above its centre, and only while
                // falling; otherwise it dies. Example: platformY 400 and platformHeight 90 give a
                // line at 370.
                if (onPlatformTop) {
                    if (this.position.y + this.bounds.height() / 2 < platformY - (platformHeight / 3f)) {
                        if (velocity.y > 0) {
                            isGrounded = true;
                            angle = 0;

                            if (!isHorizontalStunt()) {
                                chooseHorizontalStunt();
                            }

                            // Snaps so the lower bounds edge sits 1 pixel below the platform top
                            // at platformY - platformHeight / 2.
                            this.position.y = platformY - (platformHeight / 2f) - this.bounds.height() / 2 + 1;
                            break fallCheck;
                        }

                    } else {
                        die();
                    }
                }

                // Platform side: while above platformY, falling and right of the platform's left
                // edge, the player follows the heights from Car.heightAt measured from that edge,
                // where -1 means no height is available.
                if (onPlatformSide) {
                    if (this.position.y + this.bounds.height() / 2 < platformY) {
                        if (this.position.x > platformX - platformWidth / 2f && velocity.y > 0) {
                            step = Car.heightAt(position.x, platformX - platformWidth / 2f);

                            if (step != -1) {
                                // q is the position.y that puts the player on the surface: the
                                // platform bottom minus the surface height, minus half the bounds
                                // height, plus 1.
                                q = platformY + platformHeight / 2f - step - this.bounds.height() / 2 + 1;

                                // The snap happens once the player has reached the surface or has
                                // passed the platform centre.
                                if (this.position.y >= q || this.position.x > platformX) {
                                    this.position.y = q;

                                    isGrounded = true;

                                    float right = position.x + bounds.width() / 2;
                                    float left = position.x - bounds.width() / 2;

                                    // Heights under both bound edges give the tilt: slopeAngle is
                                    // made positive when dy is negative and then negated into
                                    // angle; a zero dx leaves angle unchanged.
                                    p = Car.heightAt(position.x + bounds.width() / 2, platformX - platformWidth / 2f);
                                    q = Car.heightAt(position.x - bounds.width() / 2, platformX - platformWidth / 2f);

                                    if (p != -1 && q != -1) {
                                        float dy = p - q;
                                        float dx = right - left;

                                        if (dx != 0) {
                                            slopeAngle = MathUtil.atanDegrees(dx, dy);

                                            if (dy < 0) {
                                                slopeAngle *= -1;
                                            }
                                            angle = -slopeAngle;
                                        }
                                    }
                                    break fallCheck;
                                }
                            }
                        }

                    } else if (this.position.x < platformX) {
                        die();
                    }
                }

                // Over tile type 461 while falling, the player is marked grounded but still moves
                // down by the full velocity.
                if (floorTile != null && floorTile.tileType == 461 && velocity.y > 0) {
                    isGrounded = true;
                    this.position.y += velocity.y;

                } else if (Tile.isAirTile(floorTile)) {
                    isGrounded = false;

                    if (this.bounds.top > GameManager.screenHeight) {
                        die();
                    }

                    // JUMP becomes FALL once the player is descending faster than 2 pixels per
                    // frame; any other non-stunt, non-idle state that is not JUMP or FALL switches
                    // to FALL at once.
                    if (((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.JUMP && velocity.y > 2 && !isIdleState()) {
                        ((SpineAnimatedEntity) animator).play(AnimationIds.FALL, false, 1);
                    } else if (!isAirStunt(animator.sequenceIndex) && !isIdleState()
                            && ((SpineAnimatedEntity) animator).sequenceIndex != AnimationIds.JUMP && ((SpineAnimatedEntity) animator).sequenceIndex != AnimationIds.FALL && !isDead) {
                        ((SpineAnimatedEntity) animator).play(AnimationIds.FALL, false, 1);
                    }

                    // While an air stunt plays and the player is not rising, the vertical
                    // speed keeps building but is not applied here, so the player holds its height
                    // over tiles without collision.
                    if (!isAirStunt(animator.sequenceIndex) || !(velocity.y >= 0f)) {
                        this.position.y += velocity.y;
                    }
                } else if (!Tile.isBlocked(floorTile) && !Tile.isSolid(floorTile)) {
                    if (!MathUtil.containsShort(Tile.sortedSpecialIds, floorTile.tileType)) {
                        k = 0;

                        for (n = 0; n < Tile.ropeTileIds.length; n++) {
                            if (floorTile.tileType == Tile.ropeTileIds[n]) {
                                k = 1;
                                break;
                            }
                        }

                        if (k == 0) {
                            for (n = 0; n < Tile.specialTileIdsA.length; n++) {
                                if (floorTile.tileType == Tile.specialTileIdsA[n]) {
                                    k = 1;
                                    break;
                                }
                            }
                        }

                        if (k != 0) {
                            isGrounded = true;
                            isFalling = false;

                            if (!isHorizontalStunt()) {
                                chooseHorizontalStunt();
                            }

                            this.position.y = floorTile.position.y - this.bounds.height() / 2;
                        } else if (Tile.isFlat(floorTile)) {
                            this.position.y += velocity.y;
                        }

                    } else {
                        // k marks animations that the landing must not replace: LAND, RIDE,
                        // FINISH, the idle set and DEATH.
                        k = 0;

                        if (isLandState(animator.sequenceIndex) || animator.sequenceIndex == AnimationIds.RIDE || animator.sequenceIndex == AnimationIds.FINISH || isIdleState() || animator.sequenceIndex == AnimationIds.DEATH) {
                            k = 1;
                        }

                        if (k == 0) {
                            // A first touchdown scales speedX by the cosine of the bike angle.
                            // After bounce sets angle to -20, a speed of 7 becomes about 7 * 0.94
                            // = 6.58.
                            if (!isGrounded && !isIdleState()) {
                                speedX *= MathUtil.cosDegrees(angle);
                                playLandAnimation();

                            } else if (!isLandState(animator.sequenceIndex) && LevelConfig.isGameOver) {
                                ((SpineAnimatedEntity) animator).play(AnimationIds.FINISH, false, -1);
                            } else if (!isLandState(animator.sequenceIndex) && !isIdleState()) {
                                playRideAnimation();
                            }
                        }

                        if (!isGrounded && velocity.y > 0 && ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.JUMP) {
                            speedX *= MathUtil.cosDegrees(angle);
                            playLandAnimation();
                        }

                        // Landing clears the tilt and falling flags, then rebuilds the bounds
                        // before using their height.
                        angle = 0;
                        isGrounded = true;
                        isFalling = false;

                        this.bounds.setBounds(this, originX, originY);
                        // The centre is placed 45 percent of the bounds height above the tile's y;
                        // with a height of 100 that is 45 pixels above it.
                        this.position.y = floorTile.position.y - (this.bounds.height() * 45 / 100);
                    }
                } else {
                    this.position.y += velocity.y;
                }
                // The bounds follow the new position so the slope check samples from the right
                // place.
                this.bounds.setBounds(this, originX, originY);
            }
        }

        // break slopeCheck leaves the player snapped to the surface without marking it grounded,
        // which happens while it is still rising.
        slopeCheck:
        if (isDead != true) {
            // Tilt and slope flags are rebuilt from scratch every live frame, so they reflect only
            // this frame's ground.
            tiltAngle = 0;
            landedOnSlope = false;
            slopeSteepLeft = false;
            slopeSteepRight = false;
            slopeShallowLeft = false;
            slopeShallowRight = false;

            this.bounds.setBounds(this, originX, originY);
            groundTile = level.tileMap.tileAtPosition(this.position.x, this.bounds.top - 1);

            if (groundTile != null && (Tile.isBlocked(groundTile) || Tile.isSolid(groundTile))) {
                boolean steepLeft = false;
                boolean steepRight = false;

                // steepLeft and steepRight only steer the search in findGroundPoint. A steep-right
                // tile that is not in curveTileIdsA sets the 45 degree tilt and flag even when the
                // player turns out to be above the surface.
                if (Tile.isSteepLeftSlope(groundTile)) {
                    steepLeft = true;
                } else if (Tile.isSteepRightSlope(groundTile)) {
                    k = 0;

                    for (n = 0; n < Tile.curveTileIdsA.length; n++) {
                        if (groundTile.tileType == Tile.curveTileIdsA[n]) {
                            k = 1;
                            break;
                        }
                    }
                    if (k == 0) {
                        tiltAngle = 45;
                        slopeSteepRight = true;

                        steepRight = true;
                    }
                }

                Point clampedPoint;

                clampedPoint = findGroundPoint(this.position.x, this.bounds.top - 1, steepLeft, steepRight);

                // The player is snapped when its centre is lower than half the animator height
                // above the surface point.
                if (this.position.y > clampedPoint.y - this.animator.getHeight() / 2) {
                    if (!isDead) {
                        this.position.y = clampedPoint.y - animator.getHeight() / 2;

                        if (velocity.y < 0) {
                            break slopeCheck;
                        }
                        landedOnSlope = true;

                        // Each slope kind sets a tilt, a flag and a randomly chosen slope
                        // animation; a blocked or solid tile that is not a slope plays LAND on
                        // touchdown or RIDE while already grounded.
                        if (Tile.isSteepLeftSlope(groundTile)) {
                            tiltAngle = -45;
                            slopeSteepLeft = true;
                            chooseSlopeAnimLeft();

                        } else if (Tile.isSteepRightSlope(groundTile)) {
                            tiltAngle = 45;
                            slopeSteepRight = true;
                            chooseSlopeAnimRight();

                        } else if (Tile.isLeftSlope(groundTile)) {
                            tiltAngle = -30;
                            slopeShallowLeft = true;
                            chooseSlopeAnimLeft();

                        } else if (Tile.isRightSlope(groundTile)) {
                            tiltAngle = 30;
                            slopeShallowRight = true;
                            chooseSlopeAnimRight();

                        } else {
                            if (!isGrounded) {
                                playLandAnimation();
                            } else if (!isLandState(animator.sequenceIndex)) {
                                playRideAnimation();
                            }
                        }
                    }
                    if (isDead) {
                        this.position.y = clampedPoint.y - animator.getHeight() / 2;
                    }

                    isJumpingUp = false;
                    isGrounded = true;
                    isFalling = false;

                    // Edge and corner tiles override the tilt chosen above, and
                    // steepLeftSlopeTileIds ids force -45.
                    if (Tile.isEdgeTop(groundTile)) {
                        tiltAngle = 30;
                    } else if (Tile.isEdgeBottom(groundTile)) {
                        tiltAngle = 45;
                    } else if (Tile.isCorner(groundTile)) {
                        tiltAngle = -30;
                    } else if (MathUtil.containsShort(Tile.steepLeftSlopeTileIds, groundTile.tileType)) {
                        tiltAngle = -45;
                    }

                    // Edge and corner tiles also push the player down by a share of the animator
                    // height; with a height of 120, an edge-top tile adds 12 pixels.
                    if (Tile.isEdgeTop(groundTile)) {
                        position.y += Game.applyPercent(10, animator.getHeight());
                    } else if (Tile.isEdgeBottom(groundTile)) {
                        position.y += Game.applyPercent(11, animator.getHeight());
                    } else if (Tile.isCorner(groundTile)) {
                        position.y += Game.applyPercent(3, animator.getHeight());
                    }
                }
            }
        }

        int scrollDelta;

        scrollDeltaX = 0;

        // horizontal scrolling only runs in normal play
        if (!(LevelConfig.isGameOver)) {
            // Right scrolling needs the player past scrollRightLimit and the map not yet at its
            // right end. The background gets (int)(speedX / 1.5) and half of that; speedX 9 gives
            // 6 and 3.
            if (position.x > scrollRightLimit && level.tileMap.scrollX < (level.tileMap.mapWidth - GameManager.screenWidth)) {
                scrollDelta = (int) (speedX / 1.5f);

                if ((int) (speedX) != 0) {
                    level.scrollingBackground.addOffset(scrollDelta, scrollDelta / 2);
                }

                // The overshoot becomes the map scroll and the player is pinned: position.x 270
                // with a limit of 256 scrolls the map 14 pixels and sets x to 256.
                scrollDeltaX = (int) (position.x - scrollRightLimit);
                position.x = scrollRightLimit;

                level.tileMap.scroll(scrollDeltaX, 0);
            } else if (position.x < scrollLeftLimit && level.tileMap.scrollX > 0 && (int) (speedX) != 0) {
                scrollDelta = (int) (speedX) / 2;

                if ((int) (speedX) != 0) {
                    level.scrollingBackground.addOffset(scrollDelta, scrollDelta / 2);
                }

                scrollDeltaX = (int) (position.x - scrollLeftLimit);
                position.x = scrollLeftLimit;

                level.tileMap.scroll(scrollDeltaX, 0);
            }
        }

        scrollDeltaY = 0;

        // keep the player between currentMinY and currentMaxY
        if (isDead != true) {
            // Targets are reset every live frame, so any change made elsewhere to currentMinY or
            // currentMaxY relaxes back by 1 pixel per frame.
            minCameraY = Game.percentOfHeight(50);
            maxCameraY = Game.percentOfHeight(60);

            currentMaxY = (int) MathUtil.moveTowards(currentMaxY, maxCameraY, 1.0f);
            currentMinY = (int) MathUtil.moveTowards(currentMinY, minCameraY, 1.0f);

            // Scrolling down stops once the map's bottom edge is on screen; scrolling up is
            // bounded only by currentMinY here.
            if (position.y > currentMaxY && level.tileMap.scrollY < (level.tileMap.mapHeight - GameManager.screenHeight)) {
                scrollDeltaY = (int) (position.y - currentMaxY);

                position.y = currentMaxY;
                level.scrollingBackground.scroll(scrollDeltaY);
                level.tileMap.scroll(0.0f, scrollDeltaY);
            } else if (position.y < currentMinY) {
                scrollDeltaY = (int) (position.y - currentMinY);

                position.y = currentMinY;
                level.scrollingBackground.scroll(scrollDeltaY);
                level.tileMap.scroll(0.0f, scrollDeltaY);
            }
        }

        if (!isDead) {
            if (level.keyHeld) {
                keyHeldFrames++;
            } else {
                keyHeldFrames = 0;
            }

            // Holding the key for more than 6 frames calls tryBoost and restarts the count, so a
            // held key retries every 7 frames.
            if (keyHeldFrames > 6) {
                tryBoost();
                keyHeldFrames = 0;
            }

            // On the ground with a positive tilt, the rate from the previous frame is kept.
            if (isIdleState()) {
                accelerationRate = 0.15f;
            } else {
                if (!isGrounded) {
                    accelerationRate = 0.01f;
                } else if (tiltAngle <= 0) {
                    accelerationRate = 0.03f;
                }
            }

            if (!isIdleState() && !LevelConfig.isGameOver) {
                targetSpeed = 7.0f;
            }

            // LAND drains 0.05 per frame before easing, so landings slow the bike slightly.
            if (isLandState(animator.sequenceIndex)) {
                speedX = speedX - 0.05f;
            }

            // Example: after a boost to 9 on flat ground, the 0.03 step brings speedX to 8.97
            // toward the target of 7.
            speedX = MathUtil.moveTowards(speedX, targetSpeed, accelerationRate);

            // Repeated boosts add 2 each, so this cap is what bounds them.
            if (speedX > 13.0f) {
                speedX = 13.0f;
            }
        }

        // rotation of the bike
        if (isDead || (onPlatformTop || onPlatformSide)) {
        } else {
            // A spin happens only while airborne with isJumpingUp set and velocity.y not negative;
            // every other case resets the spin state.
            if (isGrounded || !isJumpingUp || velocity.y < 0) {
                turnState = -1;
                turnDirection = 1;

                if (!isJumpingUp) {
                    angle = 0f;

                    if (!(animator.sequenceIndex == AnimationIds.JUMP || isAirStunt(animator.sequenceIndex) || !isGrounded)) {
                        // Off slopes the angle is measured from the ground under two wheel points.
                        // tiltAngle can still be non-zero here after an edge or corner override,
                        // which shifts the sample points; with tilt 0 and a width of 100, they sit
                        // 30 pixels either side of position.x.
                        if (!(isOnSlope() || landedOnSlope)) {
                            bounds.setBounds(this, originX, originY);

                            k = 30;

                            if (tiltAngle == -45) {
                                k = 10;
                            } else if (tiltAngle == 45) {
                                k = 60;
                            } else if (tiltAngle == -30) {
                                k = 35;
                            } else if (tiltAngle == 30) {
                                k = 60;
                            }

                            f = this.position.x - Game.applyPercent(k, bounds.width());
                            k = 30;

                            if (tiltAngle == -45) {
                                k = 60;
                            } else if (tiltAngle == 45) {
                                k = 0;
                            } else if (tiltAngle == -30) {
                                k = 50;
                            } else if (tiltAngle == 30) {
                                k = 10;
                            }

                            g = this.position.x + Game.applyPercent(k, bounds.width());

                            // Both scans start at position.y minus half the bounds height and step
                            // down 64 pixels until passing screenHeight / zoom.
                            q = this.position.y - this.bounds.height() / 2;

                            Point midPoint = new Point();

                            // scan downwards for the ground under the rear wheel, then under the front wheel
                            p = q;
                            // The rear scan stops at the first non-air tile. A slope tile ends the
                            // search, a blocked tile gives a height-map point, and other non-flat,
                            // non-empty tiles give the tile's y.
                            do {
                                if (!Tile.isAirTile(level.tileMap.tileAtPosition(f, p))) {
                                    Tile leftTile = level.tileMap.tileAtPosition(f, p);

                                    if (leftTile != null && (Tile.isRightSlope(leftTile) || Tile.isLeftSlope(leftTile) || Tile.isSteepRightSlope(leftTile) || Tile.isSteepLeftSlope(leftTile))) {
                                        break;
                                    }

                                    boolean leftOnSlope;

                                    if (leftTile != null && Tile.isBlocked(leftTile)) {
                                        midPoint = findSlopePoint(f, p);

                                        if (midPoint == null) {
                                            break;
                                        }
                                        leftOnSlope = true;
                                    } else {
                                        if (Tile.isAirTile(leftTile) || Tile.isFlat(leftTile) || Tile.isEmptyTile(leftTile)) {
                                            break;
                                        }

                                        if (leftTile != null) {
                                            midPoint.setXY(f, leftTile.position.y);
                                        }
                                        leftOnSlope = false;
                                    }

                                    Point midPoint2 = new Point();

                                    // The front scan works the same way from the original starting
                                    // height, and it sets angle only when at least one wheel found
                                    // a blocked tile.
                                    do {
                                        if (!Tile.isAirTile(level.tileMap.tileAtPosition(g, q))) {
                                            Tile rightTile = level.tileMap.tileAtPosition(g, q);

                                            if (rightTile != null && (Tile.isRightSlope(rightTile) || Tile.isLeftSlope(rightTile) || Tile.isSteepRightSlope(rightTile) || Tile.isSteepLeftSlope(rightTile))) {
                                                break;
                                            }

                                            boolean rightOnSlope;

                                            if (rightTile != null && Tile.isBlocked(rightTile)) {
                                                midPoint2 = findSlopePoint(g, q);

                                                if (midPoint2 == null) {
                                                    break;
                                                }
                                                rightOnSlope = true;
                                            } else {
                                                if (Tile.isAirTile(rightTile) || Tile.isFlat(rightTile) || Tile.isEmptyTile(rightTile)) {
                                                    break;
                                                }

                                                if (rightTile != null && !Tile.isFlat(rightTile)) {
                                                    midPoint2.setXY(g, rightTile.position.y);
                                                }
                                                rightOnSlope = false;
                                            }

                                            if (!rightOnSlope && !leftOnSlope) {
                                                break;
                                            }

                                            float y = midPoint.y - midPoint2.y;
                                            float x = midPoint.x - midPoint2.x;

                                            if (x != 0) {
                                                slopeAngle = MathUtil.atanDegrees(x, y);
                                                angle = -(y < 0 ? -slopeAngle : slopeAngle);
                                            }
                                            break;
                                        }
                                        q += 64;
                                    } while (!(q > GameManager.screenHeight / GameScreen.zoom));
                                    // The rear scan ends after its first non-air tile, whatever
                                    // the front scan found.
                                    break;
                                }
                                p += 64;
                            } while (!(p > GameManager.screenHeight / GameScreen.zoom));

                        } else {
                            // On slopes any set flag overrides the tilt, giving ±90 for steep and
                            // ±50 for shallow slopes. With landedOnSlope but no flag, the tilt is
                            // used and ±30 eases to ±25.
                            angle = tiltAngle;

                            if (angle == -30f) {
                                angle += 5f;
                            } else if (angle == 30f) {
                                angle -= 5f;
                            }

                            if (slopeSteepLeft) {
                                angle = -90f;
                            } else if (slopeSteepRight) {
                                angle = 90f;
                            } else if (slopeShallowLeft) {
                                angle = -50f;
                            } else if (slopeShallowRight) {
                                angle = 50f;
                            }
                        }
                    }
                }
            } else if (!isDead) {
                // The first spin frame picks direction +1, then turnState -2 keeps it; after
                // bounce's -20, 60 frames of 0.3 bring angle to -2.
                if (turnState == -1) {
                    turnState = 1;
                }

                if (turnState == 0) {
                    turnDirection = -1;
                    turnState = -2;
                } else if (turnState == 1) {
                    turnDirection = 1;
                    turnState = -2;
                }
                angle += 0.3f * turnDirection;
            }
        }

        if (isBoosting) {
            boostTimer++;

            // A boost ends after 61 frames.
            if (boostTimer > 60f) {
                isBoosting = false;
                boostTimer = 0;
            }
        }

        if (((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE) {
            idleTimer++;

            if (idleTimer > 120f) {
                idleTimer = 0;
                ((SpineAnimatedEntity) animator).play(AnimationIds.IDLE_TRANSITION, false, 1);
            }
        }

        // stateTimer counts stun frames until it passes stunDuration * 60.
        if ((stunned)) {
            stateTimer++;

            if (stateTimer > stunDuration * 60f) {
                stunned = false;
                stateTimer = 0;
            }
        }

        // The railing sound plays on slopes and during horizontal stunts. The overlay follower is
        // started only when it is not already active, placed 2.08 percent of the height below the
        // player and steered by tiltAngle.
        if (!isOnSlope() && !isHorizontalStunt()) {
            if (SoundManager.isPlaying(AnimationIds.railingSound)) {
                SoundManager.stop(AnimationIds.railingSound);
            }
        } else {
            Follower spark = level.gameWorld.overlay;

            if (!spark.active) {
                spark.active = true;
                spark.position.setXY(position.x, position.y + Game.percentOfHeight(2.08f));
                spark.steer(tiltAngle);
            }
            SoundManager.play(AnimationIds.railingSound);
        }

        if (!isAirStunt(animator.sequenceIndex)) {
            SoundManager.stop(AnimationIds.jumpStuntSound);
        }

        if (((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_LOOP) {
            SoundManager.play(AnimationIds.whistleSound);
        } else {
            if (SoundManager.isPlaying(AnimationIds.whistleSound)) {
                SoundManager.stop(AnimationIds.whistleSound);
            }
        }

        // rotate the wheels with the horizontal speed
        backWheelAngle -= 2.2F * (int) (velocity.x);
        frontWheelAngle -= 2.2F * (int) (velocity.x);

        if (backWheelAngle < -360) {
            backWheelAngle = 0;
        }

        if (frontWheelAngle < -360) {
            frontWheelAngle = 0;
        }

        if ((int) (velocity.x) == 0) {
            rightWheelBone.setRotation(0);
            leftWheelBone.setRotation(0);
        }

        rightWheelBone.setRotation(backWheelAngle);
        leftWheelBone.setRotation(frontWheelAngle);

        // The three offsets shift position only for the animator update and are undone in reverse
        // order afterward, so the physics position carries into the next frame.
        bounds.setBounds(this, originX, originY);
        applyPlatformOffset(1);
        applyVerticalSlide(1);
        applySlopeOffset(1);

        ((SpineAnimatedEntity) animator).update();

        applySlopeOffset(-1);
        applyVerticalSlide(-1);
        applyPlatformOffset(-1);

        // Platform contacts must be reported again by onCollision for the next frame to use them.
        clearPlatformFlags();
    }

    private void clearPlatformFlags() {
        onPlatformTop = false;
        onPlatformSide = false;
    }

    /**
     * Shifts position.y by half the animator height, with sign +1 to apply and -1 to undo.
     */
    private void applyVerticalSlide(int sign) {
        this.position.y += animator.getHeight() / 2 * sign;
    }

    /**
     * Shifts the position by slope-specific shares of the bounds. On a steep right slope with 100
     * by 80 bounds, sign +1 moves y up 40 and x left 12.
     */
    private void applySlopeOffset(int sign) {
        if (slopeSteepLeft) {
            position.y -= (this.bounds.height() * 50 / 100) * sign;
            position.x += (this.bounds.width() * 5 / 100) * sign;
        } else if (slopeSteepRight) {
            position.y -= (this.bounds.height() * 50 / 100) * sign;
            position.x -= (this.bounds.width() * 12 / 100) * sign;
        } else if (slopeShallowLeft) {
            position.y -= (this.bounds.height() * 20 / 100) * sign;
            position.x += (this.bounds.width() * 10 / 100) * sign;
        } else if (slopeShallowRight) {
            position.y -= (this.bounds.height() * 16 / 100) * sign;
            position.x -= (this.bounds.width() * 12 / 100) * sign;
        }
    }

    /**
     * On a platform side it lifts the player by |angle| / 3.5 when tilted negative or / 2.5 when
     * positive, truncated: -14 gives 4 and 10 gives 4. When grounded, a 45 tilt shifts x by 10
     * percent of the width and a 30 tilt lifts 9 percent of the height.
     */
    private void applyPlatformOffset(int sign) {
        int k;

        if (onPlatformSide) {
            if (angle < 0) {
                k = (int) Math.abs((angle / 3.5f));
                position.y -= k * sign;
            } else if (angle > 0) {
                k = (int) Math.abs(angle / 2.5f);
                position.y -= k * sign;
            }
        } else if (isGrounded && !isDead) {
            if (tiltAngle == 45) {
                position.x += (animator.getWidth() * 10 / 100) * sign;
            } else if (tiltAngle == 30) {
                position.y -= (animator.getHeight() * 9 / 100) * sign;
            }
        }
    }

    @Override
    public final void draw(PolygonSpriteBatch spriteBatch) {
        // Angles past ±360 snap to 0 rather than wrapping.
        if (angle > 360 || angle < -360) {
            angle = 0.0f;
        }

        rotationAngle = -angle;
        SpineSkeleton.render(spriteBatch, ((SpineAnimatedEntity) animator).spineSkeleton.skeleton);
    }

    /**
     * Colliders are told apart by zOrder and ignored while dead, stunned or at game over. 311
     * kills when the collider reports a hit, 309 and 310 record platform contact, 312 and 308
     * notify and kill, 305 and 306 only notify, and 314 forces an 18 strength bounce on a hit. The
     * result is always false.
     */
    @Override
    public final boolean onCollision(GameObject collider) {
        if (isDead || stunned || LevelConfig.isGameOver) {
        } else {
            if (collider.zOrder == 311) {
                if (collider.onCollision(this)) {
                    die();
                }
            } else if (collider.zOrder == 309 && this.position.x < collider.position.x + collider.animator.getWidth() / 2) {
                onPlatformTop = true;
                rememberPlatform(collider);
            } else if (collider.zOrder == 310) {
                onPlatformSide = true;
                rememberPlatform(collider);
            } else if (collider.zOrder == 312 || collider.zOrder == 308) {
                collider.onCollision(this);
                die();
            } else if (collider.zOrder == 305 || collider.zOrder == 306) {
                collider.onCollision(this);
            } else if (collider.zOrder == 314) {
                if (collider.onCollision(this)) {
                    bounce(18.0f, true);
                }
            }
        }

        return false;
    }

    /**
     * Stores the collider's centre and bounds size for the next update's platform checks.
     */
    private void rememberPlatform(GameObject collider) {
        platformX = collider.position.x;
        platformY = collider.position.y;
        platformWidth = collider.bounds.width();
        platformHeight = collider.bounds.height();
    }

    /**
     * property is compared with animation ids to pick the follow-up. LAND leads to FINISH, BOOST
     * or RIDE; DEATH respawns; IDLE_END removes control and starts riding at target 7;
     * IDLE_TRANSITION loops idle; BOOST repeats while boosting or held; and any air stunt falls.
     */
    @Override
    public final void handleKey(final int property) {
        if (isLandState(property)) {
            if (LevelConfig.isGameOver) {
                ((SpineAnimatedEntity) animator).play(AnimationIds.FINISH, false, -1);
            } else if (level.keyHeld) {
                ((SpineAnimatedEntity) animator).play(AnimationIds.BOOST, false, 1);
            } else {
                Logger.logObject("setRidingState 1: " + MathUtil.nameForHash(((SpineAnimatedEntity) animator).sequenceIndex));
                playRideAnimation();
            }
        } else {
            if (property == AnimationIds.DEATH) {
                respawn();
            } else if (property == AnimationIds.IDLE_END) {
                isControllable = false;

                if (level.keyHeld) {
                    ((SpineAnimatedEntity) animator).play(AnimationIds.BOOST, true, 1);
                } else {
                    playRideAnimation();
                }
                targetSpeed = 7.0f;
            } else if (property == AnimationIds.IDLE_TRANSITION) {
                ((SpineAnimatedEntity) animator).play(AnimationIds.IDLE_LOOP, false, -1);
            } else if (property == AnimationIds.BOOST) {
                if (isBoosting || level.keyHeld) {
                    ((SpineAnimatedEntity) animator).play(property, true, 1);
                } else {
                    Logger.logObject("Set Direct idle state");
                    ((SpineAnimatedEntity) animator).play(AnimationIds.RIDE, false, -1);
                }
            } else if (isAirStunt(property)) {
                ((SpineAnimatedEntity) animator).play(AnimationIds.FALL, false, 1);
            }
        }
    }

    /**
     * The first branch fires "start" and schedules "middle" and "end" without touching lives, and
     * it leaves isDead as it is. Every other path resets isDead at the end.
     */
    public final void respawn() {
        Point tile;

        int i2;

        if (EventTrigger.isScheduled("start") && GameScreen.worldId == 601) {
            Game.viewAction = 51;

            EventTrigger.trigger("start");
            EventTrigger.schedule("middle");
            EventTrigger.schedule("end");
        } else {
            if (GameScreen.worldId == 601) {
                // With 1 life, the first death drops it to 0 and respawns; the next drops it to -1
                // and shows the fail screen.
                LevelConfig.lives--;

                if (LevelConfig.lives < 0) {
                    level.showFailScreen();
                } else {
                    GameScreen gameScreen = level;
                    GameWorld.clearObjects();
                    TileMap.clearVisited();

                    // Map scroll, background offset and collectibles return to their saved values
                    // and the score drops to 0 before the respawn tile is searched.
                    gameScreen.tileMap.scrollX = gameScreen.savedScrollX;
                    gameScreen.tileMap.scrollY = gameScreen.savedScrollY;
                    gameScreen.scrollingBackground.offsetX = gameScreen.savedOffsetX;
                    gameScreen.scrollingBackground.scrollY = gameScreen.savedBackgroundY;

                    LevelConfig.score = 0;
                    LevelConfig.starsCollected = LevelConfig.savedStars;
                    LevelConfig.trophiesCollected = LevelConfig.savedTrophies;

                    // Tile 434 is searched first and tile 433 second, and the go message is shown
                    // only when falling back.
                    tile = gameScreen.tileMap.findTile(434);

                    if (tile == null) {
                        Logger.logObject("== CHECKPOINT TILE NOT FOUND. CHECKING FOR SPAWN TILE ==");

                        tile = gameScreen.tileMap.findTile(433);
                        GameScreen.showGoMessage();

                        if (tile == null) {
                            Logger.logObject("== CHECKPOINT OR SPAWN TILE NOT FOUND ==");
                        }
                    }

                    // The restored vertical scroll is clamped so the view stays within 0 and
                    // mapHeight - screenHeight.
                    if (gameScreen.tileMap.scrollY < 0) {
                        gameScreen.tileMap.scrollY = 0;
                    } else if (gameScreen.tileMap.scrollY + GameManager.screenHeight > gameScreen.tileMap.mapHeight) {
                        gameScreen.tileMap.scrollY = gameScreen.tileMap.mapHeight - GameManager.screenHeight;
                    }

                    CycleBoyPlayer player = gameScreen.player;
                    // reset runs before placement because it restarts the idle animation, camera
                    // band and scroll limit that the new position relies on.
                    player.reset();

                    // Places the player one tile left of the found tile, with its bottom one tile
                    // below the tile's y; with neither tile in view it stays where it is.
                    if (tile != null) {
                        player.position.x = tile.x - 64;
                        player.position.y = tile.y + 64 - player.bounds.height() / 2;
                    }

                    // The animator is advanced four times after reset has started IDLE.
                    for (i2 = 0; i2 < 4; i2++) {
                        gameScreen.player.animator.update();
                    }

                    player.bounds.setBounds(player, player.originX, player.originY);

                    // Objects and visited tiles are cleared both before and after the player is
                    // placed.
                    GameWorld.clearObjects();
                    TileMap.clearVisited();
                }
            } else {
                GameScreen gameScreen = level;

                // In other worlds a death ends the run. The score is truncated, shown on the
                // score screen, and saved when it beats Game.topScore.
                LevelConfig.score = (int) (LevelConfig.score);

                Logger.logObject("Score: " + LevelConfig.score);

                if (LevelConfig.score > Game.topScore) {
                    Game.topScore = (int) (LevelConfig.score);
                    Game.saveScore(Game.topScore);
                }

                HurdleAssets.centerText("" + (int) (LevelConfig.score), Game.gameplayFont);
                GameScreen.recenterNameLabel();

                gameScreen.openScoreScreen();
            }
            isDead = false;
        }
    }

    private void playLandAnimation() {
        ((SpineAnimatedEntity) animator).play(AnimationIds.LAND, false, 1);
    }

    /**
     * True when any of the four flags from the latest slope check is set.
     */
    public final boolean isOnSlope() {
        return slopeSteepLeft || slopeSteepRight || slopeShallowRight || slopeShallowLeft;
    }

    /**
     * Converts a screen point to map pixels by adding the scroll and reads the tile id from the
     * 64-pixel grid, then looks it up in the sorted blockedTileIds. It returns the surface point
     * from that index's height column, or null for a non-blocked tile.
     */
    private Point findSlopePoint(float x, float y) {
        int k;
        int m;
        int n;
        int index;

        k = (int) (x);
        m = k + level.tileMap.scrollX;
        n = (int) (y) + level.tileMap.scrollY;

        index = MathUtil.indexOfSortedInt(Tile.blockedTileIds, level.tileMap.tiles[n / 64][m / 64]);

        Point point;

        if (index != -1) {
            // top-left corner of the tile in screen coordinates
            m = m / 64 * 64 - level.tileMap.scrollX;
            n = n / 64 * 64 - level.tileMap.scrollY;

            byte h = 0;

            try {
                // If the lookup throws, h stays 0 and the surface falls on the tile's bottom edge.
                h = Tile.heightMaps[index][k - m];
            } catch (Exception e) {
                Logger.logObject("HeightMaps[" + index + "][" + (k - m) + "]");
                e.printStackTrace();
            }

            point = new Point();
            point.x = k;
            // The surface is h pixels above the tile's bottom: tile top 384 with h 20 gives 428.
            point.y = n + 64 - h;
        } else {
            Logger.logObject("sloping tile index not found");
            point = null;
        }

        return point;
    }

    /**
     * Walks upward one pixel at a time from (x, y) until a blocked tile is found, then returns the
     * height-map surface there. A full-height column on a steep-left slope sends the search one
     * tile up, and an empty column on a steep-right slope sends it one tile down.
     */
    private Point findGroundPoint(float x, float y, boolean steepLeft, boolean steepRight) {
        int k;
        int m;
        int tileX;
        int tileY;
        int n;
        Point point;

        // walks upwards one pixel at a time until a sloped tile is found
        while (true) {
            k = (int) (x);
            m = (int) (y);

            tileX = level.tileMap.scrollX + k;
            tileY = level.tileMap.scrollY + m;

            n = MathUtil.indexOfSortedInt(Tile.blockedTileIds, level.tileMap.tiles[tileY / 64][tileX / 64]);

            if (n != -1) {
                tileX = tileX / 64 * 64 - level.tileMap.scrollX;
                tileY = tileY / 64 * 64 - level.tileMap.scrollY;

                byte h = 0;

                try {
                    h = Tile.heightMaps[n][k - tileX];

                    if (steepLeft && h == 63) {
                        return findGroundPoint(x, y - 64, steepLeft, steepRight);
                    }

                    if (steepRight && h == 0) {
                        return findGroundPoint(x, y + 64, steepLeft, steepRight);
                    }
                } catch (Exception e) {
                    Logger.logObject("heightMaps[" + n + "][" + (k - tileX) + "]");
                    e.printStackTrace();
                }

                point = new Point();
                point.x = k;
                // With h 63 the surface sits 1 pixel below the tile top.
                point.y = tileY + 64 - h;
                return point;
            }

            // x is truncated on the first pass, so later passes sample the same whole-pixel
            // column.
            x = k;
            m--;
            y = m;
        }
    }

    /**
     * Launches only when grounded or forced. Strength 18 rises for 18 / 0.45 = 40 frames, and the
     * lighter air-stunt gravity does not shorten that because it applies only once velocity.y is
     * no longer negative.
     */
    public final void bounce(float strength, boolean force) {
        if (isGrounded || force) {
            isJumpingUp = true;

            targetSpeed = 7.0f;
            velocity.y = -strength;
            SoundManager.playForce(AnimationIds.jumpSound);

            isGrounded = false;
            // The -20 start angle feeds both the in-air spin and the landing speed loss computed
            // from its cosine.
            angle = -20f;

            ((SpineAnimatedEntity) animator).play(AnimationIds.JUMP, false, 1);
        }
    }

    /**
     * The DEATH check keeps repeated hazards from restarting the death, so speed halves once, for
     * example 7 to 3.5. isDead then turns off landing, slope, scroll and collision handling.
     */
    private void die() {
        if (((SpineAnimatedEntity) animator).sequenceIndex != AnimationIds.DEATH) {
            Logger.logObject("Death");

            velocity.y = 0;
            isDead = true;
            stateTimer = 0;
            speedX = speedX / 2;

            angle = 0;

            ((SpineAnimatedEntity) animator).play(AnimationIds.DEATH, false, 1);
            SoundManager.play(AnimationIds.dieSound);
            PlatformService.vibrate();
        }
    }

    /**
     * The ten stunt ids get lighter gravity while descending and keep their height over air tiles.
     */
    private static boolean isAirStunt(int property) {
        return property == AnimationIds.AWESOME_PUNK || property == AnimationIds.BACKFLIP || property == AnimationIds.EAGLE_FLY || property == AnimationIds.FLY ||
                               property == AnimationIds.FRONTFLIP || property == AnimationIds.NO_HANDS || property == AnimationIds.ROLLER_COASTER || property == AnimationIds.SUPERFLIP ||
                               property == AnimationIds.SUPERMAN || property == AnimationIds.TAILWHIP;
    }

    /**
     * The six horizontal stunts count as rail riding for the railing sound and spark, and they
     * block tryBoost from changing animation.
     */
    public final boolean isHorizontalStunt() {
        return animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_1 || animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_2 || animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_3 || animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_4 || animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_5 || animator.sequenceIndex == AnimationIds.HORIZONTAL_STUNT_6;
    }

    private static boolean isLandState(int property) {
        return property == AnimationIds.LAND;
    }

    /**
     * Keeps any of the three left-slope variants that is already playing; otherwise it picks one
     * at random.
     */
    private void chooseSlopeAnimLeft() {
        if ((((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_LEFT_1 || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_LEFT_2 || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_LEFT_3)) {
        } else {
            switch (PlatformService.randomInt(3)) {
                case 0:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_LEFT_1, false, -1);
                    break;
                case 1:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_LEFT_2, false, -1);
                    break;
                case 2:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_LEFT_3, false, -1);
                    break;
            }
        }
    }

    /**
     * Same as the left version, with four variants.
     */
    private void chooseSlopeAnimRight() {
        if ((((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_RIGHT_1 || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_RIGHT_2 || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_RIGHT_3 || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.SLOPE_RIGHT_4)) {
        } else {
            switch (PlatformService.randomInt(4)) {
                case 0:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_RIGHT_1, false, -1);
                    break;
                case 1:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_RIGHT_2, false, -1);
                    break;
                case 2:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_RIGHT_3, false, -1);
                    break;
                case 3:
                    ((SpineAnimatedEntity) animator).play(AnimationIds.SLOPE_RIGHT_4, false, -1);
                    break;
            }
        }
    }

    /**
     * There is no guard here. The callers check isHorizontalStunt first, so a stunt is picked
     * once per landing.
     */
    private void chooseHorizontalStunt() {
        switch (PlatformService.randomInt(6)) {
            case 0:
                animator.play(AnimationIds.HORIZONTAL_STUNT_1, false, -1);
                break;
            case 1:
                animator.play(AnimationIds.HORIZONTAL_STUNT_2, false, -1);
                break;
            case 2:
                animator.play(AnimationIds.HORIZONTAL_STUNT_3, false, -1);
                break;
            case 3:
                animator.play(AnimationIds.HORIZONTAL_STUNT_4, false, -1);
                break;
            case 4:
                animator.play(AnimationIds.HORIZONTAL_STUNT_5, false, -1);
                break;
            case 5:
                animator.play(AnimationIds.HORIZONTAL_STUNT_6, false, -1);
                break;
        }
    }

    /**
     * IDLE_END counts as idle, so tryBoost during it raises targetSpeed to 10 without playing a
     * new animation.
     */
    public final boolean isIdleState() {
        return ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_END || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_TRANSITION || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_LOOP;
    }

    /**
     * Does not replace RIDE or BOOST, or any animation while on a slope.
     */
    private void playRideAnimation() {
        if (((SpineAnimatedEntity) animator).sequenceIndex != AnimationIds.RIDE && ((SpineAnimatedEntity) animator).sequenceIndex != AnimationIds.BOOST && (!isOnSlope())) {
            ((SpineAnimatedEntity) animator).play(AnimationIds.RIDE, false, -1);
        }
    }

    /**
     * Works only when the player is grounded, not at game over, and in BOOST, RIDE or an idle
     * animation. From idle it raises targetSpeed to 10 and plays IDLE_END. Otherwise it adds 2 to
     * speedX, which update() caps at 13, and starts a boost with BOOST.
     */
    public final void tryBoost() {
        if (!(LevelConfig.isGameOver) && isGrounded && (((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.BOOST || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.RIDE || isIdleState())) {
            if (isIdleState()) {
                targetSpeed = 10.0f;
            } else {
                // Example: speedX 12 becomes 14 here and update cuts it to 13.
                speedX += 2.0f;
            }

            // The speed change above is applied even when IDLE_END or a horizontal stunt prevents
            // a new animation.
            if (!(animator.sequenceIndex == AnimationIds.IDLE_END || isHorizontalStunt())) {
                if (((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_TRANSITION || ((SpineAnimatedEntity) animator).sequenceIndex == AnimationIds.IDLE_LOOP) {
                    ((SpineAnimatedEntity) animator).play(AnimationIds.IDLE_END, false, 1);
                } else {
                    isBoosting = true;
                    boostTimer = 0;
                    ((SpineAnimatedEntity) animator).play(AnimationIds.BOOST, false, 1);
                }
            }
        }
    }
}
