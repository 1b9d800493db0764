/*
 * Filters 16-bit audio through a four-stage resonant low-pass filter whose cutoff the inherited
 * envelope modulates on every sample. read pulls from the input source and then filters 128 bytes
 * in place, recomputing the coefficients before each sample. The stage and prev fields carry
 * filter state from one call to the next.
 */
package unnamed;

public final class ResonantLowPass extends RampEnvelope implements SampleSource {
    public double feedbackCoef;
    public double stage1;
    public double stage2;
    public double stage3;
    public double stage4;
    public double prevInput;
    public double prevStage1;
    public double prevStage2;
    public double prevStage3;
    public SampleSource input;
    public boolean bypass;
    public double resonance;
    public double modDepth;
    public double currentCutoff;
    public double baseCutoff;
    public double resonanceCoef;
    public double cutoffCoef;

    @Override
    public final int read(byte[] byteArr) {
        input.read(byteArr);
        int pos = 0;
        // 64 big-endian 16-bit samples per call
        for (int i = 0; i < 64; i++) {
            byte high = byteArr[pos];
            int lowPos = pos + 1;
            short sample = (short) ((high << 8) + (byteArr[lowPos] & 0xff));
            // The cutoff moves in octaves: modDepth 1, envelope value 1 and base 1000 give 2000.
            double modulation = nextValue();
            double baseCutoff = this.baseCutoff;
            currentCutoff = Math.pow(2.0, modDepth * modulation) * baseCutoff;
            updateCoefficients();
            // In bypass the sample passes through unchanged, though the cutoff still follows the
            // envelope.
            if (!bypass) {
                double resonanceCoef = this.resonanceCoef;
                double lastOutput = stage4;
                // The sample is normalized to about -1..1, minus resonance feedback from the
                // previous final output.
                double in = sample / 32767.0 - resonanceCoef * lastOutput;
                double cutoffCoef = this.cutoffCoef;
                double filtered = prevInput * cutoffCoef + in * cutoffCoef;
                double feedbackCoef = this.feedbackCoef;
                // four cascaded one-pole stages
                double s1 = filtered - stage1 * feedbackCoef;
                stage1 = s1;
                double s2 = prevStage1 * cutoffCoef + s1 * cutoffCoef - stage2 * feedbackCoef;
                stage2 = s2;
                double s3 = prevStage2 * cutoffCoef + s2 * cutoffCoef - stage3 * feedbackCoef;
                stage3 = s3;
                double s4 = prevStage3 * cutoffCoef + s3 * cutoffCoef - feedbackCoef * lastOutput;
                // cubic soft clipping of the last stage
                double out = stage4 = s4 - s4 * s4 * s4 / 6.0;
                prevInput = in;
                prevStage1 = s1;
                prevStage2 = s2;
                prevStage3 = s3;
                sample = (short) (int) (out * 32767.0);
            }
            byteArr[pos] = (byte) (sample >> 8);
            pos += 2;
            byteArr[lowPos] = (byte) (sample & 0xff);
        }
        return 128;
    }

    public final void updateCoefficients() {
        double currentCutoff = this.currentCutoff;
        // A cutoff of 1000 gives normalized 0.0907, p ≈ 0.157, feedbackCoef ≈ -0.687 and
        // resonanceCoef ≈ 3.21 × resonance.
        double normalized = (currentCutoff + currentCutoff) / 22050.0;
        double p = (1.8 - 0.8 * normalized) * normalized;
        cutoffCoef = p;
        feedbackCoef = p + p - 1.0;
        double t = (1.0 - p) * 1.386249;
        double t2 = t * t + 12.0;
        double resonance = this.resonance;
        double t6 = t * 6.0;
        resonanceCoef = (t2 + t6) * resonance / (t2 - t6);
    }

    /**
     * Also resets currentCutoff, although read recomputes it from baseCutoff on every sample.
     */
    public final void setCutoff(double cutoff) {
        if (cutoff < 20.0) {
            cutoff = 20.0;
        }
        if (cutoff > 8000.0) {
            cutoff = 8000.0;
        }
        this.baseCutoff = cutoff;
        currentCutoff = cutoff;
        updateCoefficients();
    }

    public final void setModDepth(double depth) {
        if (depth < -2.0) {
            depth = -2.0;
        }
        modDepth = depth > 2.0 ? 2.0 : depth;
    }
}
