package my.tracker.views;

public interface SafetyPlanPreferenceActivityView {

    /**
     * All six plan sections are passed at once as separate strings.
     */
    void fillPlanDetails(String warningSigns, String internalCopingStrategies, String socialContacts, String supportContacts, String professionalContacts, String safeEnvironment);
}
