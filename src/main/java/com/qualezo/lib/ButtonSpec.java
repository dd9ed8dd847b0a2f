package com.qualezo.lib;

/**
 * Describes one button of a toolbar, action mode or mini menu: its view id, whether it shows text
 * or an icon, the icon and label resources, and whether it is shown. A spec with a view provider
 * gets a custom view built by that provider instead.
 */
public class ButtonSpec {
    public final int id;
    public boolean textButton;
    public int iconResId;
    /** Label string resource (0 for none). */
    public int text;
    /** Shorter label used when the menu lacks room; the label itself when none is given. */
    public int shortText;
    /** Whether the icon is tinted through ThemeManager.getDrawableWithTint instead of getTintedDrawable. */
    public boolean alternateIcon;
    public boolean visible = true;
    public boolean enabled = true;
    /** Builds the button's own view, or null for the standard button. */
    public WebChromeListener viewProvider;

    public ButtonSpec(int id) {
        this.id = id;
    }

    /** A full spec: text or icon button, icon, label and short label, icon tint variant. */
    public static ButtonSpec create(int id, boolean textButton, int iconResId, int textRes, int shortTextRes, boolean alternateIcon) {
        ButtonSpec spec = new ButtonSpec(id);
        spec.textButton = textButton;
        spec.iconResId = iconResId;
        spec.text = textRes;
        spec.shortText = shortTextRes != 0 ? shortTextRes : textRes;
        spec.alternateIcon = alternateIcon;
        return spec;
    }

    public static ButtonSpec of(int id, boolean textButton, int iconResId, int textRes, int shortTextRes, boolean alternateIcon) {
        return create(id, textButton, iconResId, textRes, shortTextRes, alternateIcon);
    }

    /** A text button with one label. */
    public static ButtonSpec create(int id, int textRes) {
        return create(id, true, 0, textRes, 0, false);
    }

    /** A button whose view the provider builds. */
    public static ButtonSpec create(int id, WebChromeListener viewProvider) {
        ButtonSpec spec = create(id, false, 0, 0, 0, false);
        spec.viewProvider = viewProvider;
        return spec;
    }

    /** A picture button (such as the contact photo) without an icon resource. */
    public static ButtonSpec ofIcon(int id, boolean alternateIcon) {
        return create(id, false, 0, 0, 0, alternateIcon);
    }

    public static ButtonSpec ofText(int id, int textRes) {
        return create(id, textRes);
    }

    public static ButtonSpec ofLabel(int id, int textRes) {
        return create(id, textRes);
    }

    @Override
    public String toString() {
        return "ButtonSpec{id=" + id + ", text=" + textButton + ", visible=" + visible + "}";
    }
}
