package photography.video.tool.womanphotomakeup.view;

/**
 * One entry of the temperature table: the red, green and blue multipliers (0..255), read back in
 * that order by a(), b() and c().
 */
public class Model {
    private final int a;
    private final int b;
    private final int c;

    public Model(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }

    public int c() {
        return c;
    }
}
