package com.taltavik.screens;

import com.taltavik.game.MathUtil;
import com.taltavik.engine.PlatformService;

/**
 * Ids for animation states, sound resources and hashed animation names, all set during class
 * initialization.
 */
public final class AnimationIds {
    public static int baseIndex = 0;

    /**
     * Holds 11 only until the static block further down reassigns it. Code that reads idle during
     * class initialization before that block sees 11.
     */
    public static int idle = 11;

    static {
        // Java runs static initializers in textual order, so this call must stay above the first
        // registerState field.
        MathUtil.initStates();
    }

    /**
     * States are registered in declaration order. The string is registered, not the field name, so
     * "spawnidle2", "pedalling-final", "nohands" and "roller coaster" keep their own spelling.
     */
    public static int spawnIdle = MathUtil.registerState("spawnIdle");
    public static int spawnStart = MathUtil.registerState("spawnStart");
    public static int spawnIdle2 = MathUtil.registerState("spawnidle2");
    public static int spawnSinging = MathUtil.registerState("spawnSinging");
    public static int pedallingFinal = MathUtil.registerState("pedalling-final");
    public static int die = MathUtil.registerState("die");
    public static int awesomePunk = MathUtil.registerState("awesomePunk");
    public static int backflip = MathUtil.registerState("backflip");
    public static int eagleFly = MathUtil.registerState("eagleFly");
    public static int fly = MathUtil.registerState("fly");
    public static int frontflip = MathUtil.registerState("frontflip");
    public static int noHands = MathUtil.registerState("nohands");
    public static int rollerCoaster = MathUtil.registerState("roller coaster");
    public static int superflip = MathUtil.registerState("superflip");
    public static int superman = MathUtil.registerState("superman");
    public static int tailwhip = MathUtil.registerState("tailwhip");
    public static int jump = MathUtil.registerState("jump");
    public static int jumpBack = MathUtil.registerState("jumpBack");
    public static int landing = MathUtil.registerState("landing");

    // idle is registered in sequence with the other states, replacing its initial value
    static {
        idle = MathUtil.registerState("idle");
    }

    public static int horizontalStunt1 = MathUtil.registerState("horizontalStunt1");
    public static int horizontalStunt2 = MathUtil.registerState("horizontalStunt2");
    public static int horizontalStunt3 = MathUtil.registerState("horizontalStunt3");
    public static int horizontalStunt4 = MathUtil.registerState("horizontalStunt4");
    public static int horizontalStunt5 = MathUtil.registerState("horizontalStunt5");
    public static int horizontalStunt6 = MathUtil.registerState("horizontalStunt6");
    public static int upSlopeStunt1 = MathUtil.registerState("upSlopeStunt1");
    public static int upSlopeStunt2 = MathUtil.registerState("upSlopeStunt2");
    public static int upSlopeStunt3 = MathUtil.registerState("upSlopeStunt3");
    public static int downSlopeStunt1 = MathUtil.registerState("downSlopeStunt1");
    public static int downSlopeStunt2 = MathUtil.registerState("downSlopeStunt2");
    public static int downSlopeStunt3 = MathUtil.registerState("downSlopeStunt3");
    public static int downSlopeStunt4 = MathUtil.registerState("downSlopeStunt4");
    public static int sittingPedalling = MathUtil.registerState("sittingPedalling");

    /**
     * Autoboxed Integer values, held as Object.
     */
    public static Object resource701 = 701;
    public static Object resource703 = 703;
    public static Object resource704 = 704;
    public static Object resource705 = 705;
    public static Object resource706 = 706;
    public static Object resource707 = 707;
    public static Object resource709 = 709;
    public static Object resource710 = 710;
    public static Object resource711 = 711;
    public static Object resource713 = 713;
    public static Object resource714 = 714;
    public static Object resource715 = 715;
    public static Object resource716 = 716;
    public static Object resource717 = 717;
    public static Object resource718 = 718;
    public static Object resource719 = 719;
    public static Object resource720 = 720;
    public static Object resource721 = 721;

    /**
     * Each id is the hash of the exact string given, including the underscore in
     * "expanding_wings". Changing a string changes its id.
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
