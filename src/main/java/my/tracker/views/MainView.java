/*
 * Main screen callbacks for menus, hiding the banner and upgrade prompts.
 */
package my.tracker.views;

public interface MainView {
    void showAddCustomMenu();

    void showEmailReportMenu();

    void hideBanner();

    void showUpgradeScreen();

    void showUpgradeDialog(String featureName);
}
