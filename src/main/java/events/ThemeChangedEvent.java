package events;

import app.theme.Theme;

/** Posted when the user picks another colour theme. */
public class ThemeChangedEvent {
    private final Theme theme;

    public ThemeChangedEvent(Theme theme) {
        this.theme = theme;
    }

    public Theme getTheme() {
        return theme;
    }
}
