/*
 * Mutable bag of settings for a game run, with plain getters and setters plus a copy constructor
 * for snapshots. The defaults are not running, not finished, hidden, disabled, count 0, timeout 0,
 * speed 1 and no profile.
 */
package app.settings;

import profile.Profile;

public final class GameSettings {
    private boolean running = false;
    private int count = 0;
    private boolean finished = false;
    private int speed = 1;
    private Profile profile;
    private boolean visible = false;
    private boolean enabled = false;
    private int timeout = 0;

    /**
     * Sets timeout and enabled together, since neither has its own setter.
     */
    public final void configure(int timeout, boolean enabled) {
        this.enabled = enabled;
        this.timeout = timeout;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getCount() {
        return this.count;
    }

    public final Profile getProfile() {
        return this.profile;
    }

    /**
     * There is no range check, so a zero or negative speed is stored as given.
     */
    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Stored as given, with no bounds enforced.
     */
    public final void setCount(int count) {
        this.count = count;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final void setProfile(Profile profile) {
        this.profile = profile;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public GameSettings() {
    }

    /**
     * Shallow copy: the Profile reference is shared, so changes made to that profile object show
     * through both instances.
     */
    public GameSettings(GameSettings settings) {
        this.running = settings.running;
        this.count = settings.count;
        this.finished = settings.finished;
        this.speed = settings.speed;
        this.profile = settings.profile;
        this.visible = settings.visible;
        this.enabled = settings.enabled;
        this.timeout = settings.timeout;
    }
}
