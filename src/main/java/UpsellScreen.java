/**
 * Held by GameThread.run while the upsell entry of the main menu is set up; it has no members.
 */
final class UpsellScreen {
}
