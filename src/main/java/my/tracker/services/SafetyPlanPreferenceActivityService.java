/*
 * Returns the active safety plan. createOrRetrieveSafetyPlan first saves a new SafetyPlan when
 * getActivePlan finds none, so it never returns null.
 */
package my.tracker.services;

import my.tracker.models.SafetyPlan;

public class SafetyPlanPreferenceActivityService {
    public SafetyPlan createOrRetrieveSafetyPlan() {
        SafetyPlan safetyPlan = retrieveSafetyPlan();
        if (safetyPlan == null) {
            safetyPlan = new SafetyPlan();
            safetyPlan.save();
        }

        return safetyPlan;
    }

    public SafetyPlan retrieveSafetyPlan() {
        return SafetyPlan.getActivePlan();
    }
}
