/*
 * Fills in the six safety plan sections, each passed as a string.
 */
package my.tracker.views;

public interface SafetyPlanPreferenceActivityView {

    void fillPlanDetails(String warningSigns, String copingStrategies, String distractions, String environment, String people, String reasonsToLive);
}
