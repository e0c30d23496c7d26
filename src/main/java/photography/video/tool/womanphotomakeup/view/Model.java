package photography.video.tool.womanphotomakeup.view;

/**
 * One entry of the temperature table: the red, green and blue multipliers (0..255).
 */
public class Model {
    private final int red;
    private final int green;
    private final int blue;

    /**
     * Values are kept as given; nothing here holds them to 0..255.
     */
    public Model(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
