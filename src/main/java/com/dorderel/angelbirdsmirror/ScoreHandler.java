/*
 * Scores each level once and keeps a running total through ReferenceWrapper records under the keys
 * "TOTAL_" and "xyz". handleScore turns elapsed time into points. setTotalScore adds them only if
 * the level's flag is still "0", then sets the flag and stores the new total. The flags are kept
 * as a comma-separated list of "0"/"1".
 */
package com.dorderel.angelbirdsmirror;

import android.app.Activity;

public class ScoreHandler {
    ReferenceWrapper referenceWrapper;

    public ScoreHandler(ReferenceWrapper referenceWrapper) {
        this.referenceWrapper = referenceWrapper;
    }

    public void handleScore(Activity activity, int time, int level) {
        // For example, time 3 gives 120 and time 10 gives 50. Any time above 10 would fall below
        // 50, so it is raised to 50.
        int finalScore = (15 - time) * 10;
        if (finalScore < 50) {
            finalScore = 50;
        }
        setTotalScore(activity, level, finalScore);
    }

    public void setTotalScore(Activity activity, int level, int score) {
        // Checking the flag first means replaying a level adds nothing to the total.
        if (!isScoreSet(activity, level)) {
            int totalScore = Integer.parseInt(getTotalScoreFromDatabase(activity)) + score;
            setPlayedStatus(activity, level);
            this.referenceWrapper.addRecordStore(activity, "TOTAL_", "" + totalScore);
        }
    }

    public String getTotalScoreFromDatabase(Activity activity) {
        String score = this.referenceWrapper.getRecordStore(activity, "TOTAL_");
        return score != null ? score : "0";
    }

    public boolean isScoreSet(Activity activity, int level) {
        // level indexes the split list. The default list has 101 entries, so levels 0 to 100 are
        // valid.
        return !getPlayedStatus(activity)[level].equals("0");
    }

    public void setPlayedStatus(Activity activity, int level) {
        String[] playedStatus = getPlayedStatus(activity);
        playedStatus[level] = "1";
        String newStatus = "";
        // This joins the entries with commas and leaves no trailing comma, which keeps the entry
        // count the same when the list is split again.
        for (int i = 0; i < playedStatus.length; i++) {
            if (i == playedStatus.length - 1) {
                newStatus = newStatus + playedStatus[i];
            } else {
                newStatus = newStatus + playedStatus[i] + ",";
            }
        }
        this.referenceWrapper.addRecordStore(activity, "xyz", newStatus);
    }

    public String[] getPlayedStatus(Activity activity) {
        String status = this.referenceWrapper.getRecordStore(activity, "xyz");
        if (status == null) {
            status = "";
            // The default is 101 "0" entries.
            for (int i = 0; i < 101; i++) {
                status = i == 100 ? status + "0" : status + "0,";
            }
        }
        return status.split(",");
    }
}
