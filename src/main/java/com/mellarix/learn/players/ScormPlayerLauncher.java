/*
 * Starts a separate activity for a web-based learning object: ScormActivity when the runtime
 * equals "scorm" in any letter case, WebActivity otherwise. It shows no view of its own, its
 * lifecycle methods do nothing, and calling track() on it always throws.
 */
package com.mellarix.learn.players;

import android.view.View;

import com.mellarix.learn.data.model.LearningObject;
import com.mellarix.learn.ui.activities.BaseMainActivity;
import com.mellarix.learn.ui.activities.ScormActivity;
import com.mellarix.learn.ui.activities.WebActivity;

public class ScormPlayerLauncher extends AbstractContentPlayer {

    public ScormPlayerLauncher(BaseMainActivity context, LearningObject learningObject) {
        super(context, null, learningObject, false);
    }

    @Override
    public void play() {
        if(mLearningObject.getRuntime().equalsIgnoreCase("scorm")){
            mActivity.startActivity(ScormActivity.newIntent(mActivity, mLearningObject));
        }
        else{
            mActivity.startActivity(WebActivity.newIntent(mActivity, mLearningObject));
        }
    }

    @Override
    protected View getView() {
        return null;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void track() {
        throw new RuntimeException("Can't track content from launcher !");
    }

    @Override
    public boolean needCloseButton() {
        return false;
    }
}
