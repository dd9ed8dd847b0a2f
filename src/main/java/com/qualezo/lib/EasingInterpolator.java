/*
 * Adapts an Easing value to Android's TimeInterpolator by mapping each enum ordinal to one curve
 * applied to the input fraction. Ordinals 1 to 12 go to Checks.easeIn, easeOut and easeInOut with
 * powers 2 to 5, and 22 to 24 go to the Checks bounce helpers. The rest compute sine, overshooting
 * cubic, circular and decaying-oscillation curves inline. Dispatch is by ordinal, so reordering
 * Easing's constants changes which curve each one gets.
 */
package com.qualezo.lib;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {
    public final Easing easing;

    public EasingInterpolator(Easing easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float input) {
        // Each ordinal of Easing selects one curve; ordinal 0 and unknown values pass the input through.
        switch(easing.ordinal()) {
            // Cases 1 to 12 come in groups of three (in, out, in-out), with the power rising by
            // one per group from 2 to 5.
            case 1: {
                input = Checks.easeIn(input, 2.0);
                break;
            }
            case 2: {
                input = Checks.easeOut(input, 2.0);
                break;
            }
            case 3: {
                input = Checks.easeInOut(input, 2.0);
                break;
            }
            case 4: {
                input = Checks.easeIn(input, 3.0);
                break;
            }
            case 5: {
                input = Checks.easeOut(input, 3.0);
                break;
            }
            case 6: {
                input = Checks.easeInOut(input, 3.0);
                break;
            }
            case 7: {
                input = Checks.easeIn(input, 4.0);
                break;
            }
            case 8: {
                input = Checks.easeOut(input, 4.0);
                break;
            }
            case 9: {
                input = Checks.easeInOut(input, 4.0);
                break;
            }
            case 10: {
                input = Checks.easeIn(input, 5.0);
                break;
            }
            case 11: {
                input = Checks.easeOut(input, 5.0);
                break;
            }
            case 12: {
                input = Checks.easeInOut(input, 5.0);
                break;
            }
            case 13: {
                // Input 0.5 gives 1 - cos(pi/4), about 0.293.
                input = (float) (1.0 - Math.cos((Math.PI * ((double) input)) / 2));
                break;
            }
            case 14: {
                // Input 0.5 gives sin(pi/4), about 0.707.
                input = (float) Math.sin((Math.PI * ((double) input)) / 2);
                break;
            }
            case 15: {
                // Input 0.5 gives (0 - 1) * -0.5 = 0.5; input 0 gives 0 and input 1 gives 1.
                input = (float) ((Math.cos(Math.PI * ((double) input)) - 1.0) * -0.5);
                break;
            }
            case 16: {
                // Dips below zero before rising: input 0.5 gives (1.35 - 1.7) * 0.25 = -0.0875,
                // and input 1 gives 1.
                input = (float) ((input * 2.7 - 1.7) * (input * input));
                break;
            }
            case 17: {
                float shifted = input - 1f;
                // Overshoots past 1 before settling: input 0.5 gives shifted -0.5 and (-1.35 +
                // 1.7) * 0.25 + 1 = 1.0875.
                input = (float) ((shifted * 2.7 + 1.7) * (shifted * shifted) + 1.0);
                break;
            }
            case 18: {
                double overshootBase = 1.7f;
                // The overshoot is 1.7 * 1.525, about 2.59, and each half of the input range fills
                // half of the output.
                float overshoot = ((float) (overshootBase * 1.525));
                float scaled = input * 2f;
                if (scaled < 1f) {
                    // Input 0.25 gives scaled 0.5 and ((3.59 * 0.5 - 2.59) * 0.25) * 0.5, about
                    // -0.0995, a dip below zero.
                    input = (float) ((((overshoot + 1f) * scaled - overshoot) * (scaled * scaled)) * 0.5);
                }
                else {
                    float shifted = scaled - 2f;
                    input = (float) ((((overshoot + 1f) * shifted + overshoot) * (shifted * shifted) + 2f) * 0.5);
                }

                break;
            }
            case 19: {
                // Input 0.5 gives 1 - sqrt(0.75), about 0.134; an input above 1 makes the sqrt
                // argument negative, and Math.sqrt then returns NaN.
                input = (float) (-(Math.sqrt(1f - input * input) - 1.0));
                break;
            }
            case 20: {
                // Input 0.5 gives sqrt(0.75), about 0.866.
                input = (float) (Math.sqrt(1f - (input - 1f) * (input - 1f)));
                break;
            }
            case 21: {
                // Splits at input 0.5; each half's arc is scaled by 0.5, and the second half is
                // lifted by 0.5.
                float scaled = input * 2f;
                if (scaled < 1f) {
                    input = (float) ((Math.sqrt(1f - scaled * scaled) - 1.0) * -0.5);
                }
                else {
                    float shifted = scaled - 2f;
                    input = (float) ((Math.sqrt(1f - shifted * shifted) + 1.0) * 0.5);
                }

                break;
            }
            case 22: {
                input = Checks.easeInBounce(input);
                break;
            }
            case 23: {
                input = Checks.easeOutBounce(input);
                break;
            }
            case 24: {
                // Each half runs its bounce helper at double speed and is scaled by half; input
                // 0.75 becomes easeOutBounce(0.5) * 0.5 + 0.5.
                if (((double) input) < 0.5) {
                    input = Checks.easeInBounce(2f * input) * 0.5f;
                }
                else {
                    input = Checks.easeOutBounce(2f * input - 1f) * 0.5f + 0.5f;
                }

                break;
            }
            case 25: {
                if ((input == 0f) || (input == 1f)) {
                    return input;
                }

                double phase = Math.asin(1.0) * 0.0477464829275686;
                float shifted = input - 1f;
                // The amplitude grows toward the end: input 0.9 gives 2^(-1) = 0.5.
                double amplitude = Math.pow(2.0, shifted * 10f) * 1.0;
                input = (float) (-(Math.sin((shifted - phase) * 6.283185307179586 / 0.3) * amplitude));
                break;
            }
            case 26: {
                if ((input == 0f) || (input == 1f)) {
                    return input;
                }

                double phase = Math.asin(1.0) * 0.0477464829275686;
                // The amplitude shrinks as input rises: input 0.1 gives 2^(-1) = 0.5, so the
                // swings fade around 1.
                double amplitude = Math.pow(2.0, input * -10f) * 1.0;
                input = (float) (Math.sin((input - phase) * 6.283185307179586 / 0.3) * amplitude + 1.0);
                break;
            }
            case 27: {
                // The endpoints are not special-cased here, so input 0 goes through the formula
                // with amplitude 2^-10 instead of being returned directly.
                double phase = Math.asin(1.0) * 0.0716197243913529;
                float scaled = input * 2f;
                if (scaled < 1f) {
                    float shifted = scaled - 1f;
                    double amplitude = Math.pow(2.0, shifted * 10f) * 1.0;
                    input = (float) (Math.sin((shifted - phase) * 6.283185307179586 / 0.45) * amplitude * -0.5);
                }
                else {
                    float shifted = scaled - 1f;
                    double amplitude = Math.pow(2.0, shifted * -10f) * 1.0;
                    input = (float) (Math.sin((shifted - phase) * 6.283185307179586 / 0.45) * amplitude * 0.5 + 1.0);
                }

                break;
            }
            default: {
                return input;
            }
        }

        return input;
    }
}
