// Stand-in for Google Fit's SessionReadResponse (play-services-fitness, not served here): the
// sessions a SessionReadRequest found, and for each the data sets of the requested types.
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SessionReadResponse {

    private final List<Session> sessions;
    private final Map<Session, List<DataSet>> dataSets;

    public SessionReadResponse(List<Session> sessions, Map<Session, List<DataSet>> dataSets) {
        this.sessions = sessions;
        this.dataSets = dataSets;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    /** The session's data sets of the given type; empty when the type was not requested. */
    public List<DataSet> getDataSet(Session session, DataType dataType) {
        List<DataSet> result = new ArrayList<>();
        for (DataSet dataSet : dataSets.get(session)) {
            if (dataSet.getDataType() == dataType) {
                result.add(dataSet);
            }
        }
        return result;
    }
}
