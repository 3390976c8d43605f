package f.u.c.j.p;

/**
 * One home banner page: the id OnBannerClick switches on (b()) and its image.
 */
public class a {
    private final int id;
    public final int image;

    public a(int id, int image) {
        this.id = id;
        this.image = image;
    }

    public int b() {
        return id;
    }
}
