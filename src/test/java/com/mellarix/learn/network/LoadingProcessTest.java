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
        new LoadingProcess(listener(steps)).start();

        waitUntilReported(steps);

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

    @Test
    public void aStoppedProcessGoesNoFurther() {
        logIn(null);
        final int[] stoppedSteps = new int[3];
        LoadingProcess stopped = new LoadingProcess(listener(stoppedSteps));
        stopped.start();
        stopped.stop();
        // Another one, started after it, runs to its end: the stopped one's answer is in by then.
        final int[] steps = new int[3];
        new LoadingProcess(listener(steps)).start();

        waitUntilReported(steps);

        assertEquals(0, stoppedSteps[0] + stoppedSteps[1] + stoppedSteps[2]);
        assertEquals(11, steps[2]);
    }

    /** Counts finished steps, failed or fatal ones, and keeps the total. */
    private static LoadingProcess.Listener listener(final int[] steps) {
        return new LoadingProcess.Listener() {
            @Override
            public void onFatal(String info) { steps[1]++; }

            @Override
            public void onFailed(String info) { steps[1]++; }

            @Override
            public void onProgress(String info) { steps[0]++; }

            @Override
            public void onTotalCountUpdate(int count) { steps[2] = count; }
        };
    }

    private static void waitUntilReported(final int[] steps) {
        waitUntil("every step reported", new Callable<Boolean>() {
            @Override
            public Boolean call() { return steps[2] > 0 && steps[0] + steps[1] >= steps[2] + NetworkManager.LOADING_WS_NUMBER; }
        });
    }
}
