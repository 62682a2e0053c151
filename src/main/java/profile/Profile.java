package profile;

/**
 * The profile that GameSettings holds.
 */
public final class Profile {
}
