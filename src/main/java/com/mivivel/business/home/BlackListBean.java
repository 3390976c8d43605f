package com.mivivel.business.home;

/**
 * The blacklist answer for one app: level 0 lets it start at once; other levels show the
 * warning text (level 2 still lets it start).
 */
public class BlackListBean {
    private int level;
    private String content;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
