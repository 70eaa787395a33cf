/*
 * Collects shared static ids: animation state ids from MathUtil.registerState, sound ids held as
 * boxed Integer objects, and animation-name ids from PlatformService.hashString. Every value is
 * computed once, during class initialization, and is then read by objects such as Car and
 * Checkpoint, which pass carHornSound and checkpointSound to SoundManager.playForce. Java runs the
 * static field initializers and both static blocks in source order, so the registration calls
 * happen exactly in the order written.
 */
package com.taltavik.screens;

import com.taltavik.game.MathUtil;
import com.taltavik.engine.PlatformService;

public final class AnimationIds {
    public static int baseIndex = 0;

    /**
     * Holds 11 only until the static block further down reassigns it. Code that reads RIDE during
     * class initialization before that block sees 11.
     */
    public static int RIDE = 11;

    static {
        // Runs before every registerState call below because static blocks and initializers
        // execute top to bottom; moving this block lower would let earlier registrations run
        // before the reset.
        MathUtil.resetStates();
    }

    /**
     * The strings passed here differ from the field names (IDLE uses "spawnIdle", FINISH uses
     * "pedalling-final"), so match an asset's state by its string, not by the constant's name.
     */
    public static int IDLE = MathUtil.registerState("spawnIdle");
    public static int IDLE_END = MathUtil.registerState("spawnStart");
    public static int IDLE_TRANSITION = MathUtil.registerState("spawnidle2");
    public static int IDLE_LOOP = MathUtil.registerState("spawnSinging");
    public static int FINISH = MathUtil.registerState("pedalling-final");
    public static int DEATH = MathUtil.registerState("die");
    public static int AWESOME_PUNK = MathUtil.registerState("awesomePunk");
    public static int BACKFLIP = MathUtil.registerState("backflip");
    public static int EAGLE_FLY = MathUtil.registerState("eagleFly");
    public static int FLY = MathUtil.registerState("fly");
    public static int FRONTFLIP = MathUtil.registerState("frontflip");
    public static int NO_HANDS = MathUtil.registerState("nohands");
    public static int ROLLER_COASTER = MathUtil.registerState("roller coaster");
    public static int SUPERFLIP = MathUtil.registerState("superflip");
    public static int SUPERMAN = MathUtil.registerState("superman");
    public static int TAILWHIP = MathUtil.registerState("tailwhip");
    public static int JUMP = MathUtil.registerState("jump");
    public static int FALL = MathUtil.registerState("jumpBack");
    public static int LAND = MathUtil.registerState("landing");

    // RIDE ("idle") is registered in sequence with the other states, replacing its initial value
    static {
        // Because this block sits between LAND and HORIZONTAL_STUNT_1, RIDE's registration is the
        // twentieth registerState call, after the nineteen fields above; moving it changes that
        // order.
        RIDE = MathUtil.registerState("idle");
    }

    public static int HORIZONTAL_STUNT_1 = MathUtil.registerState("horizontalStunt1");
    public static int HORIZONTAL_STUNT_2 = MathUtil.registerState("horizontalStunt2");
    public static int HORIZONTAL_STUNT_3 = MathUtil.registerState("horizontalStunt3");
    public static int HORIZONTAL_STUNT_4 = MathUtil.registerState("horizontalStunt4");
    public static int HORIZONTAL_STUNT_5 = MathUtil.registerState("horizontalStunt5");
    public static int HORIZONTAL_STUNT_6 = MathUtil.registerState("horizontalStunt6");
    public static int SLOPE_LEFT_1 = MathUtil.registerState("upSlopeStunt1");
    public static int SLOPE_LEFT_2 = MathUtil.registerState("upSlopeStunt2");
    public static int SLOPE_LEFT_3 = MathUtil.registerState("upSlopeStunt3");
    public static int SLOPE_RIGHT_1 = MathUtil.registerState("downSlopeStunt1");
    public static int SLOPE_RIGHT_2 = MathUtil.registerState("downSlopeStunt2");
    public static int SLOPE_RIGHT_3 = MathUtil.registerState("downSlopeStunt3");
    public static int SLOPE_RIGHT_4 = MathUtil.registerState("downSlopeStunt4");
    public static int BOOST = MathUtil.registerState("sittingPedalling");

    /**
     * Autoboxing turns each literal into an Integer stored as Object. The values are fixed
     * literals with gaps, so none is derived from another.
     */
    public static Object jumpSound = 701;
    public static Object dieSound = 703;
    public static Object starSound = 704;
    public static Object springSound = 705;
    public static Object railingSound = 706;
    public static Object birdFlying = 707;
    public static Object checkpointSound = 709;
    public static Object trophySound = 710;
    public static Object jumpStuntSound = 711;
    public static Object failScreenSound = 713;
    public static Object highscoreSound = 714;
    public static Object resource715 = 715;
    public static Object boulderSound = 716;
    public static Object carHornSound = 717;
    public static Object cowMooSound = 718;
    public static Object crowSound = 719;
    public static Object kidSound = 720;
    public static Object whistleSound = 721;

    /**
     * Hashed once at class load; these match ids hashed at the call site, as Car does with
     * hashString("car") when it starts its animation.
     */
    public static int run = PlatformService.hashString("run");
    public static int angry = PlatformService.hashString("angry");
    public static int boulderRolling = PlatformService.hashString("boulderRolling");
    public static int crowFlying = PlatformService.hashString("crowFlying");
    public static int sleeping2 = PlatformService.hashString("sleeping2");
    public static int expandingWings = PlatformService.hashString("expanding_wings");
    public static int flying = PlatformService.hashString("flying");
    public static int sit = PlatformService.hashString("sit");

    public AnimationIds() {

    }
}
