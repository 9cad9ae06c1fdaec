/**
 * Held by GameThread.run while the trial entries of the main menu are set up; it has no members.
 */
final class SplashScreen {
}
