/*
 * Builds fresh in-memory lists of sample model objects on every call: ten learning objects and
 * four training sessions.
 */
package com.mellarix.learn.utils;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.data.model.TrainingSession;

import java.util.ArrayList;

public class Fake {

    /**
     * These counts are not final, so a change to either one alters the size of later lists.
     */
    private static int NB_LO_ITEMS = 10;
    private static int NB_TS_ITEMS = 4;

    public static ArrayList<LearningObject> getLearningObjects() {
        ArrayList<LearningObject> objects = new ArrayList<>();
        for ( int cpt = 0 ; cpt < NB_LO_ITEMS ; cpt++ ) {
            LearningObject currentLo = new LearningObject();

            currentLo.setTitle("LearningObject nbr. " + cpt);
            currentLo.setSummary("This is a Cross Knowledge Learning object");
            // The duration equals the loop index, so the ten items carry durations 0 through 9.
            currentLo.setDuration(cpt);

            objects.add(currentLo);

        }
        return objects;
    }
    public static ArrayList<TrainingSession> getTrainingSessions() {
        ArrayList<TrainingSession> objects = new ArrayList<>();
        for ( int cpt = 0 ; cpt < NB_TS_ITEMS ; cpt++ ) {
            TrainingSession currentTs = new TrainingSession();

            currentTs.setTitle("Training session nbr. " + cpt);

            objects.add(currentTs);

        }
        return objects;
    }

}
