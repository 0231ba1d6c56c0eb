package com.mellarix.learn.network;

import com.mellarix.learn.data.DataManager;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The first sync after a login, from an empty database, as LoadingFragment runs it.
 */
public class LoadingProcessTest extends NetworkTestCase {

    @Test
    public void loadsEverythingAndReportsEachStep() {
        logIn(null);
        final int[] steps = new int[3]; // finished, failed or fatal, total
        new LoadingProcess(new LoadingProcess.Listener() {
            @Override
            public void onFatal(String info) { steps[1]++; }

            @Override
            public void onFailed(String info) { steps[1]++; }

            @Override
            public void onProgress(String info) { steps[0]++; }

            @Override
            public void onTotalCountUpdate(int count) { steps[2] = count; }
        }).start();

        waitUntil("every step reported", new Callable<Boolean>() {
            @Override
            public Boolean call() { return steps[2] > 0 && steps[0] + steps[1] >= steps[2] + NetworkManager.LOADING_WS_NUMBER; }
        });

        DataManager data = DataManager.getInstance();
        assertEquals(0, steps[1]);
        // 3 explore sessions (2 campus, counted twice for their folders) and 6 of my sessions.
        assertEquals(11, steps[2]);
        assertEquals(LOGIN, data.getLearner().getLogin());
        assertNotNull(data.getTrainingWithId("TR-L2"));
        assertEquals(9, data.getTrainingSessions().size());
        assertEquals(11, data.getLearningObjectsForTrainingSession("S-B1-1").size());
        assertEquals(12, data.getLearningObjectsForTrainingSession("S-C1-1").size());
        assertEquals(3, data.getRootFolders("S-C1-1").size());
        assertEquals(1, data.getSubFolders(11).size());
        assertEquals(1, data.getRootFolders("S-C1-2").size());
    }
}
