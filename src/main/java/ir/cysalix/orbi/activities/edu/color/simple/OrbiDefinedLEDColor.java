package ir.cysalix.orbi.activities.edu.color.simple;

import android.graphics.Color;

import ir.cysalix.orbi.R;

/**
 * The colours the robot's LED shows in the colour games: the Persian name said and shown to the
 * player, the RGB sent to the LED and painted on the cards, and the sound that says the name.
 * The games index values() with random indexes, so the order only has to stay fixed.
 */
public enum OrbiDefinedLEDColor {
    LED_RED("قرمز", 255, 0, 0, R.raw.red),
    LED_GREEN("سبز", 0, 200, 0, R.raw.green),
    LED_BLUE("آبی", 0, 0, 255, R.raw.blue),
    LED_YELLOW("زرد", 255, 220, 0, R.raw.yellow),
    LED_ORANGE("نارنجی", 255, 110, 0, R.raw.orange),
    LED_PINK("صورتی", 255, 60, 150, R.raw.pink),
    LED_PURPLE("بنفش", 130, 0, 200, R.raw.purple),
    LED_LIGHT_BLUE("آبی روشن", 0, 190, 255, R.raw.light_blue),
    LED_LIGHT_GREEN("سبز روشن", 140, 255, 60, R.raw.light_green),
    LED_DARK_BLUE("آبی تیره", 0, 0, 110, R.raw.dark_blue),
    LED_DARK_GREEN("سبز تیره", 0, 90, 0, R.raw.dark_green);

    private final String name;
    private final int r;
    private final int g;
    private final int b;
    private final int sound;

    OrbiDefinedLEDColor(String name, int r, int g, int b, int sound) {
        this.name = name;
        this.r = r;
        this.g = g;
        this.b = b;
        this.sound = sound;
    }

    public String getName() {
        return name;
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    /**
     * Opaque ARGB, the same value the detect-three cards build from getR/getG/getB.
     */
    public int getColor() {
        return Color.argb(255, r, g, b);
    }

    public int getSound() {
        return sound;
    }

    public int getIndex() {
        return ordinal();
    }
}
