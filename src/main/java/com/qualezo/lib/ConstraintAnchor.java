package com.qualezo.lib;

public class ConstraintAnchor {
    public final ConstraintWidget owner;
    /**
     * Represents the margin of the anchor
     */
    public int margin = 0;
    /**
     * Represents the target anchor to which
     * this anchor is connected
     */
    public ConstraintAnchor target;
    /**
     * Represents the type of the current anchor
     */
    public final AnchorType type;
    /**
     * Represents the solver variable this anchor is linked to
     */
    public SolverVariable solverVariable;
    /**
     * The strength of the connection between the two anchors
     */
    public Strength strength = Strength.NONE;
    /**
     * The margin to use if the anchor target is gone.
     * If < 0, it will use the regular margin
     */
    public int goneMargin = -1;
    /**
     * 0 on creation and reset; connect(null) sets 2, otherwise the caller's value is kept.
     */
    public int connectionType = 0;
    public SolverVar solver = new SolverVar(this);

    public ConstraintAnchor(ConstraintWidget owner, AnchorType type) {
        Leniency leniency = Leniency.RELAXED;
        this.owner = owner;
        this.type = type;
    }

    /**
     * Reset the anchor to its initial state
     */
    public void reset() {
        target = null;
        margin = 0;
        goneMargin = -1;
        // After reset the strength is STRONG, whereas a new or disconnected anchor has NONE.
        strength = Strength.STRONG;
        connectionType = 0;
        Leniency leniency = Leniency.RELAXED;
        solver.reset();
    }

    public void resolve(ResolutionContext context) {
        // The solver variable is created once and reset on later calls, never replaced.
        if (solverVariable == null) {
            solverVariable = new SolverVariable(SolverVariable.Type.UNRESTRICTED, null);
        }
        else {
            solverVariable.reset();
        }
    }

    /**
     * Returns false and changes nothing when the pairing is invalid; forced skips the checks. A
     * null target disconnects and always succeeds.
     */
    public boolean connect(ConstraintAnchor target, int margin, int goneMargin,
                           Strength strength, int connectionType, boolean forced) {
        if (target == null) {
            this.target = null;
            this.margin = 0;
            this.goneMargin = -1;
            this.strength = Strength.NONE;
            this.connectionType = 2;
            return true;
        }
        if (!forced) {
            boolean valid = true;
            // Same-type links are allowed, except that BASELINE to BASELINE needs both owners to
            // have a baseline.
            if (target.type == this.type) {
                if (this.type == AnchorType.BASELINE) {
                    valid = false;
                    if (target.owner.hasBaseline() && this.owner.hasBaseline()) {
                        valid = true;
                    }
                }
            }
            else {
                // Switches on this anchor's type. CENTER takes any other type except BASELINE and
                // the centre axes; side anchors need a side on the same axis, or the matching
                // centre of a Guideline; CENTER_X, CENTER_Y, BASELINE and NONE accept no other
                // type.
                switch (type) {
                    case CENTER:
                        valid = target.type != AnchorType.BASELINE
                                && target.type != AnchorType.CENTER_X
                                && target.type != AnchorType.CENTER_Y;
                        break;
                    case LEFT:
                    case RIGHT:
                        valid = target.type == AnchorType.LEFT
                                || target.type == AnchorType.RIGHT;
                        if (target.owner instanceof Guideline) {
                            valid = valid ||
                                    target.type == AnchorType.CENTER_X;
                        }
                        break;
                    case TOP:
                    case BOTTOM:
                        valid = target.type == AnchorType.TOP
                                || target.type == AnchorType.BOTTOM;
                        if (target.owner instanceof Guideline) {
                            valid = valid ||
                                    target.type == AnchorType.CENTER_Y;
                        }
                        break;
                    case CENTER_X:
                    case CENTER_Y:
                    case BASELINE:
                        valid = false;
                        break;
                    case NONE:
                        valid = false;
                        break;
                    default:
                        throw new AssertionError(this.type.name());
                }
            }
            if (!valid) {
                return false;
            }
        }
        this.target = target;
        // Margins of zero or less are stored as 0, e.g. -5 becomes 0; goneMargin is kept as given,
        // with -1 meaning unused.
        if (margin > 0) {
            this.margin = margin;
        }
        else {
            this.margin = 0;
        }
        this.goneMargin = goneMargin;
        this.strength = strength;
        this.connectionType = connectionType;
        return true;
    }

    /**
     * Returns the margin of the anchor.
     * If the owner widget is set as GONE, it returns 0.
     *
     * @return the current margin, or 0 if the owner is GONE
     */
    public int getMargin() {
        if (this.owner.visibility == ConstraintWidget.GONE) {
            return 0;
        }
        // Checked after the owner test, so a gone owner still gives 0. E.g. margin 16, goneMargin
        // 8 and a gone target give 8; with goneMargin -1 they give 16.
        if (this.goneMargin > -1 && this.target != null && this.target.owner.visibility == ConstraintWidget.GONE) {
            return this.goneMargin;
        }
        return this.margin;
    }

    /**
     * Returns the current strength of the connection between two anchors
     *
     * @return the strength of the connection
     */
    public Strength getStrength() {
        return this.strength;
    }

    /**
     * Returns true if the anchor is connected to a target anchor
     *
     * @return true if the anchor is connected
     */
    public boolean isConnected() {
        return target != null;
    }

    /**
     * Returns the connection type of the anchor
     *
     * @return the anchor current connection type
     */
    public int getConnectionType() {
        return connectionType;
    }

    @Override
    public String toString() {
        return this.owner.debugName + ":" + this.type.toString();
    }

    public enum Leniency {
        RELAXED,
        STRICT
    }

    public enum Strength {
        NONE,
        STRONG,
        WEAK
    }

    public enum AnchorType {NONE, LEFT, TOP, RIGHT, BOTTOM, BASELINE, CENTER, CENTER_X, CENTER_Y}
}
