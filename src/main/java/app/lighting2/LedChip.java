/*
 * Fixed catalogue of LED chip packages. Each constant carries a width, a length and a power as
 * floats, plus lumen and efficacy ranges kept as display text such as "20-26"; that text may also
 * hold a single value like "5.4", and nothing here parses it.
 */
package app.lighting2;

public enum LedChip {
    L2835(2.8f, 3.5f, 0.2f, "20-26", "100-130"),
    L3014(3f, 1.4f, 0.1f, "10-13", "100-130"),
    L3020(3f, 2f, 0.06f, "5.4", "90"),
    L3528(3.5f, 2.8f, 0.08f, "5.4", "67"),
    L4014(4f, 1.4f, 0.2f, "23-26", "115-130"),
    L5050(5f, 5f, 0.24f, "16-18", "67-75"),
    L5630(5.6f, 3f, 0.48f, "40-55", "83-115"),
    L5730(5.7f, 3f, 0.5f, "45-55", "90-110"),
    L7020(7f, 2f, 0.5f, "25-35", "50-70");

    public final float width;
    public final float length;
    public final float power;
    public final String lumenRange;
    public final String efficacyRange;

    LedChip(float width, float length, float power, String lumenRange, String efficacyRange) {
        this.width = width;
        this.length = length;
        this.power = power;
        this.lumenRange = lumenRange;
        this.efficacyRange = efficacyRange;
    }
}
