/*
 * Envelope generator that nextValue steps once per sample through idle, attack, decay, sustain and
 * release, driven by gate and retrigger flags set from outside. The setters turn millisecond times
 * into a step count and a per-step change. Decay and release steps depend on sustainLevel, so
 * setSustainLevel recomputes both from the stored decayTime and releaseTime, and changing the
 * level after setting the times keeps them consistent.
 */
package unnamed;

public abstract class RampEnvelope
{
    // Advances the envelope by one sample and returns its scaled level
    public final double nextValue()
    {
        double d = 0.0D;
        // Stages 1..5 are idle, attack, decay, sustain, release.
        switch(stage - 1)
        {
        case 0: // idle
            retrigger = false;
            // In idle, gate starts attack and is consumed; in any later stage gate sends the
            // envelope back to idle with output 0 for that sample.
            if(gate)
            {
                gate = false;
                stepCounter = 0;
                stage = 2;
            }
            break;

        case 1: // attack
            if(gate)
            {
                stage = 1;
            } else
            if(retrigger)
            {
                retrigger = false;
                stepCounter = 0;
                stage = 5;
            } else
            {
                int counter = stepCounter;
                // The level climbs from 0 toward 1: with d=100.5 in setAttackTime, attackSteps is
                // 100 and the last attack value is 100/100.5, about 0.995.
                d = (double)counter * attackStep;
                if(counter >= attackSteps)
                {
                    stepCounter = 0;
                    stage = 3;
                } else
                {
                    stepCounter = counter + 1;
                }
            }
            break;

        case 2: // decay
            if(gate)
            {
                stage = 1;
            } else
            if(retrigger)
            {
                retrigger = false;
                stepCounter = 0;
                stage = 5;
            } else
            {
                int counter = stepCounter;
                // The level falls from 1 by decayStep per sample and reaches about sustainLevel at
                // decaySteps; stepCounter is not reset on entering sustain.
                d = 1.0D - (double)counter * decayStep;
                if(counter >= decaySteps)
                    stage = 4;
                else
                    stepCounter = counter + 1;
            }
            break;

        case 3: // sustain
            if(gate)
            {
                stage = 1;
            } else
            {
                d = sustainLevel;
                if(retrigger)
                {
                    retrigger = false;
                    stepCounter = 0;
                    stage = 5;
                }
            }
            break;

        case 4: // release
            if(gate)
            {
                stage = 1;
            } else
            {
                int counter = stepCounter;
                double d1 = sustainLevel - (double)counter * releaseStep;
                // A negative release value leaves d at 0, so the output never drops below zero.
                if(!(d1 < 0.0D))
                    d = d1;
                if(counter >= releaseSteps)
                    stage = 1;
                else
                    stepCounter = counter + 1;
            }
            break;
        }
        // The scale keeps the peak output at 0.98 instead of 1.0.
        return d * 0.98D;
    }

    // Times are in milliseconds, clamped to 1..5000; 4.5351473922902495e-05 is one sample period
    public final void setAttackTime(int i)
    {
        if(i < 1)
            i = 1;
        if(i > 5000)
            i = 5000;
        double d = (double)i * 0.001D / 4.5351473922902495e-05D;
        attackSteps = (int)d;
        attackStep = 1.0D / d;
    }

    public final void setDecayTime(int i)
    {
        if(i < 1)
            i = 1;
        if(i > 5000)
            i = 5000;
        decayTime = i;
        double d = (double)i * 0.001D / 4.5351473922902495e-05D;
        decaySteps = (int)d;
        // Dividing the drop (1 - sustainLevel) by the step count makes decay end at the sustain
        // level.
        decayStep = (1.0D - sustainLevel) / d;
    }

    public final void setReleaseTime(int i)
    {
        if(i < 1)
            i = 1;
        if(i > 5000)
            i = 5000;
        releaseTime = i;
        double d = (double)i * 0.001D / 4.5351473922902495e-05D;
        releaseSteps = (int)d;
        // Release falls from sustainLevel to about 0 over releaseSteps.
        releaseStep = sustainLevel / d;
    }

    public final void setSustainLevel(double d)
    {
        // The level is clamped to 0..1 before the decay and release steps are recomputed.
        if(d < 0.0D)
            d = 0.0D;
        sustainLevel = d;
        if(d > 1.0D)
            d = 1.0D;
        sustainLevel = d;
        // Before setDecayTime or setReleaseTime has run, the stored time is 0, which the setters
        // clamp to 1 ms.
        setDecayTime(decayTime);
        setReleaseTime(releaseTime);
    }

    public int attackSteps;
    public double attackStep;
    public int decaySteps;
    public int decayTime;
    public double decayStep;
    public boolean gate = false;
    public int releaseSteps;
    public int releaseTime;
    public double releaseStep;
    public boolean retrigger = false;
    public int stage = 1;
    public int stepCounter = 0;
    public double sustainLevel = 0.0D;
}
