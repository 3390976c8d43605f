package f.u.c.m;

/**
 * A row of the mine tab's list: icon, title string, description, three flags and the type code
 * that MineFragment's click handler switches on.
 */
public class MineItem {
    private final int iconId;
    private final int title;
    private final String description;
    private final boolean showDescription;
    private final boolean showSwitchButton;
    private final boolean showIndicator;
    private final int type;

    public MineItem(int iconId, int title, String description, boolean showDescription,
                    boolean showSwitchButton, boolean showIndicator, int type) {
        this.iconId = iconId;
        this.title = title;
        this.description = description;
        this.showDescription = showDescription;
        this.showSwitchButton = showSwitchButton;
        this.showIndicator = showIndicator;
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
