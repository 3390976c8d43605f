package f.u.c.j;

/**
 * One cell of the home feature grid: the id clickItem switches on, an icon and a title.
 */
public class o_2 {
    public final int id;
    public final int icon;
    public final String title;

    public o_2(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }
}
