/*
 * Maps an animation name, case-insensitively, to a configured effect object that Animate then
 * applies to a view and runs. Each recognised name builds either a PresetEffect or a MotionEffect
 * with a fixed integer selector. Many entries also set a duration in milliseconds, and names that
 * match nothing produce null.
 */
package com.lanrino.ioioscript;

import java.util.Locale;

import unnamed.AnimationEffect;
import unnamed.MotionEffect;
import unnamed.PresetEffect;

/**
 * Animation utility class.
 *
 */
public class AnimationManager {

    /**
     * Compares against lowercase literals only, so "TaDa" and "tada" resolve alike; branches are
     * tested in order and the first match wins.
     */
    public static AnimationEffect Play(final String func) {
        AnimationEffect effect = null;
        String funcName = func.toLowerCase(Locale.ROOT);

        if (funcName.equals("flash")) {
            // Durations are long millisecond values; 1000l is 1000 ms with a long suffix, and
            // Animate replaces it whenever its own duration argument is positive.
            effect = new PresetEffect(9);
            effect.duration = 1000l;
        } else if (funcName.equals("rubberband")) {
            effect = new PresetEffect(22);
            effect.duration = 1000l;
        } else if (funcName.equals("shakehorizontal")) {
            effect = new PresetEffect(23);
            effect.duration = 1000l;
        } else if (funcName.equals("shakevertical")) {
            effect = new PresetEffect(24);
            effect.duration = 1000l;
        } else if (funcName.equals("swing")) {
            effect = new MotionEffect(3);
            effect.duration = 1000l;
        } else if (funcName.equals("tada")) {
            effect = new MotionEffect(4);
            effect.duration = 1000l;
        } else if (funcName.equals("newspaper")) {
            // No duration is set here, so the effect keeps whatever duration its constructor gave
            // it unless Animate supplies a positive one.
            effect = new PresetEffect(21);
        } else if (funcName.equals("jelly")) {
            effect = new PresetEffect(20);
            // 700 ms here, against 1000 ms for the directional bounces below.
            effect.duration = 700l;
        } else if (funcName.equals("bounce")) {
            effect = new PresetEffect(1);
            effect.duration = 700l;
        } else if (funcName.equals("bounceleft")) {
            effect = new PresetEffect(2);
            effect.duration = 1000l;
        } else if (funcName.equals("bouncetop")) {
            effect = new PresetEffect(4);
            effect.duration = 1000l;
        } else if (funcName.equals("bouncebottom")) {
            effect = new PresetEffect(0);
            effect.duration = 1000l;
        } else if (funcName.equals("bounceright")) {
            effect = new PresetEffect(3);
            effect.duration = 1000l;
        } else if (funcName.equals("fadein")) {
            effect = new PresetEffect(5);
        } else if (funcName.equals("fadeout")) {
            effect = new PresetEffect(6);
        } else if (funcName.equals("fall")) {
            effect = new PresetEffect(7);
        } else if (funcName.equals("fallrotate")) {
            effect = new PresetEffect(8);
        } else if (funcName.equals("flipfromverticalswing")) {
            effect = new PresetEffect(19);
            effect.duration = 1000l;
        } else if (funcName.equals("flipfromhorizontal")) {
            effect = new PresetEffect(11);
        } else if (funcName.equals("flipfrombottom")) {
            effect = new PresetEffect(10);
        } else if (funcName.equals("flipfromvertical")) {
            effect = new PresetEffect(17);
        } else if (funcName.equals("flipfromhorizontalswing")) {
            effect = new PresetEffect(13);
            effect.duration = 1000l;
        } else if (funcName.equals("flipfromleft")) {
            effect = new PresetEffect(14);
        } else if (funcName.equals("flipfromright")) {
            effect = new PresetEffect(15);
        } else if (funcName.equals("flipfromtop")) {
            effect = new PresetEffect(16);
        } else if (funcName.equals("fliptohorizontal")) {
            effect = new PresetEffect(12);
        } else if (funcName.equals("fliptovertical")) {
            effect = new PresetEffect(18);
        } else if (funcName.equals("slidefromleft")) {
            // Slide names mix the two effect classes: slidefromtop, slidetotop and slidetoright
            // use MotionEffect, the other five use PresetEffect, and none set a duration.
            effect = new PresetEffect(27);
        } else if (funcName.equals("slidefromtop")) {
            effect = new MotionEffect(1);
        } else if (funcName.equals("slidefromright")) {
            effect = new PresetEffect(29);
        } else if (funcName.equals("slidefrombottom")) {
            effect = new PresetEffect(25);
        } else if (funcName.equals("slidetoleft")) {
            effect = new PresetEffect(28);
        } else if (funcName.equals("slidetotop")) {
            effect = new MotionEffect(2);
        } else if (funcName.equals("slidetoright")) {
            effect = new MotionEffect(0);
        } else if (funcName.equals("slidetobottom")) {
            effect = new PresetEffect(26);
        } else if (funcName.equals("zoominbottom")) {
            // Zoom timings vary by direction: 600 ms for top and bottom, 750 ms for zoom-in left
            // and right, and 1000 ms for zoom-out left and right. The enter and exit variants keep
            // the effect default.
            effect = new MotionEffect(5);
            effect.duration = 600l;
        } else if (funcName.equals("zoominright")) {
            effect = new MotionEffect(9);
            effect.duration = 750l;
        } else if (funcName.equals("zoomintop")) {
            effect = new MotionEffect(10);
            effect.duration = 600l;
        } else if (funcName.equals("zoominenter")) {
            effect = new MotionEffect(6);
        } else if (funcName.equals("zoominleft")) {
            effect = new MotionEffect(8);
            effect.duration = 750l;
        } else if (funcName.equals("zoominexit")) {
            effect = new MotionEffect(7);
        } else if (funcName.equals("zoomoutbottom")) {
            effect = new MotionEffect(11);
            effect.duration = 600l;
        } else if (funcName.equals("zoomoutexit")) {
            effect = new MotionEffect(12);
        } else if (funcName.equals("zoomouttop")) {
            effect = new MotionEffect(15);
            effect.duration = 600l;
        } else if (funcName.equals("zoomoutright")) {
            effect = new MotionEffect(14);
            effect.duration = 1000l;
        } else if (funcName.equals("zoomoutleft")) {
            effect = new MotionEffect(13);
            effect.duration = 1000l;
        }

        // Stays null when no branch matched, e.g. for "spin".
        return effect;
    }

}
