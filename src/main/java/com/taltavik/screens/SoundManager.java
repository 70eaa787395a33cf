/*
 * Static table of sound effects keyed by animation ids, filled by loadSounds and read by the play,
 * stop and query methods. register only creates an effect when the table exists, the key is new
 * and at least one level is unlocked. play ignores an effect whose playing flag is set, while
 * playForce calls play regardless. release stops and disposes every effect and drops the table, so
 * loadSounds must run again before any sound plays.
 */
package com.taltavik.screens;

import com.taltavik.engine.Dictionary;
import com.taltavik.engine.Logger;
import com.taltavik.engine.PlatformService;
import com.taltavik.engine.SoundEffect;

public final class SoundManager
{
    public static Dictionary sounds = null;

    static void loadSounds() {
        try {
            if(sounds==null) sounds = new Dictionary();

            // Entries come in groups of four, and a loop value of -1 marks the entries commented
            // as looping.
            Object[] list =
            {
                //Key, Volume, Path, Loop
                //Gameplay
                AnimationIds.jumpSound, 100, "/Audio/Gameplay/jump.wav", 1,
                AnimationIds.dieSound, 100, "/Audio/Gameplay/die.wav", 1,
                AnimationIds.starSound, 100, "/Audio/Gameplay/star.wav", 1,
                AnimationIds.springSound, 100, "/Audio/Gameplay/spring.wav", 1,
                AnimationIds.birdFlying, 100, "/Audio/Gameplay/birdFlying.wav", 1,
                AnimationIds.trophySound, 100, "/Audio/Gameplay/trophy.wav", 1,
                AnimationIds.jumpStuntSound, 100, "/Audio/Gameplay/jumpstunt.wav", 1,
                AnimationIds.railingSound, 30, "/Audio/Gameplay/railing.wav", -1, //Loop
                AnimationIds.boulderSound, 100, "/Audio/Gameplay/HurdleSounds/boulder.wav", -1, //Loop
                AnimationIds.carHornSound, 100, "/Audio/Gameplay/HurdleSounds/car_horn03.wav", 1,
                AnimationIds.cowMooSound, 100, "/Audio/Gameplay/HurdleSounds/cow_moo_10.wav", 1,
                AnimationIds.crowSound, 100, "/Audio/Gameplay/HurdleSounds/crow01.wav", 1,
                AnimationIds.kidSound, 100, "/Audio/Gameplay/HurdleSounds/kid.wav", 1,
                AnimationIds.whistleSound, 100, "/Audio/Gameplay/whistle.wav", -1, //Loop
            };

            // The stride of four needs the array length to be a multiple of four, with Integers in
            // the volume and loop slots and a String in the path slot, or the casts fail.
            for(int i = 0; i < list.length; i += 4) {
                register(list[i],
                        (Integer)list[i+1],
                        (String)list[i+2],
                        (Integer)list[i+3]);
            }

            //Other
            if (GameScreen.worldId == 601) {
                register(AnimationIds.checkpointSound, 100, "/Audio/Gameplay/checkpoint.wav", 1);
                register(AnimationIds.failScreenSound, 100, "/Audio/Gameplay/failscreen.wav", 1);
            } else {
                register(AnimationIds.highscoreSound, 100, "/Audio/Gameplay/highscore.wav", 1);
            }

            Logger.logObject("Sounds DictionaryKey.length: " + sounds.keys().length);
        }
        catch (OutOfMemoryError e)
        {
            Logger.logObject("Out Of Memory Exception caught");
            e.printStackTrace();
        }
    }

    public static void register(Object key, int volume, String path, int loop) {
        // A null table means loadSounds has not run or release has dropped it; registering then
        // does nothing.
        if (sounds == null || sounds.map.containsKey(key))
            return;

        PlatformService.hasNetwork();
        if (Game.unlockedLevels > 0)
            sounds.put(key, new SoundEffect(volume, path, loop));
    }

    public static void play(Object key) {
        if (!Game.sfxEnabled || sounds == null) return;

        SoundEffect snd = (SoundEffect)sounds.get(key);

        if (snd == null || snd.playing) return;

        Logger.logObject("PLAY: " + snd.path);
        snd.play();
    }

    public static void playForce(Object key) {
        if (!Game.sfxEnabled || sounds == null) return;

        SoundEffect snd = (SoundEffect)sounds.get(key);

        if (snd == null) return;

        Logger.logObject("PLAY_FORCE: " + snd.path);
        snd.play();
    }

    public static void stop(Object key) {
        if (sounds == null) return;

        SoundEffect snd = (SoundEffect)sounds.get(key);

        if (snd == null) return;

        snd.stop();
    }

    public static void stopAll() {
        if (sounds == null) return;

        Object[] soundsList = sounds.values();

        for (int i = 0; i < soundsList.length; i++) {
            SoundEffect snd = (SoundEffect)soundsList[i];
            if (snd == null) continue;

            snd.stop();
        }
    }

    public static void release() {
        if (sounds == null) return;

        Object[] soundsList = sounds.values();

        for (int i = 0; i < soundsList.length; i++) {
            SoundEffect snd = (SoundEffect)soundsList[i];
            if (snd == null) continue;

            snd.stop();
            snd.dispose();
        }
        sounds.map.clear();
        sounds = null;
    }

    public static boolean isPlaying(Object key) {
        // With effects disabled this reports false, whatever the effect's own flag says.
        if (!Game.sfxEnabled || sounds == null) return false;

        SoundEffect snd = (SoundEffect)sounds.get(key);

        return (snd != null) ? snd.playing : false;
    }

}
