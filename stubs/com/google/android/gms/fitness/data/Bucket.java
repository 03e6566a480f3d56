// Stand-in for Google Fit's Bucket (play-services-fitness, not served here): one time bucket of
// an aggregated read, with a data set per aggregated type.
package com.google.android.gms.fitness.data;

import java.util.List;

public final class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
