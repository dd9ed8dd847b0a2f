package com.qualezo.lib;

/**
 * The value chosen for a setting, read as on or off: a setting whose choices are codes ("0" the
 * first, default choice), flags or numbers is off at "0", false or 0, and on at any other choice.
 */
public final class ChoiceValue {
    public final Object value;

    public ChoiceValue(Object value) {
        this.value = value;
    }

    /** True unless nothing is chosen or the choice is "0", false or 0. */
    public boolean isEnabled() {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue() != 0L;
        }
        String text = value.toString();
        return !text.isEmpty() && !"0".equals(text);
    }

    @Override
    public String toString() {
        return "ChoiceValue[" + value + "]";
    }
}
